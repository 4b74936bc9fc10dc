package com.melsalia.ZainSam3hom.ui;

import tones.ToneList;

public final class AssignToneActivityInjector {
  /**
   * Assigns the given ToneList to the activity's mapper field directly, without copying.
   */
  public static void injectSelectedTone(AssignToneActivity instance, ToneList selectedTone) {
    instance.mapper = selectedTone;
  }
}
