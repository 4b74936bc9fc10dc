/*
 * Static setters that store the given API service, session manager and error mapper in
 * BaseFragment's package-private fields, replacing any earlier value.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.api.ApiService;

import core.ErrorMapper;
import session.SessionManager;

public final class BaseFragmentInjector {
  public static void injectApiService(BaseFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectSessionManager(BaseFragment instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectErrorMapper(BaseFragment instance, ErrorMapper errorMapper) {
    instance.errorMapper = errorMapper;
  }
}
