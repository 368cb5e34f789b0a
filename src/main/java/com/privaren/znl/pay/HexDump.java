/*
 * Turns bytes into lowercase hex text, two characters per byte, high half first.
 */
package com.privaren.znl.pay;

/**
 * 字节数组转十六进制字符串（小写）
 */
public class HexDump {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits the shift brings in: byte -1 gives index 15 twice, so
            // "ff".
            out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
