/*
 * Carries the androidVersion string returned by the settings endpoint.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * Holds the app settings the backend serves.
 */
public class AppSettings {
    private String androidVersion;

    public String getAndroidVersion() {
        return androidVersion;
    }
}
