/*
 * Encodes the UTF-8 bytes of the text as an MD5 digest written as hex.
 */
package com.common.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class Md5Utils {

    public static String md5(String text) {
        // Null is hashed as empty text, so md5(null) and md5("") are equal.
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            // Two hex digits per byte, giving 32 characters for the 16-byte digest.
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The high nibble is written first, and masking drops sign extension: byte -1
                // gives (-1 >> 4) & 0xF = 15 and -1 & 0xF = 15, so "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            // On failure the result is an empty string rather than an exception.
            return "";
        }
    }
}
