/*
 * Signs the WeChat Pay launch fields with MD5 over a key=value string and returns them, together
 * with the sign, as JSON text.
 */
package com.privaren.znl.pay.wxpay;

import com.privaren.znl.pay.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成微信支付调起参数（JSON），由 WXPayActivity.doPay 解析
 */
public class ParamCreator {
    private static final String PACKAGE_VALUE = "Sign=WXPay";

    public static String createParam(String appId, String partnerId, String nonceStr, String prepayId, String key, String timeStamp) {
        // 参与签名的参数按 ASCII 顺序排列，最后拼上商户密钥
        String signSrc = "appid=" + appId
                + "&noncestr=" + nonceStr
                + "&package=" + PACKAGE_VALUE
                + "&partnerid=" + partnerId
                + "&prepayid=" + prepayId
                + "&timestamp=" + timeStamp
                + "&key=" + key;
        // The sign covers exactly the six fields put in the JSON below, plus the key, which is
        // left out of the JSON. Any change to a value or to the package constant must be made in
        // both places.
        String sign = MD5.getStringMD5(signSrc).toUpperCase();
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appId);
            json.put("partnerid", partnerId);
            json.put("prepayid", prepayId);
            json.put("package", PACKAGE_VALUE);
            json.put("noncestr", nonceStr);
            json.put("timestamp", timeStamp);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
