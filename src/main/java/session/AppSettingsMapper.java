package session;

/**
 * Reads the version the backend's app settings name; a missing one counts as 0.
 */
public final class AppSettingsMapper {
    public static String parse(String androidVersion) {
        return androidVersion == null || androidVersion.trim().isEmpty() ? "0" : androidVersion.trim();
    }
}
