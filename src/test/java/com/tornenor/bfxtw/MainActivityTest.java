/*
 * Robolectric tests of how MainActivity starts up and of the web client and chrome client it
 * installs on its page view. Each test builds the activity with setup(), which runs it through
 * create, start and resume, and then reads Robolectric shadows that record what was loaded,
 * registered and started. A test that needs a logged-in user must call loginAs before building the
 * activity, because the first test shows that the activity checks for a user as it starts.
 */
package com.tornenor.bfxtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tencent.smtt.sdk.CookieManager;
import com.tornenor.bfxtw.account.AccountHelper;
import com.tornenor.bfxtw.ui.activities.LoginActivity;
import com.tornenor.bfxtw.ui.activities.MainActivity;
import com.tornenor.bfxtw.util.ParseUtils;
import com.tornenor.bfxtw.util.WebViewUtiles;
import com.tornenor.bfxtw.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void loginAs(String cookie) {
        // Gives AccountHelper.login both the user parsed from the cookie string and that same
        // string as a single Set-Cookie header, so the later checks can find these cookies in the
        // cookie manager.
        AccountHelper.login(ParseUtils.getUserInfo(cookie), new Header[]{new BasicHeader("Set-Cookie", cookie)});
    }

    /** The system web view under the X5 one. */
    private static WebView webView(MainActivity main) {
        // The layout's webview is an X5WebView, and getView() returns the android WebView
        // underneath it, which is the view Robolectric shadows and whose loads and clients it
        // records.
        return (WebView) ((X5WebView) main.findViewById(R.id.webview)).getView();
    }

    @Test
    public void startWithNoUserOpensTheLoginPanel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no logged-in user, the first intent the activity starts must target LoginActivity.
        // getNextStartedActivity takes it off the shadow's queue.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startShowsTheHubPageWithTheUsersCookies() {
        loginAs("sns_uid=8;sns_user=bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView page = shadowOf(webView(main));
        assertEquals(WebViewUtiles.HTTP_INDEX_URL, page.getLastLoadedUrl());
        assertTrue("the page comes over TLS", page.getLastLoadedUrl().startsWith("https://"));
        assertTrue(webView(main).getSettings().getJavaScriptEnabled());
        assertNotNull(page.getJavascriptInterface("android_js_interface"));
        assertEquals(main.getResources().getColor(R.color.start_bg), page.getBackgroundColor());
        // The cookies are read back for the hub URL itself, so the activity must have set them for
        // that address.
        String cookies = CookieManager.getInstance().getCookie(WebViewUtiles.HTTP_INDEX_URL);
        assertTrue(cookies, cookies.contains("sns_user=bob") && cookies.contains("sns_uid=8"));
        // Nothing else was started, so a start with a logged-in user does not send the app to the
        // login screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Drives the chrome client by hand: at 40 percent the progress dialog is showing, and at
        // 100 it has been dismissed.
        page.getWebChromeClient().onProgressChanged(null, 40);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.getWebChromeClient().onProgressChanged(null, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webNavigationRules() {
        loginAs("sns_uid=8;sns_user=bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView view = webView(main);
        ShadowWebView page = shadowOf(view);

        // A URL with a non-http scheme is taken over (true) and passed to the system as an
        // ACTION_VIEW intent that carries the URL unchanged.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", other.getDataString());

        String game = "http://game.gamehub.example/play";
        // The cookies are cleared first, so the later check proves that the client itself sets the
        // user's cookies for the game URL while letting the view load it (false).
        CookieManager.getInstance().removeAllCookie();
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, game));
        assertTrue(CookieManager.getInstance().getCookie(game).contains("sns_user=bob"));

        // A one-element array lets the anonymous handler record the call. The test expects an
        // untrusted certificate to end in cancel().
        final boolean[] cancelled = {false};
        page.getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, game));
        assertTrue(cancelled[0]);

        // Starting the hub page keeps the user, while starting the logout URL clears
        // AccountHelper's user, so leaving through the web page also logs the app out.
        page.getWebViewClient().onPageStarted(view, WebViewUtiles.HTTP_INDEX_URL, null);
        assertNotNull(AccountHelper.getUser());
        page.getWebViewClient().onPageStarted(view, WebViewUtiles.HTTP_LOGOUT_URL, null);
        assertNull(AccountHelper.getUser());
    }
}
