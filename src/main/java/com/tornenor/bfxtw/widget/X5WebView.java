/*
 * Turns JavaScript on in the constructor, for views built in code and views inflated from layouts
 * alike.
 */
package com.tornenor.bfxtw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view of the hub page, with JavaScript on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        // Chains to the two-argument constructor so that both paths share the setting.
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
