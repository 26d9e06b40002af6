/*
 * Turns server responses and cookie headers into beans and cookie strings. The three JSON methods
 * each build an empty bean first and fill it from the input. On a JSONException they print the
 * trace and return the bean holding whatever was set before the failure. getLoginCookie joins the
 * Set-Cookie header values into one semicolon-separated string, which getUserInfo and getMyCookie
 * can then split again on ";". getUserInfo picks known user fields out of such a string, and
 * getMyCookie rewrites it with a fixed domain and path on every piece.
 */
package com.tornenor.bfxtw.util;

import com.tornenor.bfxtw.bean.PayGame;
import com.tornenor.bfxtw.bean.Return;
import com.tornenor.bfxtw.bean.Update;
import com.tornenor.bfxtw.bean.User;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {

    /**
     * Expects a JSON array and reads only its first element. Missing keys give 0 or an empty
     * string through optInt and optString. An empty array makes getJSONObject(0) throw, so the
     * Update comes back with all defaults.
     */
    public static Update getUpdateLog(String resultString) {
        Update update = new Update();
        try {
            JSONArray jsonArray = new JSONArray(resultString);
            JSONObject object = jsonArray.getJSONObject(0);
            update.setVersionCode(object.optInt("versionCode"));
            update.setVersionName(object.optString("versionName"));
            update.setDownloadUrl(object.optString("downloadUrl"));
            update.setUpdateLog(object.optString("updateLog"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return update;
    }

    public static User getUserInfo(String cookieStr) {
        // A null cookieStr throws NullPointerException here. Cookie attributes such as "path=/"
        // become keys that match no case and are ignored.
        String[] cookievalues = cookieStr.split(";");
        User user = new User();
        for (int j = 0; j < cookievalues.length; j++) {
            // A limit of 2 keeps any later '=' inside the value, so "sns_auth=a=b" gives the key
            // "sns_auth" and the value "a=b". A piece with no '=' gets an empty value.
            String[] keyPair = cookievalues[j].split("=", 2);
            String key = keyPair[0].trim();
            String value = keyPair.length > 1 ? keyPair[1].trim() : "";
            // Unknown keys fall through without effect. If a key appears twice, the later value
            // overwrites the earlier one.
            switch (key) {
                case "sns_uid":
                    // An empty value maps to 0. A non-numeric value throws NumberFormatException,
                    // which this method does not catch, and the same holds for the Integer fields
                    // below.
                    user.setSns_uid(value.isEmpty() ? 0 : Long.parseLong(value));
                    break;
                case "sns_user":
                    user.setSns_user(value);
                    break;
                case "sns_syninfo":
                    user.setSns_syninfo(value);
                    break;
                case "sns_auth":
                    user.setSns_auth(value);
                    break;
                case "sns_vipgrade":
                    user.setSns_vipgrade(value.isEmpty() ? 0 : Integer.parseInt(value));
                    break;
                case "sns_vipamount":
                    user.setSns_vipamount(value.isEmpty() ? 0 : Integer.parseInt(value));
                    break;
                case "sns_score":
                    user.setSns_score(value.isEmpty() ? 0 : Integer.parseInt(value));
                    break;
                case "sns_money":
                    user.setSns_money(value.isEmpty() ? 0 : Integer.parseInt(value));
                    break;
                case "sns_avatar":
                    user.setSns_avatar(value);
                    break;
                case "sns_adsreg":
                    user.setSns_adsreg(value);
                    break;
                case "sns_descrypt_pass":
                    user.setSns_descrypt_pass(value);
                    break;
                case "sns_encrypt_pass":
                    user.setSns_encrypt_pass(value);
                    break;
                case "sns_logintype":
                    user.setSns_logintype(value);
                    break;
            }
        }
        return user;
    }

    public static String getLoginCookie(Header[] headers) {
        String cookie = "";
        if (headers != null) {
            for (Header header : headers) {
                String key = header.getName(), value = header.getValue();
                // The match on the header name is a case-sensitive substring test. Values
                // containing "deleted" are skipped, so expired cookies are not carried over.
                if (key.contains("Set-Cookie") && !value.contains("deleted")) {
                    cookie += value + ";";
                }
            }
            // Drops the trailing ';'. For example, the values "a=1; path=/" and "b=2" become "a=1;
            // path=/;b=2". The result is empty when headers is null or has no matching header.
            if (cookie.length() > 0) {
                cookie = cookie.substring(0, cookie.length() - 1);
            }
        }
        return cookie;
    }

    public static String getMyCookie(String cookieStr) {
        String[] cookievalues = cookieStr.split(";");
        String cookie = "";
        for (int i = 0; i < cookievalues.length; i++) {
            // Each trimmed piece gets the fixed domain and path attributes appended. For example,
            // "a=1; b=2" becomes "a=1;domain=…;path=/;b=2;domain=…;path=/;", keeping the trailing
            // ';'.
            cookie += cookievalues[i].trim() + ";domain=.gamehub.example;path=/;";
        }
        return cookie;
    }

    public static PayGame getPayGame(String resultString) {
        PayGame paygame = new PayGame();
        try {
            JSONObject data = new JSONObject(resultString);
            paygame.setTrade_no(data.optString("trade_no"));
            // optInt leaves gameid and uid at 0 when they are missing. optDouble gives NaN for a
            // missing or non-numeric amount or rate.
            paygame.setGameid(data.optInt("gameid"));
            paygame.setUid(data.optInt("uid"));
            paygame.setUsername(data.optString("username"));
            paygame.setAmount(data.optDouble("amount"));
            paygame.setRate(data.optDouble("rate"));
            paygame.setPaytype(data.optString("paytype"));
            paygame.setPutip(data.optString("putip"));
            paygame.setSubject(data.optString("subject"));
            paygame.setBody(data.optString("body"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paygame;
    }

    public static Return parse(String string) {
        Return result = new Return();
        try {
            JSONObject object = new JSONObject(string);
            result.setData(object.optString("data"));
            result.setInfo(object.optString("info"));
            // status is 0 when the key is absent or not numeric, and also when the input is not a
            // JSON object at all.
            result.setStatus(object.optInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
