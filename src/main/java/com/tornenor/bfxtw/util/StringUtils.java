/*
 * Each check returns false on null and needs the whole string to match, not just a part of it.
 */
package com.tornenor.bfxtw.util;

import java.util.regex.Pattern;

/**
 * The rules of the registration fields, as the strings username_format_error and
 * password_format_error state them.
 */
public class StringUtils {
    /**
     * A letter, then 5 to 15 letters, digits or underscores, for 6 to 16 characters in all:
     * "alice01" passes and "1alice" fails.
     */
    private static final Pattern USERNAME = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]{5,15}");
    private static final Pattern PASSWORD = Pattern.compile("\\S{6,16}");
    /**
     * A 1, then a digit from 3 to 9, then nine digits: "13800138000" passes and "12345678901"
     * fails on its second digit.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean machUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean machPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** An 11-digit mobile number. */
    public static boolean machPhoneNum(String phoneNum) {
        return phoneNum != null && PHONE.matcher(phoneNum).matches();
    }
}
