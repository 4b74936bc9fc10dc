/*
 * Assigns MessagingService's package-private application and gson fields, giving injection code
 * outside that class a way to set them.
 */
package com.melsalia.ZainSam3hom.fcm;

import android.app.Application;

import com.google.gson.Gson;

public final class MessagingServiceInjector {
	public static void setGson(MessagingService messagingService, Gson gson) {
		messagingService.gson = gson;
	}

	public static void setApplication(MessagingService messagingService, Application application) {
		messagingService.application = application;
	}
}
