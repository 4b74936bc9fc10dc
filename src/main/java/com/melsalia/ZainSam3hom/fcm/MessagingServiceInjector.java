package com.melsalia.ZainSam3hom.fcm;

import android.app.Application;

import com.google.gson.Gson;

/**
 * Writes MessagingService's package-private fields, so it has to stay in the same package.
 */
public final class MessagingServiceInjector {
	public static void setPrefs(MessagingService messagingService, Gson prefs) {
		messagingService.prefs = prefs;
	}

	public static void setApplication(MessagingService messagingService, Application application) {
		messagingService.application = application;
	}
}
