/* Part of the server stand-in: members — log in. */
package com.privaren.znl.server;

import java.util.Map;

class AccountApi {

    private final Store store;

    AccountApi(ZnlServer server) {
        store = server.store();
        server.on("memberLogin", this::login);
    }

    /** The member's profile flattened with resultStatu/resultMsg, when the password matches. */
    private Object login(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("该手机号未注册");
        }
        if (!call.str("loginPwd").equals(member.get("loginPwd"))) {
            return Call.fail("密码错误");
        }
        member.put("driveId", call.str("driveId"));
        return profile(member, "登陆成功");
    }

    static Map<String, Object> profile(Map<String, Object> member, String msg) {
        Map<String, Object> reply = Call.ok(msg);
        for (String key : new String[]{"loginId", "nickname", "avatar", "mtype", "provinceId", "provinceName",
                "cityId", "cityName", "countyId", "countyName", "townId", "townName", "villageId", "villageName",
                "officeCode", "member", "cellphone", "payCode"}) {
            Object value = member.get(key);
            reply.put(key, value == null ? "" : value);
        }
        return reply;
    }
}
