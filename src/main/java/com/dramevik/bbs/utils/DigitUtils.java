/*
 * Offers three ways to test that a string holds only digits, and each returns true for an empty
 * string.
 */
package com.dramevik.bbs.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigitUtils {

    public static boolean matchesDigitPattern(String target) {
        String mobiletel = "[0-9]*";
        Pattern p = Pattern.compile(mobiletel);
        Matcher m = p.matcher(target);
        return m.matches();
    }

    public static boolean isDigitOnly(String target) {
        int len = target.length();
        while (--len >= 0) {
            // Character.isDigit also accepts non-ASCII digits, such as full-width ones, which the
            // other two methods reject.
            if (!Character.isDigit(target.charAt(len))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumeric(String str) {
        int len = str.length();
        while (--len >= 0) {
            // 48 to 57 are the ASCII codes of 0 to 9.
            if (str.charAt(len) < 48 || str.charAt(len) > 57) {
                return false;
            }
        }
        return true;
    }

}
