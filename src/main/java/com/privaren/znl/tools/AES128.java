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

    public String decrypt(String data, String key, String iv) {
        return AesUtils.decrypt(data, key, iv);
    }
}
