/*
 * At process start, initializes Realm, builds the single AppComponent that screens reach through
 * getComponent, and creates the notification channel for MessagingService.
 */
package com.melsalia.ZainSam3hom;

import android.app.Application;

import com.melsalia.ZainSam3hom.fcm.MessagingService;

import io.realm.Realm;

/**
 * Creates the component, sets up the local store and creates the notification channel at start.
 */
public class App extends Application {
    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        component = new AppComponent(this);
        MessagingService.createNotificationChannelIfNeeded(this);
    }

    public AppComponent getComponent() {
        return component;
    }
}
