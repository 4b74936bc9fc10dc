package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Category;

import java.util.LinkedHashMap;

public final class SearchActivityInjector {
  /**
   * Stores the map in the activity's results field as is.
   */
  public static void injectSearchMap(SearchActivity instance, LinkedHashMap<Integer, Category> searchMap) {
    instance.results = searchMap;
  }
}
