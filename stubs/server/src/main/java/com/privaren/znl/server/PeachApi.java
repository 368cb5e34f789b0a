/* Part of the server stand-in: the peach alliance. */
package com.privaren.znl.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PeachApi {

    private static final String LOG_TYPE = "fru_orchard_logs";

    private final Store store;

    PeachApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/peach.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("orchard/isLianMeng", call -> Call.ok("", "flag", alliance(call) != null));
        server.on("orchard/orchardLogs/identityWhat", call -> Call.ok("", "identity", identity(call)));
        server.on("orchard/orchardLogs/list", this::logs);
        server.on("orchard/orchardLogs/hzApplyList", call -> pending(call, "1"));
        server.on("orchard/orchardLogs/zzApplyList", call -> pending(call, "2"));
        server.on("orchard/orchardLogs/teacherApplyList", call -> pending(call, "3"));
        server.on("orchard/orchardLogs/audit", this::audit);
        server.on("orchard/orchardLogs/save", this::saveLog);
        server.on("cms/likes", this::like);
        server.on("cms/reply", this::reply);
        server.on("tao/taoActicleList", this::articles);
        server.on("tao/updateTaoActicle", this::countHit);
        server.on("tao/get", this::article);
    }

    /** The member's row in the alliance, or null when the member is not in it. */
    private Map<String, Object> alliance(Call call) {
        return store.find("taoAlliance", "loginId", call.str("loginId"));
    }

    /** "1" president, "2" station head, "3" teacher: the audit level the member signs; "0" none. */
    private String identity(Call call) {
        Map<String, Object> row = alliance(call);
        return row == null ? "0" : String.valueOf(row.get("identity"));
    }

    /** Logs as the feed shows them: newest first, with their replies. */
    private Object page(Call call, List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> log : Store.page(SharedApi.newestFirst(rows), call.integer("pageNum", 1), call.integer("pageSize", 8))) {
            Map<String, Object> out = new LinkedHashMap<>(log);
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> reply : store.where("orchardLogReplies", r -> LOG_TYPE.equals(r.get("bizType"))
                    && String.valueOf(log.get("id")).equals(r.get("bizKey")))) {
                replies.add(OrchardApi.pick(reply, "id", "rloginId", "rname", "cloginId", "cname", "content"));
            }
            out.put("replyList", replies);
            list.add(out);
        }
        return Call.ok("", "list", list);
    }

    /** The logs of one kind of orchard (ntype), or of one orchard (oid). */
    private Object logs(Call call) {
        return page(call, store.where("orchardLogs", l -> call.str("ntype").equals(l.get("ntype"))
                && (!call.has("oid") || call.str("oid").equals(l.get("oid")))));
    }

    /** The logs that passed the level below the auditor's and wait for the auditor. */
    private Object pending(Call call, String level) {
        if (!level.equals(identity(call))) {
            return Call.fail("您没有审核权限");
        }
        String below = String.valueOf(Integer.parseInt(level) - 1);
        return page(call, store.where("orchardLogs", l -> call.str("ntype").equals(l.get("ntype")) && below.equals(l.get("audit"))));
    }

    private Object audit(Call call) {
        String level = identity(call);
        if ("0".equals(level) || !level.equals(call.str("audit"))) {
            return Call.fail("您没有审核权限");
        }
        Map<String, Object> log = store.find("orchardLogs", "id", call.str("id"));
        if (log == null || !String.valueOf(Integer.parseInt(level) - 1).equals(log.get("audit"))) {
            return Call.fail("该记录不在待审核状态");
        }
        log.put("audit", level);
        return Call.ok("审核成功");
    }

    /** A log of one of the member's orchards, waiting for the first audit. */
    private Object saveLog(Call call) {
        Map<String, Object> member = call.member();
        Map<String, Object> orchard = store.find("orchards", "id", call.str("oid"));
        if (member == null || orchard == null || !call.str("loginId").equals(orchard.get("loginId"))) {
            return Call.fail("果园不存在");
        }
        if (!call.has("content")) {
            return Call.fail("填写工作内容");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("oid", call.str("oid"));
        row.put("loginId", call.str("loginId"));
        row.put("owner", member.get("nickname"));
        row.put("img", member.get("avatar"));
        row.put("content", call.str("content"));
        row.put("dateStr", call.str("fileTime"));
        row.put("ntype", call.str("ntype"));
        row.put("audit", "0");
        row.put("resone", "0");
        row.put("likes", "0");
        row.put("imgsList", list(call.str("imgs")));
        row.put("videoList", list(call.str("video")));
        store.insert("orchardLogs", row);
        return Call.ok("保存成功");
    }

    private static List<String> list(String csv) {
        List<String> items = new ArrayList<>(Arrays.asList(csv.split(",")));
        items.removeIf(String::isEmpty);
        return items;
    }

    private Object like(Call call) {
        Map<String, Object> log = store.find("orchardLogs", "id", call.str("bizKey"));
        if (log == null || !LOG_TYPE.equals(call.str("bizType"))) {
            return Call.fail("内容不存在");
        }
        String key = call.str("bizType") + "/" + call.str("bizKey") + "/" + call.str("loginId");
        if (store.find("orchardLogLikes", "key", key) != null) {
            return Call.fail("您已经点过赞了");
        }
        Map<String, Object> like = new LinkedHashMap<>();
        like.put("key", key);
        store.insert("orchardLogLikes", like);
        SharedApi.count(log, "likes", 1);
        return Call.ok("点赞成功");
    }

    private Object reply(Call call) {
        if (store.find("orchardLogs", "id", call.str("bizKey")) == null || !LOG_TYPE.equals(call.str("bizType"))) {
            return Call.fail("内容不存在");
        }
        if (!call.has("content")) {
            return Call.fail("没有输入文字");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"bizKey", "bizType", "rloginId", "rname", "cloginId", "cname", "content"}) {
            row.put(key, call.str(key));
        }
        row.put("created", SharedApi.now());
        store.insert("orchardLogReplies", row);
        return Call.ok("回复成功");
    }

    /** Technical articles, newest first, those whose title holds the search words when given. */
    private Object articles(Call call) {
        String title = call.str("title");
        List<Map<String, Object>> rows = SharedApi.newestFirst(store.where("taoArticles",
                a -> String.valueOf(a.get("title")).contains(title)));
        return Call.ok("", "list", Store.page(rows, call.integer("pageNo", 1), call.integer("pageSize", 8)));
    }

    private Object countHit(Call call) {
        Map<String, Object> article = store.find("taoArticles", "id", call.str("id"));
        if (article == null) {
            return Call.fail("文章不存在");
        }
        if ("hits".equals(call.str("type"))) {
            SharedApi.count(article, "hits", 1);
        }
        return Call.ok("");
    }

    private Object article(Call call) {
        Map<String, Object> article = store.find("taoArticles", "id", call.str("id"));
        if (article == null) {
            return Call.fail("文章不存在");
        }
        return Call.ok("", "obj", article);
    }
}
