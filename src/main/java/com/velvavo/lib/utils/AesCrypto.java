/*
 * Encrypts a string with a javax.crypto Cipher and returns the ciphertext as Base64. The caller
 * chooses the transformation, and one charset turns the plaintext, key and IV into bytes.
 */
package com.velvavo.lib.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密，结果为 Base64
 */
public class AesCrypto {

    /**
     * @param data           明文
     * @param charset        明文和密钥的编码
     * @param transformation 如 AES/ECB/PKCS5Padding
     * @param key            密钥
     * @param iv             向量，ECB 模式传空串
     */
    public static String encrypt(String data, String charset, String transformation, String key, String iv) throws Exception {
        // A null plaintext returns null before any cipher work. A null key or charset still throws
        // when the key bytes are read.
        if (data == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(transformation);
        // The key's byte length in the given charset must be a valid AES key size (16, 24 or 32
        // bytes), or init throws.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(charset), "AES");
        // A null or empty iv initialises the cipher with the key alone. Otherwise the IV bytes
        // come from iv in the same charset, so their length must match the 16-byte AES block.
        if (TextUtils.isEmpty(iv)) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(charset)));
        }
        // NO_WRAP keeps the Base64 output on a single line with no trailing newline.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(charset)), Base64.NO_WRAP);
    }
}
