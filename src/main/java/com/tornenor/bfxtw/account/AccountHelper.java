/*
 * Stores the session in the private "account" preferences: login writes the cookie taken from the
 * response headers together with a JSON array of past accounts, each entry a
 * "sns_uid=…;sns_user=…" string. getUser and getOldUsers both turn those strings back into User
 * objects through ParseUtils.getUserInfo. logout drops only the cookie, so the past-account list
 * outlives a logout.
 */
package com.tornenor.bfxtw.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tornenor.bfxtw.AppContext;
import com.tornenor.bfxtw.bean.User;
import com.tornenor.bfxtw.util.ParseUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The logged-in user, kept as the site's login cookie, and the accounts that have logged in on
 * this device.
 */
public class AccountHelper {
    private static final String PREFS = "account";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_OLD_USERS = "old_users";

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void login(User user, Header[] headers) {
        List<User> users = getOldUsers();
        users.add(0, user);
        JSONArray old = new JSONArray();
        // Example: the stored list is [ann(1), ben(2)] and ann logs in again, so the list becomes
        // [ann, ann, ben]; index 0 stays, index 1 is skipped for sharing ann's uid, and the result
        // is [ann, ben].
        for (int i = 0; i < users.size(); i++) {
            // the latest login first, each account once
            if (i == 0 || users.get(i).getSns_uid() != user.getSns_uid()) {
                old.put("sns_uid=" + users.get(i).getSns_uid() + ";sns_user=" + users.get(i).getSns_user());
            }
        }
        // Both values go in one edit, so the cookie and the list are written together; apply saves
        // in the background.
        prefs().edit().putString(KEY_COOKIE, ParseUtils.getLoginCookie(headers))
                .putString(KEY_OLD_USERS, old.toString()).apply();
    }

    /** The stored login cookie, "" when logged out. */
    public static String getCookie() {
        return prefs().getString(KEY_COOKIE, "");
    }

    public static User getUser() {
        String cookie = getCookie();
        return TextUtils.isEmpty(cookie) ? null : ParseUtils.getUserInfo(cookie);
    }

    public static void logout() {
        prefs().edit().remove(KEY_COOKIE).apply();
    }

    /** The accounts that have logged in here, the latest first. */
    public static List<User> getOldUsers() {
        List<User> users = new ArrayList<User>();
        try {
            JSONArray old = new JSONArray(prefs().getString(KEY_OLD_USERS, "[]"));
            for (int i = 0; i < old.length(); i++) {
                users.add(ParseUtils.getUserInfo(old.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }
}
