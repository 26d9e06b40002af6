/*
 * Builds form parameters for the account, payment and SMS endpoints and posts them through
 * ApiHttpClient, handing each response to the caller's handler. Most calls add the current
 * millisecond time and an MD5 "sign" over a fixed concatenation of fields. Passwords are
 * DES-encrypted with the secret string before they are sent or signed. The methods keep no state
 * and need no call order.
 */
package com.tornenor.bfxtw.api.remote;

import android.os.Bundle;
import android.text.TextUtils;

import com.tornenor.bfxtw.api.ApiHttpClient;
import com.tornenor.bfxtw.util.CyptoUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class LeQuApi {
    public static final String LOGIN_WECHAT="wx";
    public static final String LOGIN_WEIBO="sina";
    public static final String LOGIN_QQ="qq";
    /**
     * Sends a GET with no parameters, and the handler gets the raw response.
     */
    public static void checkUpdate(AsyncHttpResponseHandler res) {
        ApiHttpClient.get("Hgsdk/checkBfxtwUpdate", res);
    }

    public static void doFastLogin(String uuid, TextHttpResponseHandler hand) {
        long ts = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.put("sdkid", 1);
        params.put("uuid", uuid);
        params.put("aid", "YOUR_APP_ID");
        params.put("time", ts);
        // Sign input is "1", the timestamp and the secret; for example, ts 1000 gives "11000"
        // followed by the secret, and the uuid is not part of it.
        String sSecret = String.valueOf(1) + ts + "YOUR_APP_SECRET";
        String sign = CyptoUtils.getMd5Value(sSecret);
        params.put("sign", sign);
        ApiHttpClient.post("Hgsdk/fastLogin", params, hand);
    }

    public static void open_login(Bundle pArgs, TextHttpResponseHandler hand) {
        long ts = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.put("sdkid", 1);
        params.put("openid", pArgs.getString("openid"));
        params.put("opentype", pArgs.getString("opentype"));

        // The token is sent only when access_token is present and non-empty, and the sign does not
        // cover it.
        if(!TextUtils.isEmpty(pArgs.getString("access_token")))
        {
             params.put("token",  pArgs.getString("access_token"));
        }
        params.put("time", ts);
        params.put("aid", "YOUR_APP_ID");
        // Sign input joins "1", openid, opentype, timestamp and secret in that order, and a
        // missing openid enters it as the text "null".
        String sSecret =  "1" + pArgs.getString("openid") + pArgs.getString("opentype") + ts + "YOUR_APP_SECRET";
        String sign = CyptoUtils.getMd5Value(sSecret);
        params.put("sign", sign);
        ApiHttpClient.post("Hgsdk/OpenLogin", params, hand);
    }

    public static void normalLogin(Bundle pArgs, TextHttpResponseHandler hand) {
        // Any exception while building or posting is printed and swallowed, so in that case the
        // handler is never called.
        try {
            RequestParams params = new RequestParams();
            long ts = System.currentTimeMillis();
            String passwd = CyptoUtils.des_encrypt(pArgs.getString("password"), "YOUR_APP_SECRET");
            params.put("username", pArgs.getString("username"));
            params.put("password", passwd);
            params.put("time", ts);
            // Signed over the username, the encrypted password and the timestamp, without the
            // secret and without sdkid or aid.
            params.put("sign", CyptoUtils.getMd5Value(pArgs.getString("username") + passwd + ts));
            ApiHttpClient.post("Hgsdk/login", params, hand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fastReg(Bundle pArgs, TextHttpResponseHandler hand) {
        RequestParams params = new RequestParams();
        long ts = System.currentTimeMillis();
        String passwd = CyptoUtils.des_encrypt(pArgs.getString("password"), "YOUR_APP_SECRET");
        params.put("sdkid", 1);
        params.put("username", pArgs.getString("username"));
        params.put("password", passwd);
        params.put("time", ts);
        params.put("aid", "YOUR_APP_ID");
        // The sign is computed from passwd, the encrypted form, so encryption has to happen before
        // signing.
        params.put("sign", CyptoUtils.getMd5Value(String.valueOf(1) + pArgs.getString("username") + passwd + ts + "YOUR_APP_SECRET"));
        ApiHttpClient.post("Hgsdk/doFastRegLequ", params, hand);
    }

    /**
     * Sends the order fields as given, with no time or sign; missing int or double entries in the
     * Bundle are sent as 0.
     */
    public static void payGame(Bundle pArgs, AsyncHttpResponseHandler hand) {
        RequestParams params = new RequestParams();
        params.put("syninfo", pArgs.getString("syninfo"));
        params.put("paytype", pArgs.getString("paytype"));
        params.put("gameid", pArgs.getInt("gameid"));
        params.put("serverid", pArgs.getInt("serverid"));
        params.put("amount", pArgs.getDouble("amount"));
        params.put("productid", pArgs.getString("productid"));
        params.put("goodid", pArgs.getString("goodid"));
        params.put("ext", pArgs.getString("ext"));
        ApiHttpClient.post("Hgsdk/paytoh5game", params, hand);
    }

    public static void sendSmsCode(String phoneNum, TextHttpResponseHandler mHandler) {
        RequestParams params = new RequestParams();
        long ts = System.currentTimeMillis();
        params.put("time", ts);
        params.put("mobile", phoneNum);
        // The sign is the MD5 of the phone number followed by the timestamp, e.g. the number then
        // "1000".
        params.put("sign", CyptoUtils.getMd5Value(phoneNum + ts));
        ApiHttpClient.post("Hgsdk/sendsms", params, mHandler);
    }

    /**
     * The password is DES-encrypted with the secret, and this request carries no time or sign.
     */
    public static void phoneReg(String phoneNum, String pass, String smsCode, String smsid, TextHttpResponseHandler mHandler) {
        String pswd = CyptoUtils.des_encrypt(pass, "YOUR_APP_SECRET");
        RequestParams params = new RequestParams();
        params.put("mobile", phoneNum);
        params.put("phonecode", smsCode);
        params.put("password", pswd);
        params.put("smsid", smsid);
        params.put("aid", "YOUR_APP_ID");
        ApiHttpClient.post("Hgsdk/doRegMobile", params, mHandler);
    }

}
