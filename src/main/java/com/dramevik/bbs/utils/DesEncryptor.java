/*
 * Builds a short-lived JSON token holding the stored user id and its creation and expiry times,
 * encrypts it with DES in CBC mode with PKCS5 padding, and returns it as Base64 text.
 * buildEncryptedToken makes the JSON and passes it to desEncrypt together with the static
 * secretKey, while desEncrypt reads the static iv on every call, so changing either field affects
 * every later token. The two methods report failure differently: desEncrypt returns an empty
 * string after a caught crypto exception, and buildEncryptedToken returns null after a JSON
 * exception.
 */
package com.dramevik.bbs.utils;

import android.util.Base64;

import com.common.util.DebugLogger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.PreferenceUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DES加密
 *
 */
public class DesEncryptor {
    /**
     * Read by buildEncryptedToken each time it runs, so an assignment here changes the key for all
     * tokens built afterwards.
     */
    public static String secretKey = "";
    public static String salt = "<SALT_PLACEHOLDER>";
    /**
     * Shared IV read on every desEncrypt call to build the IvParameterSpec.
     */
    public static byte[] iv = {};

    // 加密
    public static String desEncrypt(String key, String str) {
        try {
            // 向量
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            // 密钥
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory secretKeyFactory = SecretKeyFactory
                    .getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
            // PKCS5 padding rounds the plaintext up to the next multiple of 8 bytes, e.g. 20 bytes
            // of JSON give 24 bytes of ciphertext.
            byte[] encryptedData = cipher.doFinal(str.getBytes());
            // Base64.DEFAULT adds line breaks; trim removes only the leading and trailing
            // whitespace, so breaks inside longer output remain.
            return Base64.encodeToString(encryptedData, Base64.DEFAULT).trim();
        } catch (InvalidKeyException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvalidAlgorithmParameterException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchPaddingException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (BadPaddingException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvalidKeySpecException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalBlockSizeException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached only after one of the caught checked exceptions. Unchecked ones, such as a null
        // key or str, propagate to the caller.
        return "";
    }

    public static String buildEncryptedToken() {
        JSONObject token = new JSONObject();
        String ret;
        try {
            // Whole seconds since the epoch. The expiry is 30 seconds later, e.g. create_at "1000"
            // and expiry "1030", and both are stored as strings.
            long timestampSecond = System.currentTimeMillis() / 1000;
            token.put("uid", PreferenceUtils.getUidDefault());
            token.put("unique", "");
            token.put("expiry", String.valueOf(timestampSecond + 30));
            token.put("create_at", String.valueOf(timestampSecond));

            DebugLogger.logDebugMessage(token.toString());
            // Uses the static secretKey field; desEncrypt's local of the same name is a different
            // variable.
            ret = desEncrypt(secretKey, token.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // null marks a JSON failure, which callers can tell apart from the empty string
            // desEncrypt returns.
            ret = null;
        }
        return ret;
    }

}
