/*
 * Device helpers built on system services: the network state, hiding the keyboard, and copying the
 * stored login cookie into the X5 web view's cookie store.
 */
package com.tornenor.bfxtw.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tornenor.bfxtw.AppContext;
import com.tornenor.bfxtw.account.AccountHelper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class TDevice {

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which is reported as no internet.
        return info != null && info.isConnected();
    }

    public static void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Puts the stored login cookies into the web view's cookie store for the url. */
    public static void syncCookie(Context context, String url) {
        String cookie = AccountHelper.getCookie();
        // When logged out, the web view's store is left as it is.
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is split on ";" and each piece goes through ParseUtils.getMyCookie before
        // being set for the url, so "sns_uid=1;sns_user=ann" is set as two cookies.
        for (String one : cookie.split(";")) {
            cookieManager.setCookie(url, ParseUtils.getMyCookie(one));
        }
        // Flushes the set cookies through the sync manager.
        CookieSyncManager.createInstance(context).sync();
    }
}
