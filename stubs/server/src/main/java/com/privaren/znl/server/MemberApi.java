/* Part of the server stand-in: the personal center — profile, avatar, invitation code, points, the daily sign-in page. */
package com.privaren.znl.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberApi {

    /** How often a member may change the name and the region when the data file says nothing. */
    private static final int EDITS = 3;
    /** The points of a daily sign-in, and the key the app encrypts the sign-in page's "s" with (ActivityUtils). */
    private static final int SIGN_POINTS = 5;
    private static final String SIGN_KEY = "12345678abcdefgh";

    private final Store store;

    MemberApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/member.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("editByLoginId", this::editCounts);
        server.on("updateNickname", this::updateNickname);
        server.on("updateArea", this::updateArea);
        server.on("uploadAvatar", this::uploadAvatar);
        server.on("member/share/getInvcode", this::invcode);
        server.onPlain("MyPoints.ashx", call -> String.valueOf(points(call.shopMember())));
        server.on("PtsLogs.ashx", this::ptsLogs);
        server.on("PtsGiven.ashx", this::ptsGiven);
        server.onPage("/v2/sign/", this::signPage);
    }

    private static int number(Object value, int otherwise) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static int edits(Map<String, Object> member, String key) {
        return number(member.get(key), EDITS);
    }

    private Object editCounts(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("该手机号未注册");
        }
        return Call.ok("", "nicknameEditCount", edits(member, "nicknameEditCount"),
                "areaEditCount", edits(member, "areaEditCount"));
    }

    private Object updateNickname(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("该手机号未注册");
        }
        if (edits(member, "nicknameEditCount") < 1) {
            return Call.fail("你没有修改机会，请联系管理员。");
        }
        if (!call.has("nickname")) {
            return Call.fail("请输入新姓名");
        }
        member.put("nickname", call.str("nickname"));
        member.put("nicknameEditCount", String.valueOf(edits(member, "nicknameEditCount") - 1));
        return Call.ok("修改成功");
    }

    private Object updateArea(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("该手机号未注册");
        }
        if (edits(member, "areaEditCount") < 1) {
            return Call.fail("你没有修改机会，请联系管理员。");
        }
        AccountApi.setArea(store, member, call);
        member.put("areaEditCount", String.valueOf(edits(member, "areaEditCount") - 1));
        return Call.ok("修改成功");
    }

    /** Keeps the uploaded "img" and makes it the member's avatar; path is its URL. */
    private Object uploadAvatar(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("该手机号未注册");
        }
        if (call.uploads().isEmpty()) {
            return Call.fail("请选择头像");
        }
        String path = call.saveUploads().get(0);
        member.put("avatar", path);
        return Call.ok("头像上传成功", "path", path);
    }

    /** The member's invitation code, made on first asking. */
    private Object invcode(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("该手机号未注册");
        }
        if (member.get("invcode") == null || String.valueOf(member.get("invcode")).isEmpty()) {
            member.put("invcode", "ZNL" + store.newId());
        }
        return Call.ok("", "invcode", member.get("invcode"));
    }

    /** The member's points (积分), 0 where none. */
    static int points(Map<String, Object> member) {
        return member == null ? 0 : number(member.get("points"), 0);
    }

    /**
     * Adds a row to the points log "ptsLogs" (what PtsLogs.ashx sends back): log_type "0" earned,
     * "1" spent; pts is the amount without a sign; by_url the other account of a gift.
     */
    static void logPoints(Store store, String loginId, String logType, int pts, String byType, String byUrl) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("login_id", loginId);
        row.put("log_type", logType);
        row.put("pts", String.valueOf(pts));
        row.put("by_type", byType);
        row.put("by_time", SharedApi.now());
        row.put("by_url", byUrl);
        store.insert("ptsLogs", row);
    }

    /** One page (10 rows, newest first) of the member's earned ("0") or spent ("1") points. */
    private Object ptsLogs(Call call) {
        List<Map<String, Object>> rows = SharedApi.newestFirst(store.where("ptsLogs",
                r -> call.str("login_id").equals(r.get("login_id")) && call.str("log_type").equals(r.get("log_type"))));
        return Store.page(rows, call.integer("page", 1), 10);
    }

    /** Moves points from the member to another account; both sides are logged. */
    private Object ptsGiven(Call call) {
        synchronized (store) {
            Map<String, Object> giver = call.shopMember();
            Map<String, Object> receiver = store.find("members", "loginId", call.str("to_user"));
            int pts = number(call.str("to_pts"), 0);
            if (giver == null || receiver == null) {
                return PayApi.result(0, "该账号不存在");
            }
            if (giver == receiver) {
                return PayApi.result(0, "不能赠送给自己");
            }
            if (pts < 1) {
                return PayApi.result(0, "请输入要赠送的积分");
            }
            if (pts > points(giver)) {
                return PayApi.result(0, "您的积分不够赠送");
            }
            giver.put("points", String.valueOf(points(giver) - pts));
            receiver.put("points", String.valueOf(points(receiver) + pts));
            logPoints(store, call.str("login_id"), "1", pts, "赠予", call.str("to_user"));
            logPoints(store, call.str("to_user"), "0", pts, "获赠", call.str("login_id"));
            return PayApi.result(1, "赠送成功");
        }
    }

    /**
     * The daily sign-in page (www.app-host.example/v2/sign/#/?s=…). The app puts the member in the fragment,
     * which a browser doesn't send, so the bare page moves it into the query; with it, the member is signed in
     * once a day for SIGN_POINTS points, and the page shows the total.
     */
    private String signPage(String query) throws Exception {
        Map<?, ?> login = ZnlServer.sealedParam(query, "s", SIGN_KEY);
        if (login == null) {
            return ZnlServer.html("每日签到", "<script>var q = location.hash.split('?')[1]; if (q) location.replace('?' + q);</script>");
        }
        Map<String, Object> member = store.find("members", "loginId", String.valueOf(login.get("login_id")));
        if (member == null) {
            return ZnlServer.html("每日签到", "<p>请先登录</p>");
        }
        String today = LocalDate.now().toString();
        String note = "今天已经签到过了";
        synchronized (store) {
            if (!today.equals(member.get("signDate"))) {
                member.put("signDate", today);
                member.put("points", String.valueOf(points(member) + SIGN_POINTS));
                logPoints(store, String.valueOf(member.get("loginId")), "0", SIGN_POINTS, "签到", "");
                note = "签到成功，积分+" + SIGN_POINTS;
            }
        }
        return ZnlServer.html("每日签到", "<p>" + member.get("nickname") + "</p><p>" + note + "</p><p>我的积分：" + points(member) + "</p>");
    }
}
