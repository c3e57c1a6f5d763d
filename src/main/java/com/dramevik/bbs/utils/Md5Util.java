/*
 * Hashes the UTF-8 bytes of a string with MessageDigest and renders the 16-byte digest as hex
 * characters.
 */
package com.dramevik.bbs.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制串；调用方把盐拼进原文后签名
 */
public class Md5Util {

    public static String md5(String str) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes;
        try {
            bytes = digest.digest(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset; this is reached only if UTF-8 encoding
            // throws.
            bytes = digest.digest(str.getBytes());
        }
        // Each byte is split into its high and low nibble, each masked with 0xF so the sign of b
        // does not matter. Byte 0xAB gives "ab" and 0x05 gives "05", so the output is always 32
        // characters.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * 接口签名：原文（已含盐）的 MD5
     */
    public static String md5Sign(String str) throws NoSuchAlgorithmException {
        return md5(str);
    }
}
