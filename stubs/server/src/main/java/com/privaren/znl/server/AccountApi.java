/* Part of the server stand-in: members — log in, register, SMS codes, passwords, the region tree. */
package com.privaren.znl.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountApi {

    private final Store store;
    private final Random random = new Random();

    AccountApi(ZnlServer server) {
        store = server.store();
        server.on("memberLogin", this::login);
        server.on("getSmsCode", call -> sendCode(call, call.str("phone"), false));
        server.on("getSmsCode2", call -> sendCode(call, call.str("phone"), true));
        server.on("smsCode", this::checkCode);
        server.on("member/invcodeCheck", this::invcodeCheck);
        server.on("memberRegistration", this::register);
        server.on("updatePwd", this::updatePwd);
        server.on("updatePaycode", this::updatePaycode);
        server.on("province", call -> regions("provinces", "province", null, call));
        server.on("city", call -> regions("cities", "city", "provinceId", call));
        server.on("county", call -> regions("counties", "county", "cityId", call));
        server.on("town", call -> regions("towns", "town", "countyId", call));
        server.on("village", call -> regions("villages", "village", "townId", call));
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

    /**
     * Makes a 6-digit code for the phone and keeps it (table "smsCodes"). No SMS gateway can be had, so
     * the code is written to the server's log, and getSmsCode (registration) also hands it back.
     */
    private Object sendCode(Call call, String phone, boolean forMember) {
        if (!phone.matches("^1\\d{10}$")) {
            return Call.fail("请输入正确的手机号");
        }
        boolean registered = store.find("members", "loginId", phone) != null;
        if (registered != forMember) {
            return Call.fail(registered ? "该手机号已注册" : "该手机号未注册");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("phone", phone);
        row.put("code", String.format("%06d", random.nextInt(1000000)));
        row.put("verified", false);
        store.insert("smsCodes", row);
        ZnlServer.LOG.info("短信验证码 " + phone + ": " + row.get("code"));
        return forMember ? Call.ok("验证码发送成功")
                : Call.ok("验证码已发送", "smscode", row.get("code"), "codeId", row.get("id"));
    }

    /** The phone's newest code (or the one of the given id), or null. */
    private Map<String, Object> lastCode(String phone, String id) {
        List<Map<String, Object>> codes = store.where("smsCodes", c -> phone.equals(c.get("phone"))
                && (id.isEmpty() || id.equals(c.get("id"))));
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    private Object checkCode(Call call) {
        Map<String, Object> code = lastCode(call.str("mobile"), call.str("id"));
        if (code == null || !code.get("code").equals(call.str("smscode"))) {
            return Call.fail("验证码错误");
        }
        code.put("verified", true);
        return Call.ok("验证成功");
    }

    /** Uses up the phone's code once it has been checked by smsCode; false when there is none. */
    private boolean useVerified(String phone) {
        Map<String, Object> code = lastCode(phone, "");
        if (code == null || !Boolean.TRUE.equals(code.get("verified"))) {
            return false;
        }
        store.table("smsCodes").remove(code);
        return true;
    }

    /** An empty invitation code is allowed (inver "0"); else inver is the inviting member's loginId. */
    private Object invcodeCheck(Call call) {
        if (!call.has("invercode")) {
            return Call.ok("", "inver", "0");
        }
        Map<String, Object> inviter = store.find("members", "invcode", call.str("invercode"));
        if (inviter == null) {
            return Call.fail("邀请码不存在");
        }
        return Call.ok("", "inver", inviter.get("loginId"));
    }

    private Object register(Call call) {
        String phone = call.str("loginId");
        if (store.find("members", "loginId", phone) != null) {
            return Call.fail("该手机号已注册");
        }
        if (!useVerified(phone)) {
            return Call.fail("请先验证手机号");
        }
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("loginId", phone);
        member.put("loginPwd", call.str("loginPwd"));
        member.put("nickname", call.str("nickname"));
        member.put("avatar", "");
        member.put("mtype", call.str("mtype"));
        setArea(store, member, call);
        member.put("officeCode", call.str("officeCode"));
        for (String key : new String[]{"member", "cellphone", "payCode", "payPwd"}) {
            member.put(key, "");
        }
        member.put("points", "0");
        member.put("bond", "0.00");
        member.put("inver", call.str("inver"));
        member.put("invcode", "ZNL" + store.newId());
        store.insert("members", member);
        return Call.ok("注册成功");
    }

    /** Sets the member's region ids and their names from the region tree; a typed village name wins. */
    static void setArea(Store store, Map<String, Object> member, Call call) {
        for (String[] level : new String[][]{{"province", "provinces"}, {"city", "cities"}, {"county", "counties"},
                {"town", "towns"}, {"village", "villages"}}) {
            String id = call.str(level[0] + "Id");
            Map<String, Object> region = store.find(level[1], level[0] + "Id", id);
            member.put(level[0] + "Id", id);
            member.put(level[0] + "Name", region == null ? "" : region.get(level[0] + "Name"));
        }
        if (call.has("villageByname")) {
            member.put("villageName", call.str("villageByname"));
        }
    }

    /** Resets (forgotten) or changes the login password with the code sent by getSmsCode2. */
    private Object updatePwd(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("该手机号未注册");
        }
        Map<String, Object> code = lastCode(call.str("loginId"), "");
        if (code == null || !code.get("code").equals(call.str("sms_code"))) {
            return Call.fail("验证码错误");
        }
        store.table("smsCodes").remove(code);
        member.put("loginPwd", call.str("loginPwd"));
        return Call.ok("密码修改成功");
    }

    /** Sets the payment password (payPwd) once smsCode has checked the member's code. */
    private Object updatePaycode(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("该手机号未注册");
        }
        if (!call.has("payCode")) {
            return Call.fail("请输入支付密码");
        }
        if (!useVerified(call.str("loginId"))) {
            return Call.fail("请先验证手机号");
        }
        member.put("payPwd", call.str("payCode"));
        return Call.ok("修改成功");
    }

    /** The children of the parent id (all provinces for the top level), as {level}List of {levelId, levelName}. */
    private Object regions(String table, String level, String parent, Call call) {
        List<Map<String, Object>> rows = parent == null ? store.table(table)
                : store.where(table, r -> call.str(parent).equals(r.get(parent)));
        return Call.ok("", level + "List", new ArrayList<>(rows));
    }
}
