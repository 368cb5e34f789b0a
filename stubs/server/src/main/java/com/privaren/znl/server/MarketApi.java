/* Part of the server stand-in: sell fruit, the market, the voting contest. */
package com.privaren.znl.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MarketApi {

    private final Store store;

    MarketApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/market.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("tosell/sellfruit/findAllSellfruit", this::fruitList);
        server.on("tosell/sellfruit/findSellfruitById", call -> detail("sellfruit", call));
        server.on("tosell/sellfruit/uploadfruitImgs", call -> SharedApi.memberUpload(call, "true"));
        server.on("tosell/sellfruit/uploadfruitVox", call -> SharedApi.memberUpload(call, "true"));
        server.on("tosell/sellfruit/addSellfruit", this::addFruit);
        server.on("tosell/sellganji/findAllSellganjji", this::ganjiList);
        server.on("tosell/sellganji/findSellganjjiById", call -> detail("sellganji", call));
        server.on("tosell/sellganji/uploadGanjiImgs", call -> SharedApi.memberUpload(call, "true"));
        server.on("tosell/sellganji/uploadGanjiVox", call -> SharedApi.memberUpload(call, "true"));
        server.on("tosell/sellganji/addSellganjji", this::addGanji);
        server.on("hd/hdconfig", this::hdConfig);
        server.on("signup/list", this::entries);
        server.on("signup/tp", this::vote);
        server.on("signup/uploadImage", call -> SharedApi.memberUpload(call, "0"));
        server.on("signup/save", this::enter);
    }

    /** Offers of all members, or with isDemo "0"/"1" of ordinary / demonstration households, newest first. */
    private Object fruitList(Call call) {
        String demo = call.str("isDemo");
        List<Map<String, Object>> rows = SharedApi.newestFirst(store.where("sellfruit", r -> demo.isEmpty() || demo.equals(r.get("isDemo"))));
        return Call.ok("", "sellfruitList", Store.page(rows, call.integer("pageNum", 1), call.integer("pageSize", 8)));
    }

    /** Supply ("0") or buy ("1") posts, newest first. */
    private Object ganjiList(Call call) {
        List<Map<String, Object>> rows = SharedApi.newestFirst(store.where("sellganji", r -> call.str("mtype").equals(r.get("mtype"))));
        return Call.ok("", "sellganjiList", Store.page(rows, call.integer("pageNum", 1), call.integer("pageSize", 8)));
    }

    /** One post with its images as a list and the first voice clip; each view counts a hit. */
    private Object detail(String table, Call call) {
        Map<String, Object> row = store.find(table, "id", call.str("id"));
        if (row == null) {
            return Call.fail("信息不存在");
        }
        SharedApi.count(row, "hits", 1);
        Map<String, Object> reply = Call.ok("");
        reply.putAll(row);
        reply.put("imgsList", SharedApi.split(row.get("imgs")));
        List<String> voices = SharedApi.split(row.get("vox"));
        reply.put("vox", voices.isEmpty() ? "" : voices.get(0));
        return reply;
    }

    private Object addFruit(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        if (!call.has("kind") || !call.has("content")) {
            return Call.fail("标题和内容不能为空");
        }
        Map<String, Object> row = post(call, member, "kind", "amount", "spec", "phone");
        row.put("isDemo", "1".equals(member.get("isDemo")) ? "1" : "0");
        store.insert("sellfruit", row);
        return Call.ok("发布成功");
    }

    private Object addGanji(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        if (!call.has("title") || !call.has("content")) {
            return Call.fail("标题和内容不能为空");
        }
        Map<String, Object> row = post(call, member, "title");
        row.put("mtype", "1".equals(call.str("mtype")) ? "1" : "0");
        store.insert("sellganji", row);
        return Call.ok("发布成功");
    }

    /** A new post of the member with the common fields and the given ones. */
    private static Map<String, Object> post(Call call, Map<String, Object> member, String... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("loginId", member.get("loginId"));
        row.put("nickname", member.get("nickname"));
        row.put("avatar", member.get("avatar"));
        for (String key : fields) {
            row.put(key, call.str(key));
        }
        for (String key : new String[]{"content", "imgs", "vox", "videoUrl"}) {
            row.put(key, call.str(key));
        }
        row.put("created", SharedApi.now());
        row.put("hits", "0");
        row.put("comments", "0");
        return row;
    }

    /** The newest contest. */
    private Map<String, Object> currentContest() {
        List<Map<String, Object>> configs = SharedApi.newestFirst(store.table("hdconfig"));
        return configs.isEmpty() ? null : configs.get(0);
    }

    private static Map<String, Object> status(boolean ok, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("resultStatus", ok ? "true" : "false");
        reply.put("resultMsg", msg);
        return reply;
    }

    private Object hdConfig(Call call) {
        Map<String, Object> config = currentContest();
        if (config == null) {
            return status(false, "暂无活动");
        }
        Map<String, Object> reply = status(true, "");
        reply.put("configList", config);
        return reply;
    }

    /** "活动未开始" / "活动已结束" outside the contest's dates, else null. */
    private static String closed(Map<String, Object> config) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long now = System.currentTimeMillis();
            if (now < format.parse(String.valueOf(config.get("startDate"))).getTime()) return "活动未开始";
            if (now > format.parse(String.valueOf(config.get("endDate"))).getTime()) return "活动已结束";
            return null;
        } catch (ParseException e) {
            return "活动已结束";
        }
    }

    private static int tickets(Map<String, Object> entry) {
        Object value = entry.get("ticketNum");
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    /** Entries of a contest by number, found by number (code) or by a part of the name (own). */
    private Object entries(Call call) {
        String code = call.str("code");
        String own = call.str("own");
        List<Map<String, Object>> rows = store.where("signups", r -> call.str("configId").equals(r.get("configId"))
                && (code.isEmpty() || code.equals(r.get("code")))
                && (own.isEmpty() || String.valueOf(r.get("own")).contains(own)));
        rows.sort(Comparator.comparingInt(r -> Integer.parseInt(String.valueOf(r.get("code")))));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> row : Store.page(rows, call.integer("pageNum", 1), call.integer("pageSize", 10))) {
            Map<String, Object> out = new LinkedHashMap<>(row);
            out.put("ticketNum", tickets(row));
            page.add(out);
        }
        return Call.ok("", "list", page);
    }

    /** As the contest's rules say: while it runs, each member may vote for the same entry once a day. */
    private synchronized Object vote(Call call) {
        Map<String, Object> entry = store.find("signups", "id", call.str("id"));
        if (entry == null) {
            return status(false, "作品不存在");
        }
        if (call.member() == null) {
            return status(false, "请先登录");
        }
        Map<String, Object> config = store.find("hdconfig", "id", entry.get("configId"));
        String closed = config == null ? "活动已结束" : closed(config);
        if (closed != null) {
            return status(false, closed);
        }
        String key = entry.get("id") + "/" + call.str("loginId") + "/" + SharedApi.now().substring(0, 10);
        if (store.find("votes", "key", key) != null) {
            return status(false, "今天已经给该作品投过票了");
        }
        Map<String, Object> vote = new LinkedHashMap<>();
        vote.put("key", key);
        store.insert("votes", vote);
        entry.put("ticketNum", tickets(entry) + 1);
        return status(true, "投票成功");
    }

    /** Enters the member in the contest with the next number; one entry each. */
    private synchronized Object enter(Call call) {
        Map<String, Object> member = call.shopMember();
        if (member == null) {
            return status(false, "请先登录");
        }
        Map<String, Object> config = store.find("hdconfig", "id", call.str("configId"));
        if (config == null) {
            return status(false, "活动不存在");
        }
        String closed = closed(config);
        if (closed != null) {
            return status(false, closed);
        }
        List<Map<String, Object>> entries = store.where("signups", r -> call.str("configId").equals(r.get("configId")));
        for (Map<String, Object> entry : entries) {
            if (call.str("login_id").equals(entry.get("loginId"))) {
                return status(false, "您已经报名过了");
            }
        }
        List<String> images = SharedApi.split(call.str("path"));
        if (images.isEmpty()) {
            return status(false, "最少上传一张图片");
        }
        int code = 0;
        for (Map<String, Object> entry : entries) {
            code = Math.max(code, Integer.parseInt(String.valueOf(entry.get("code"))));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("configId", config.get("id"));
        row.put("loginId", member.get("loginId"));
        row.put("code", String.valueOf(code + 1));
        row.put("ticketNum", 0);
        row.put("imagesList", images);
        for (String key : new String[]{"own", "address", "mianji", "pinzhong", "touru", "chl", "phone", "description"}) {
            row.put(key, call.str(key));
        }
        store.insert("signups", row);
        return status(true, "报名成功，编号" + (code + 1) + "号");
    }
}
