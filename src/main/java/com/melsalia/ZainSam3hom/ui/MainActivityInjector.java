/*
 * Stores the given id-to-category map in the activity's categories field as the same reference.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Category;

import java.util.LinkedHashMap;

public final class MainActivityInjector {
  public static void injectCategories(MainActivity instance, LinkedHashMap<Integer, Category> categories) {
    instance.categories = categories;
  }
}
