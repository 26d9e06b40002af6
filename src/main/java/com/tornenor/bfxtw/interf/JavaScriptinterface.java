/*
 * Holds the activity the bridge serves, in a final field set by its only constructor.
 */
package com.tornenor.bfxtw.interf;

import android.app.Activity;

/**
 * The page's bridge "android_js_interface". Which calls the page makes is not known, so it
 * offers none yet.
 */
public class JavaScriptinterface {
    private final Activity activity;

    public JavaScriptinterface(Activity activity) {
        this.activity = activity;
    }
}
