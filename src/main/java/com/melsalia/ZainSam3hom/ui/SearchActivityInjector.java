package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Category;

import java.util.LinkedHashMap;

public final class SearchActivityInjector {
  /**
   * Stores the map in the activity's categories field as is.
   */
  public static void injectCategories(SearchActivity instance, LinkedHashMap<Integer, Category> categories) {
    instance.categories = categories;
  }
}
