/*
 * Checks that a string is 11 digits starting with 1; null and "" are rejected before the regex
 * runs.
 */
package com.dalnovex.greendog.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class TextPatternUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobileNum(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }
}
