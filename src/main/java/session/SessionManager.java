/*
 * Wraps two SharedPreferences files behind typed Pref accessors. The login token and number live
 * in a private file named session; the app flags live in the default preferences that the settings
 * screen shares. Each accessor builds a new Pref that reads the file on every get and writes with
 * commit, so nothing is cached and every caller sees a write at once. loginEvents passes login
 * requests to whichever screen subscribes.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import io.reactivex.subjects.PublishSubject;

/**
 * The stored login (token and number) and the app's flags. The session lives in its own
 * preferences file; the flags live with the settings screen's preferences.
 */
public class SessionManager {
    private final Store session;
    private final Store settings;
    /**
     * A PublishSubject replays nothing, so an event emitted before a screen subscribes never
     * reaches that screen.
     */
    private final PublishSubject<Boolean> loginEvents = PublishSubject.create();

    public SessionManager(Context context) {
        // Clearing this store leaves the flags in the settings file untouched, and clearing the
        // settings leaves the login alone.
        session = new Store(context.getSharedPreferences("session", Context.MODE_PRIVATE));
        settings = new Store(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public Store getSession() {
        return session;
    }

    public Store getSettings() {
        return settings;
    }

    /**
     * Login requests published here open the login dialog on the screen that subscribes.
     */
    public PublishSubject<Boolean> getLoginEvents() {
        return loginEvents;
    }

    public Pref<String> authToken() {
        return session.string("token");
    }

    public Pref<String> getMsisdn() {
        return session.string("msisdn");
    }

    public Pref<Boolean> loginPromptEnabled() {
        // Defaults to true, so the prompt stays on until a false is stored.
        return settings.flag("login_prompt_enabled", true);
    }

    public Pref<Boolean> notificationsDeclined() {
        return settings.flag("notifications_declined", false);
    }

    public Pref<Boolean> isLoggedOut() {
        return settings.flag("logged_out", false);
    }

    public Pref<Boolean> isActive() {
        return settings.flag("active", false);
    }

    /**
     * One stored value.
     */
    public interface Pref<T> {
        T get();

        void set(T value);
    }

    /**
     * One preferences file.
     */
    public static class Store {
        private final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void clear() {
            // commit writes synchronously on the calling thread, so the file is already empty when
            // this returns.
            prefs.edit().clear().commit();
        }

        Pref<String> string(String key) {
            return new Pref<String>() {
                public String get() {
                    // Returns null for a key that was never written, such as the token before any
                    // login.
                    return prefs.getString(key, null);
                }

                public void set(String value) {
                    prefs.edit().putString(key, value).commit();
                }
            };
        }

        Pref<Boolean> flag(String key, boolean defaultValue) {
            return new Pref<Boolean>() {
                public Boolean get() {
                    return prefs.getBoolean(key, defaultValue);
                }

                public void set(Boolean value) {
                    // The Boolean is unboxed here, so passing null throws NullPointerException.
                    prefs.edit().putBoolean(key, value).commit();
                }
            };
        }
    }
}
