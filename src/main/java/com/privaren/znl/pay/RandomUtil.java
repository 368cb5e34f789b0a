/*
 * Draws each character independently and evenly from the 62 letters and digits, using one shared
 * SecureRandom.
 */
package com.privaren.znl.pay;

import java.security.SecureRandom;

/**
 * 随机字符串（微信支付 noncestr）
 */
public class RandomUtil {
    private static final String ALL_CHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 返回 length 位的随机字母数字串
     */
    public static String generateString(int length) {
        // A length of 0 returns ""; a negative length makes the StringBuilder constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALL_CHAR.charAt(RANDOM.nextInt(ALL_CHAR.length())));
        }
        return sb.toString();
    }
}
