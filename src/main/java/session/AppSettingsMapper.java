/*
 * Returns the given version string unchanged.
 */
package session;

/**
 * Reads the version the backend's app settings name.
 */
public final class AppSettingsMapper {
    public static String parse(String androidVersion) {
        return androidVersion;
    }
}
