/*
 * Compares two dotted numeric versions part by part, treating missing trailing parts as 0.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * Compares the version the backend supports with this app's version.
 */
public final class Version {
    /**
     * This app's version; the manifest's versionName is the same.
     */
    public static final String CURRENT = "1.0.0";

    /**
     * True when the given dotted version is newer than this app's, so the app needs an update.
     */
    public static boolean isNewer(String version) {
        // split takes a regular expression, so the dot is escaped. A part that is not a number
        // makes parseInt throw NumberFormatException.
        String[] given = version.split("\\.");
        String[] current = CURRENT.split("\\.");
        // Example: "1.0.1" against "1.0.0" matches on 1 and 0, then 1 > 0 gives true. "1.0"
        // against "1.0.0" pads the missing part with 0 and returns false.
        for (int i = 0; i < Math.max(given.length, current.length); i++) {
            int a = i < given.length ? Integer.parseInt(given[i]) : 0;
            int b = i < current.length ? Integer.parseInt(current[i]) : 0;
            if (a != b) return a > b;
        }
        return false;
    }
}
