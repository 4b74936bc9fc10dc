package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Category;

import java.util.LinkedHashMap;

public final class PushActivityInjector {
  /**
   * Stores the map in the activity's tones field as is.
   */
  public static void injectPushMap(HandlePushActivity instance, LinkedHashMap<Integer, Category> pushMap) {
    instance.tones = pushMap;
  }
}
