/*
 * Encrypts and decrypts text with AES, using a fresh Cipher on each call so no cipher state is
 * shared between calls. Failures print a stack trace and return null, which AES128.decrypt turns
 * into returning its input unchanged.
 */
package com.privaren.znl.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5Padding，Base64 文本。密钥和向量取其 UTF-8 字节的前 16 位，不足补 0。
 */
public class AesUtils {

    public static String encrypt(String data, String key, String iv) {
        try {
            // PKCS5 padding rounds up to whole 16-byte blocks: 5 input bytes give 16 bytes,
            // encoded as 24 Base64 characters.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String data, String key, String iv) {
        try {
            // DEFAULT decoding also accepts line breaks, so wrapped Base64 still decrypts.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
        return cipher;
    }

    private static byte[] bytes16(String s) {
        // Key "abc" gives 3 bytes plus 13 zeros; a 20-byte key loses its last 4 bytes.
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
    }
}
