/*
 * Builds and signs the payment request JSON for the plugin. createPaa fills the fixed and
 * caller-given fields and stamps orderDatetime with the current time in GMT+8. It then joins the
 * same fields in a fixed order as key=value pairs separated by "&", appends the key, and stores
 * the MD5 of that string as signMsg. md5 and the two hexString overloads turn the digest into an
 * uppercase hexadecimal string.
 */
package com.privaren.znl.pay.allinpay;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通联支付向调用的插件传递参数
 */

public class PaaCreator {
    /**
     * Paa签名
     */
    public static JSONObject createPaa(String mchId, String key, String orderNo, String productName, String userId, int totalPrice,
                                       String paytype, String callbackURL) {
        // Fourteen digits, year through second, always in GMT+8 regardless of the device time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String orderDatetime = formatter.format(new Date());

        JSONObject json = new JSONObject();
        try {
            json.put("inputCharset", "1");
            json.put("receiveUrl", callbackURL);
            json.put("version", "v1.0");
            json.put("signType", "1");
            json.put("merchantId", mchId);
            json.put("orderNo", orderNo);
            json.put("orderAmount", totalPrice);
            json.put("orderCurrency", "0");
            json.put("orderDatetime", orderDatetime);
            json.put("productName", productName);
            json.put("ext1", "<USER>" + userId + "</USER>");
            json.put("payType", paytype);

            // 签名
            StringBuilder sb = new StringBuilder();
            // Repeats each JSON value in a fixed field order; a field changed in the JSON but not
            // here, or the reverse, makes signMsg disagree with the request.
            sb.append("inputCharset=").append("1").append("&receiveUrl=")
                    .append(callbackURL).append("&version=")
                    .append("v1.0").append("&signType=")
                    .append("1").append("&merchantId=")
                    .append(mchId).append("&orderNo=")
                    .append(orderNo).append("&orderAmount=")
                    .append(totalPrice).append("&orderCurrency=")
                    .append("0").append("&orderDatetime=")
                    .append(orderDatetime).append("&productName=")
                    .append(productName).append("&ext1=")
                    .append("<USER>" + userId + "</USER>")
                    .append("&payType=").append(paytype);
            // 日志中不输出密钥
            Log.d("PaaCreator", "PaaCreator " + sb.toString());
            // Appended only after the log line above, so the logged string never contains the key.
            sb.append("&key=").append(key);
            String md5Str = md5(sb.toString());
            Log.d("PaaCreator", "PaaCreator md5Str " + md5Str);

            // If any put throws, signMsg is never set and the partly filled object is still
            // returned.
            json.put("signMsg", md5Str);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;

    }


    /**
     * 计算给定字符串UTF-8编码的md5摘要值，返回32位大写十六进制字符串。
     */
    public static String md5(String src) {

        try {
            // The 16-byte MD5 digest becomes 32 hex characters.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bts = md.digest(src.getBytes("UTF-8"));
            return hexString(bts);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * 将字节数组转换成十六进制表达形式。
     */
    public static final String hexString(byte[] bts) {
        StringBuffer strBuf = new StringBuffer();
        // Two characters per byte, so the output is twice the input length; an empty array gives
        // "".
        for (int i = 0; i < bts.length; ++i) {
            strBuf.append(hexString(bts[i]));
        }
        return strBuf.toString();
    }

    /**
     * 将单个字节转换成两位十六进制字符，高四位在前。
     */
    public static final String hexString(byte b) {
        char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        char[] cha = new char[2];
        // The byte is sign-extended to int before >>>, so the 0x0f mask is needed; for b = -1
        // (0xFF), both nibbles give 15, producing "FF".
        cha[0] = DIGITS[(b >>> 4) & 0x0f];
        cha[1] = DIGITS[b & 0x0f];
        return new String(cha);
    }
}
