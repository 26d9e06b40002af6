/*
 * Caches one instance bound to the application context and looks up colors by resource name.
 */
package com.tornenor.bfxtw.common;

import android.content.Context;

/**
 * The app's resources by name.
 */
public class MCResource {
    private static MCResource instance;
    private final Context context;

    private MCResource(Context context) {
        this.context = context;
    }

    public static MCResource getInstance(Context context) {
        // The instance is rebuilt whenever the application context differs, as when a new
        // Application is created.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MCResource(context.getApplicationContext());
        }
        return instance;
    }

    public int getColor(String name) {
        // An unknown name gives identifier 0, and getColor(0) throws Resources.NotFoundException.
        return context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
    }
}
