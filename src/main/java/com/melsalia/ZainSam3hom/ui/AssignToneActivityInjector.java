package com.melsalia.ZainSam3hom.ui;

import com.google.gson.Gson;

public final class AssignToneActivityInjector {
  /**
   * Assigns the given Gson to the activity's mapper field directly, without copying.
   */
  public static void injectMapper(AssignToneActivity instance, Gson mapper) {
    instance.mapper = mapper;
  }
}
