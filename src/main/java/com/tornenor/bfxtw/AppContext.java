/*
 * Keeps the running Application in a static field set in onCreate, so static helpers can reach a
 * context without one being passed in; every showToast overload ends in one Toast built on that
 * application context.
 */
package com.tornenor.bfxtw;

import android.app.Application;
import android.widget.Toast;

/**
 * The application: the context that the helpers use, and the toasts of the fragments.
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The framework creates the Application before any activity, so the static helpers can
        // rely on this field from then on.
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void showToast(int resId) {
        showToast(instance.getString(resId));
    }

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message, int duration) {
        Toast.makeText(instance, message, duration).show();
    }
}
