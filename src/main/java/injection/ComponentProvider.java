/*
 * Casts the App's component to the type the caller asks for.
 */
package injection;

import android.app.Application;

import com.melsalia.ZainSam3hom.App;

/**
 * Finds the application's component for the classes it injects.
 */
public final class ComponentProvider {
    public static <T> T get(Application application, Class<T> type) {
        // The application must be an App and the component must be of type T, or the cast throws
        // ClassCastException.
        return type.cast(((App) application).getComponent());
    }
}
