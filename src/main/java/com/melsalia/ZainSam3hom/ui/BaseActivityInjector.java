/*
 * Static setters that store the given API service, session manager, error mapper and layout
 * creator in BaseActivity's package-private fields, each call replacing the earlier value.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.api.ApiService;

import core.ErrorMapper;
import app.ui.LayoutCreator;
import session.SessionManager;

public final class BaseActivityInjector {
  public static void injectApiService(BaseActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectSessionManager(BaseActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectErrorMapper(BaseActivity instance, ErrorMapper errorMapper) {
    instance.errorMapper = errorMapper;
  }

  public static void injectLayoutHelper(BaseActivity instance, LayoutCreator layoutHelper) {
    instance.layoutHelper = layoutHelper;
  }
}
