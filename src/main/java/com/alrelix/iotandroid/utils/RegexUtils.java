package com.alrelix.iotandroid.utils;

import java.util.regex.Pattern;

/**
 * Tells an e-mail address from a phone number in the account field.
 */
public class RegexUtils {
    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    /**
     * Digits only: phone numbers are entered without the country code, which is picked apart.
     */
    private static final String REGEX_MOBILE_SIMPLE2 = "^\\d+$";

    public static boolean isEmail(String input) {
        return input != null && Pattern.matches(REGEX_EMAIL, input);
    }

    public static boolean isMobileSimple2(String input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE2, input);
    }
}
