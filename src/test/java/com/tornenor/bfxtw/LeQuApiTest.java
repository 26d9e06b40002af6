/*
 * Drives LeQuApi calls against an ApiServer that is started before each test and closed after it.
 * Each call gets an Answer, which records the raw body and headers. The tests then read the status
 * through ParseUtils.parse, and the logged-in user from the login cookie in the headers, the same
 * path AccountHelper takes.
 */
package com.tornenor.bfxtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.loopj.android.http.TextHttpResponseHandler;
import com.tornenor.bfxtw.api.remote.LeQuApi;
import com.tornenor.bfxtw.bean.PayGame;
import com.tornenor.bfxtw.bean.Update;
import com.tornenor.bfxtw.bean.User;
import com.tornenor.bfxtw.stub.ApiServer;
import com.tornenor.bfxtw.util.ParseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class LeQuApiTest {
    private ApiServer server;

    /** Keeps what the server answered. */
    private static class Answer extends TextHttpResponseHandler {
        /**
         * body doubles as the done flag: await hands StandIn.await the condition that it is set.
         */
        String body;
        Header[] headers;

        @Override
        public void onSuccess(int statusCode, Header[] headers, String body) {
            this.headers = headers;
            this.body = body;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
            // Setting body here ends the wait for failed requests too; headers stay null in that
            // case.
            this.body = "failed " + statusCode;
        }

        Answer await() throws InterruptedException {
            StandIn.await(() -> body != null);
            return this;
        }

        int status() {
            return ParseUtils.parse(body).getStatus();
        }

        User user() {
            // Reads the user from the headers of a successful answer.
            return ParseUtils.getUserInfo(ParseUtils.getLoginCookie(headers));
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        // Reads the arguments as key and value pairs: bundle("a", "1", "b", "2") maps a to 1 and b
        // to 2; an odd count throws on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /**
     * Registers through fastReg, asserts status 1, and returns the user that the reply's cookie
     * names.
     */
    private User register(String username, String password) throws InterruptedException {
        Answer reg = new Answer();
        LeQuApi.fastReg(bundle("username", username, "password", password), reg);
        assertEquals(1, reg.await().status());
        return reg.user();
    }

    @Test
    public void normalLoginChecksThePassword() throws Exception {
        long uid = register("alice01", "secret1").getSns_uid();
        Answer login = new Answer();
        LeQuApi.normalLogin(bundle("username", "alice01", "password", "secret1"), login);
        // The right password gives status 1 and the same uid and name as the registration; a wrong
        // one gives 0.
        assertEquals(1, login.await().status());
        assertEquals(uid, login.user().getSns_uid());
        assertEquals("alice01", login.user().getSns_user());

        Answer wrong = new Answer();
        LeQuApi.normalLogin(bundle("username", "alice01", "password", "secret2"), wrong);
        assertEquals(0, wrong.await().status());
    }

    @Test
    public void doFastLoginKeepsOneAccountPerDevice() throws Exception {
        Answer first = new Answer();
        LeQuApi.doFastLogin("device-1", first);
        assertEquals(1, first.await().status());
        Answer again = new Answer();
        LeQuApi.doFastLogin("device-1", again);
        // A second fast login from the same device id returns the first account, with a non-empty
        // auth value.
        assertEquals(first.user().getSns_uid(), again.await().user().getSns_uid());
        assertTrue(again.user().getSns_auth().length() > 0);
    }

    @Test
    public void openLoginGivesTheOpenAccount() throws Exception {
        Answer login = new Answer();
        // An open login of QQ type with openid "o1" is expected to come back as user "qq_o1" with
        // login type "qq".
        LeQuApi.open_login(bundle("openid", "o1", "opentype", LeQuApi.LOGIN_QQ, "access_token", "t"), login);
        assertEquals(1, login.await().status());
        assertEquals("qq_o1", login.user().getSns_user());
        assertEquals("qq", login.user().getSns_logintype());
    }

    @Test
    public void checkUpdateGivesTheRelease() throws Exception {
        // Slot 0 of the server's release holds the version code, and slot 1 the version name.
        server.release[0] = "7";
        server.release[1] = "2.0";
        Answer update = new Answer();
        LeQuApi.checkUpdate(update);
        Update release = ParseUtils.getUpdateLog(update.await().body);
        assertEquals(7, release.getVersionCode());
        assertEquals("2.0", release.getVersionName());
    }

    @Test
    public void payGameOrdersWhatWasSent() throws Exception {
        User user = register("buyer01", "secret1");
        // The syninfo of the registered user identifies the buyer; gameid, serverid and amount go
        // in as an int and a double, not as strings.
        Bundle args = bundle("syninfo", user.getSns_syninfo(), "paytype", "alipay", "productid", "gems", "goodid", "g6", "ext", "x");
        args.putInt("gameid", 7);
        args.putInt("serverid", 2);
        args.putDouble("amount", 6.5);
        Answer pay = new Answer();
        LeQuApi.payGame(args, pay);
        // The order is nested: the reply is parsed first, then its data string is parsed into a
        // PayGame.
        PayGame order = ParseUtils.getPayGame(ParseUtils.parse(pay.await().body).getData());
        assertEquals(6.5, order.getAmount(), 0);
        assertEquals(7, order.getGameid());
        assertEquals(user.getSns_uid(), order.getUid());
        assertEquals("buyer01", order.getUsername());
        assertEquals("gems", order.getSubject());
        assertTrue(order.getTrade_no().length() > 0);
    }
}
