/*
 * Checks text against an email pattern and a phone pattern; null gives false for both.
 */
package com.belnerel.steps.common;

import java.util.regex.Pattern;

/**
 * Format checks for e-mail addresses and mobile numbers.
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        // Spaces and dashes are removed first, so "138 0013-8000" becomes 11 digits and matches.
        return text != null && PHONE.matcher(text.replaceAll("[\\s-]", "")).matches();
    }
}
