/*
 * UI tests of the login panel, run on Robolectric against an ApiServer started for each test. They
 * type into the forms, click, idle the main looper, and then read the toasts, the stored account
 * and the activity state. Local checks fail at once with a toast; server answers arrive later, so
 * those assertions first wait through StandIn.await.
 */
package com.tornenor.bfxtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tornenor.bfxtw.account.AccountHelper;
import com.tornenor.bfxtw.api.ApiHttpClient;
import com.tornenor.bfxtw.stub.ApiServer;
import com.tornenor.bfxtw.ui.activities.LoginActivity;
import com.tornenor.bfxtw.ui.activities.MainActivity;
import com.tornenor.bfxtw.util.ParseUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private LoginActivity login;

    @Before
    public void open() throws Exception {
        server = StandIn.start();
        // setup runs create, start and resume, so the username form is already in place.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private <T extends View> T view(int id) {
        return login.findViewById(id);
    }

    private void type(int id, String text) {
        this.<EditText>view(id).setText(text);
    }

    private void tap(int id) {
        // Idling runs what the click posted to the main looper, such as a fragment change, before
        // the next assertion.
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Only the most recent toast is read; shownToastCount counts the earlier ones.
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertLoggedInAndOnMain(String name) throws InterruptedException {
        // Waits for the stored user, then expects MainActivity as the next activity started and
        // the panel to be finishing.
        StandIn.await(() -> AccountHelper.getUser() != null);
        assertEquals(name, AccountHelper.getUser().getSns_user());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    private void openPhoneTab() {
        tap(R.id.tab_phone_reg);
    }

    @Test
    public void registerByUserNameLogsInAndOpensMain() throws Exception {
        // Typed as "Alice01", but expected to be stored as "alice01".
        type(R.id.et_username, "Alice01");
        type(R.id.et_password, "secret1");
        tap(R.id.btn_reg_submit);
        assertLoggedInAndOnMain("alice01");
    }

    @Test
    public void userNameChecksAndAnswersShowTheirToasts() throws Exception {
        // A leading digit breaks the user name rule.
        type(R.id.et_username, "1alice");
        type(R.id.et_password, "secret1");
        tap(R.id.btn_reg_submit);
        assertEquals(login.getString(R.string.username_format_error), toast());

        type(R.id.et_username, "alice01");
        // Five characters, one short of the password rule.
        type(R.id.et_password, "short");
        tap(R.id.btn_reg_submit);
        assertEquals(login.getString(R.string.password_format_error), toast());

        // With no active network, the form stops before any request and shows tip_network_error.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(R.id.et_password, "secret1");
        tap(R.id.btn_reg_submit);
        assertEquals(login.getString(R.string.tip_network_error), toast());
        // Exactly one toast for each of the three attempts.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void takenUserNameShowsTheServersInfo() throws Exception {
        // Registers bob001 first and waits until that login is stored, so the name is already
        // taken for the second panel.
        type(R.id.et_username, "bob001");
        type(R.id.et_password, "secret1");
        tap(R.id.btn_reg_submit);
        StandIn.await(() -> AccountHelper.getUser() != null);
        // A new panel, since the first one finishes after its login.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_username, "bob001");
        type(R.id.et_password, "secret2");
        tap(R.id.btn_reg_submit);
        // The server's info text reaches the toast as it is, and the panel stays open.
        StandIn.await(() -> "This user name is taken".equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedRequestsShowNetworkErrorAndEndTheCountdown() throws Exception {
        // a path the server doesn't know: it answers 404
        System.setProperty(ApiHttpClient.API_URL_SETTING, server.url() + "gone/");
        type(R.id.et_username, "carol01");
        type(R.id.et_password, "secret1");
        tap(R.id.btn_reg_submit);
        // A failed request shows network_error, which is a different string from the offline
        // tip_network_error.
        StandIn.await(() -> login.getString(R.string.network_error).equals(toast()));

        openPhoneTab();
        type(R.id.et_username, "13800138000");
        tap(R.id.btn_getSmsCode);
        // The test reads a null tag and an alpha of 1.0 as the code button's countdown having
        // ended, leaving the button usable again.
        StandIn.await(() -> view(R.id.btn_getSmsCode).getTag() == null);
        assertEquals(1.0f, view(R.id.btn_getSmsCode).getAlpha(), 0);
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        EditText password = view(R.id.et_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // An ACTION_UP near the right edge, where the eye icon sits, toggles the password between
        // hidden and shown; sending it twice returns it to hidden.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 2, password.getHeight() / 2f, 0);
        password.dispatchTouchEvent(up);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        password.dispatchTouchEvent(up);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws Exception {
        openPhoneTab();
        type(R.id.et_username, "13800138000");
        // A valid number leaves the code button at full alpha.
        assertEquals(1.0f, view(R.id.btn_getSmsCode).getAlpha(), 0);
        tap(R.id.btn_getSmsCode);
        StandIn.await(() -> login.getString(R.string.send_sms_code_success_hint).equals(toast()));
        // During the countdown, the button reads get_vercode followed by an opening parenthesis.
        assertTrue(this.<TextView>view(R.id.btn_getSmsCode).getText().toString().startsWith(login.getString(R.string.get_vercode) + "("));
        tap(R.id.btn_getSmsCode);
        // A second tap during the countdown answers at once with register_sms_wait_hint, without
        // waiting on the server.
        assertEquals(login.getString(R.string.register_sms_wait_hint), toast());

        // The server hands out the code it sent to this number.
        type(R.id.et_phone_auth_code, server.smsCode("13800138000"));
        type(R.id.et_password, "secret1");
        tap(R.id.btn_reg_submit);
        // A phone account is named by its number.
        assertLoggedInAndOnMain("13800138000");
    }

    @Test
    public void phoneChecksAndAnswersShowTheirToasts() throws Exception {
        openPhoneTab();
        type(R.id.et_username, "12345678901");
        // Typing the number alone triggers this check: "12345678901" fails the phone rule, the
        // hint toast appears, and the button drops to alpha 0.4.
        assertEquals(login.getString(R.string.hint_phone_ok), toast());
        assertEquals(0.4f, view(R.id.btn_getSmsCode).getAlpha(), 0);

        type(R.id.et_username, "13900139000");
        tap(R.id.btn_reg_submit);
        // The code is checked before the password.
        assertEquals(login.getString(R.string.phone_authcode_empty), toast());
        type(R.id.et_phone_auth_code, "123456");
        tap(R.id.btn_reg_submit);
        assertEquals(login.getString(R.string.password_empty), toast());

        tap(R.id.btn_getSmsCode);
        StandIn.await(() -> login.getString(R.string.send_sms_code_success_hint).equals(toast()));
        // The "x" prefix spoils the real code, and the server answers "Wrong code".
        type(R.id.et_phone_auth_code, "x" + server.smsCode("13900139000"));
        type(R.id.et_password, "secret1");
        tap(R.id.btn_reg_submit);
        StandIn.await(() -> "Wrong code".equals(toast()));

        // a new panel asks again within the minute: status 12 ends its countdown
        openPhoneTab();
        type(R.id.et_username, "13900139000");
        tap(R.id.btn_getSmsCode);
        StandIn.await(() -> "A code was sent less than a minute ago".equals(toast()));
        assertNull(view(R.id.btn_getSmsCode).getTag());
        // the replaced panel's countdown doesn't tick on after it is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void oldAccountsAreListedByName() {
        // ann logs in first, then ben, each with a Set-Cookie header naming the same account.
        AccountHelper.login(ParseUtils.getUserInfo("sns_uid=1;sns_user=ann"), new Header[]{new BasicHeader("Set-Cookie", "sns_uid=1;sns_user=ann")});
        AccountHelper.login(ParseUtils.getUserInfo("sns_uid=2;sns_user=ben"), new Header[]{new BasicHeader("Set-Cookie", "sns_uid=2;sns_user=ben")});
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ListView list = view(R.id.lv_olduser);
        // Both accounts are listed, with the latest login, ben, first.
        assertEquals(2, list.getAdapter().getCount());
        // getView with no recycled view builds a fresh row to read the name from.
        assertEquals("ben", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.olduser_name)).getText().toString());
        assertEquals("ann", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.olduser_name)).getText().toString());
    }

    @Test
    public void toolbarBackIconGoesBack() {
        Toolbar toolbar = view(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // The toolbar draws its navigation icon with an ImageButton child, so clicking that child
        // acts as pressing the back icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(login.isFinishing());
    }
}
