/*
 * Part of the server stand-in: payments — signing Alipay orders, the AllinPay user id, paying with 农乐币.
 *
 * Alipay, WeChat Pay and AllinPay themselves can't be had: the app hands their requests to the SDKs,
 * which find no wallet here and answer unpaid, so nothing on this side marks an order paid but a
 * 农乐币 payment (payByBond).
 */
package com.privaren.znl.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.LinkedHashMap;
import java.util.Map;

class PayApi {

    private final Store store;
    /** The merchant's RSA key pair that the signing service holds (made at start). */
    private final KeyPair merchantKey;

    PayApi(ZnlServer server) {
        store = server.store();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            merchantKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.onPlain("RsaSign.php", this::sign);
        server.onPlain("allinpay_reg.php", this::allinpayUser);
    }

    /**
     * RsaSign.php: the SHA1withRSA signature of str_sign, in hex (the screen reads it as a bare
     * token, which must hold letters and digits only); "0" when there is nothing to sign.
     */
    private Object sign(Call call) throws GeneralSecurityException {
        if (!call.has("str_sign")) {
            return "0";
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(merchantKey.getPrivate());
        signature.update(call.str("str_sign").getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : signature.sign()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** allinpay_reg.php: the member's AllinPay user id, given once and kept; "0" for an unknown member. */
    private Object allinpayUser(Call call) {
        synchronized (store) {
            Map<String, Object> member = call.shopMember();
            if (member == null) {
                return "0";
            }
            member.putIfAbsent("allinpayUserId", "AP" + store.newId());
            return member.get("allinpayUserId");
        }
    }

    /** The shop's status reply (bean/shop/RequestResult): status 1 done, 0 refused. */
    static Map<String, Object> result(int status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    /**
     * The 农乐币 rule of every shop payment: the member's payment password (payPwd, set in the personal
     * center) must match, and the balance (bond, text with two decimals) must cover the amount, which is
     * then taken from it. Gives null when paid, else the refusal to send back ({status 0, msg}).
     */
    static Map<String, Object> payByBond(Store store, Map<String, Object> member, String payCode, BigDecimal amount) {
        synchronized (store) {
            if (member == null) {
                return result(0, "用户不存在");
            }
            Object payPwd = member.get("payPwd");
            if (payPwd == null || String.valueOf(payPwd).isEmpty()) {
                return result(0, "您还没有设置支付密码");
            }
            if (!String.valueOf(payPwd).equals(payCode)) {
                return result(0, "支付密码错误");
            }
            Object bond = member.get("bond");
            BigDecimal balance = new BigDecimal(bond == null || String.valueOf(bond).isEmpty() ? "0" : String.valueOf(bond));
            if (balance.compareTo(amount) < 0) {
                return result(0, "农乐币余额不足");
            }
            member.put("bond", ShopApi.money(balance.subtract(amount)));
            return null;
        }
    }
}
