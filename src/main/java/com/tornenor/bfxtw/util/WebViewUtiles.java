/*
 * Sets up a web view to show a fixed entry page. It syncs cookies, loads the page, sets a
 * translucent window and a transparent view, installs the clients and registers a JavaScript
 * bridge. The chrome client shows MainActivity's wait dialog while loading and hides it at 100
 * percent. The view client sends non-http(s) links to other apps and syncs cookies before it lets
 * an http(s) link load. When the logout page starts loading while a user is set, it also logs the
 * local account out.
 */
package com.tornenor.bfxtw.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.WindowManager;

import com.tornenor.bfxtw.account.AccountHelper;
import com.tornenor.bfxtw.common.MCResource;
import com.tornenor.bfxtw.interf.JavaScriptinterface;
import com.tornenor.bfxtw.ui.activities.MainActivity;
import com.tornenor.bfxtw.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewUtiles {

    /**
     * 官网入口地址
     */
    public final static String HTTP_INDEX_URL = "https://h.gamehub.example/server/bfxtw-1.html";
    /**
     * 登出地址
     */
    public final static String HTTP_LOGOUT_URL = "https://h.gamehub.example/Public/logout";

    private final Activity activity;
    private final X5WebView webView;

    public WebViewUtiles(Activity activity, X5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void settingWebView() {
        // Cookies are synced before loadUrl so that the first request already carries them.
        TDevice.syncCookie(activity, HTTP_INDEX_URL);
        webView.loadUrl(HTTP_INDEX_URL);
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webView.setOverScrollMode(WebView.OVER_SCROLL_ALWAYS);
        webView.setBackgroundColor(MCResource.getInstance(activity).getColor("start_bg"));// 设置背景色
        // Alpha 0 makes the background drawable fully transparent, so the translucent window shows
        // through.
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());
        // 解决JS调用native
        webView.addJavascriptInterface(new JavaScriptinterface(activity), "android_js_interface");
    }

    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The cast requires the activity to be a MainActivity. A ClassCastException from
                // any other activity is caught and printed, so progress then has no effect.
                try {
                    // 网页加载完成
                    if (newProgress == 100) {
                        ((MainActivity) activity).hideWaitDialog();
                    } else {
                        ((MainActivity) activity).showWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        };
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                // For example, "tel:123" is opened through an ACTION_VIEW intent. Returning true
                // stops the web view from trying to load it, and if no app can handle it the
                // exception is swallowed.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    // 非 http(s) 链接交给第三方应用处理
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                    ret = true;
                } else {
                    // Returning false lets the web view load the http(s) URL itself, with cookies
                    // freshly synced for that URL.
                    TDevice.syncCookie(activity, url);
                }
                return ret;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                checkPageUrl(url);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A finished URL containing that payment scheme text triggers a cookie re-sync for
                // the entry page.
                if (url.contains("weixin://wap/pay")) {
                    TDevice.syncCookie(activity, WebViewUtiles.HTTP_INDEX_URL);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the load, so pages with certificate problems are never
                // shown.
                sslErrorHandler.cancel();
            }
        };
    }

    private boolean isFlag;

    /**
     * 检测页面变更
     *
     * @param url
     */
    private void checkPageUrl(String url) {
        // Runs from onPageStarted. It logs out only when a user is present and the URL equals the
        // logout address exactly, so a query string or a trailing slash would not match.
        if (AccountHelper.getUser() != null) {
            if (url.equals(HTTP_LOGOUT_URL)) {
                AccountHelper.logout();
            }
        }
    }
}
