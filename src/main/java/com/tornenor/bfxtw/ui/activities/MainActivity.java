/*
 * Sets up the web view through WebViewUtiles when created and again on each new intent. On
 * creation it also opens LoginActivity over itself when no user is stored.
 */
package com.tornenor.bfxtw.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.tornenor.bfxtw.R;
import com.tornenor.bfxtw.account.AccountHelper;
import com.tornenor.bfxtw.base.activities.BaseActivity;
import com.tornenor.bfxtw.util.WebViewUtiles;

/**
 * The launcher: the game hub page. While no user is logged in it opens the login panel over it.
 */
public class MainActivity extends BaseActivity {
    private WebViewUtiles webViewUtiles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewUtiles = new WebViewUtiles(this, findViewById(R.id.webview));
        webViewUtiles.settingWebView();
        // Checked only at creation, not on resume or on a new intent.
        if (AccountHelper.getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /** Opened again after a login: the page loads anew with the user's cookies. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        webViewUtiles.settingWebView();
    }
}
