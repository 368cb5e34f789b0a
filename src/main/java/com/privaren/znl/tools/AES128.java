package com.privaren.znl.tools;

/**
 * 商城接口 (.ashx) 的 AES，与 AesUtils 同一算法。
 */
public class AES128 {

    private static final AES128 INSTANCE = new AES128();

    public static AES128 getInstance() {
        return INSTANCE;
    }

    public String encrypt(String data, String key, String iv) {
        return AesUtils.encrypt(data, key, iv);
    }

    /** A reply the server sends in plain text (a bare token such as a balance) comes back unchanged. */
    public String decrypt(String data, String key, String iv) {
        String plain = AesUtils.decrypt(data, key, iv);
        return plain == null ? data : plain;
    }
}
