/*
 * Assigns a category map directly to a SplashActivity's categories field, sharing the same
 * LinkedHashMap with the caller.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Category;

import java.util.LinkedHashMap;

public final class SplashActivityInjector {

    public static void setCategories(SplashActivity splashActivity, LinkedHashMap<Integer, Category> categories) {
        splashActivity.categories = categories;
    }
}
