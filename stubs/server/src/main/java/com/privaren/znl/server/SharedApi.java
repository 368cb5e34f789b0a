/* Part of the server stand-in: what every module shares — comments and their likes, favourites, file uploads. */
package com.privaren.znl.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class SharedApi {

    /** The table that holds the items of each comment / favourite type. */
    static final Map<String, String> ITEM_TABLES = new LinkedHashMap<>();

    static {
        ITEM_TABLES.put("article", "articles");
        ITEM_TABLES.put("video", "videos");
        ITEM_TABLES.put("tao", "taoArticles");
        ITEM_TABLES.put("miaomu", "miaomu");
        ITEM_TABLES.put("miaomugongqiu", "miaomugq");
        ITEM_TABLES.put("seed", "miaomugq");
        ITEM_TABLES.put("sellfruit", "sellfruit");
        ITEM_TABLES.put("sellganji", "sellganji");
        ITEM_TABLES.put("message", "messages");
        ITEM_TABLES.put("messageTao", "messages");
    }

    private final Store store;

    SharedApi(ZnlServer server) {
        store = server.store();
        server.on("all/comments/getCommentsByCid", this::comments);
        server.on("home/sign/addComments", this::addComment);
        server.on("all/comments/like", this::like);
        server.on("wytw/zxzx/addComment/uploadCommentVoice", call -> upload(call, "true", "没有收到文件"));
        server.on("upload/video", call -> upload(call, "true", "没有收到文件"));
        server.on("fav/addFav", this::addFav);
        server.on("fav/getFavByLoginId", this::favourites);
        server.on("fav/delFav", this::delFav);
        server.on("fav/getFavShow", this::favShow);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Newest first by id (ids grow as rows are added). */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get("id"))), Long.parseLong(String.valueOf(a.get("id")))));
        return sorted;
    }

    /** The parts of a comma-separated text (a path of URLs, a list of ids), trimmed, empty ones left out; none for null. */
    static List<String> split(Object joined) {
        List<String> parts = new ArrayList<>();
        for (String part : String.valueOf(joined == null ? "" : joined).split(",")) {
            if (!part.trim().isEmpty()) parts.add(part.trim());
        }
        return parts;
    }

    /** Adds n to a row's count field (kept as text, as the app reads it). */
    static void count(Map<String, Object> row, String field, int n) {
        if (row == null) return;
        int value;
        try {
            value = Integer.parseInt(String.valueOf(row.get(field)));
        } catch (NumberFormatException e) {
            value = 0;
        }
        row.put(field, String.valueOf(value + n));
    }

    private Map<String, Object> item(String type, String id) {
        String table = ITEM_TABLES.get(type);
        return table == null ? null : store.find(table, "id", id);
    }

    /** Top-level comments of (type, cid), newest first, each with its replies and fid = its own id. */
    private Object comments(Call call) {
        List<Map<String, Object>> top = newestFirst(store.where("comments", c -> call.str("type").equals(c.get("type"))
                && call.str("cid").equals(c.get("cid")) && "0".equals(c.get("fid"))));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> comment : Store.page(top, call.integer("pageNum", 1), call.integer("pageSize", 10))) {
            Map<String, Object> out = new LinkedHashMap<>(comment);
            out.put("fid", comment.get("id"));
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> reply : store.where("comments", r -> String.valueOf(comment.get("id")).equals(r.get("fid")))) {
                Map<String, Object> r = new LinkedHashMap<>();
                for (String key : new String[]{"loginId", "nickname", "floginId", "fnickname", "ccontent", "voice"}) {
                    r.put(key, reply.get(key));
                }
                replies.add(r);
            }
            out.put("fcommentList", replies);
            page.add(out);
        }
        return Call.ok("", "commentList", page);
    }

    /** A top-level comment under (type, cid), or with cid "0" a reply to comment fid. */
    private Object addComment(Call call) {
        if (!call.has("content") && !call.has("voice")) {
            return Call.fail("评论内容不能为空");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        String type = call.str("type");
        String cid = call.str("cid");
        String fid = call.has("fid") ? call.str("fid") : "0";
        if ("0".equals(cid)) {
            Map<String, Object> parent = store.find("comments", "id", fid);
            if (parent == null) {
                return Call.fail("回复的评论不存在");
            }
            type = String.valueOf(parent.get("type"));
            cid = String.valueOf(parent.get("cid"));
        } else {
            fid = "0";
        }
        for (String key : new String[]{"loginId", "nickname", "avatar", "floginId", "fnickname", "voice"}) {
            row.put(key, call.str(key));
        }
        Map<String, Object> member = call.member();
        row.put("mtype", member == null ? "" : member.get("mtype"));
        row.put("type", type);
        row.put("cid", cid);
        row.put("fid", fid);
        row.put("ccontent", call.str("content"));
        row.put("ctime", now());
        row.put("likes", "0");
        store.insert("comments", row);
        count(item(type, cid), "comments", 1);
        return Call.ok("评论成功");
    }

    private Object like(Call call) {
        Map<String, Object> comment = store.find("comments", "id", call.str("id"));
        if (comment == null) {
            return Call.fail("评论不存在");
        }
        String key = call.str("id") + "/" + call.str("loginId");
        if (store.find("commentLikes", "key", key) != null) {
            return Call.fail("您已经点过赞了");
        }
        Map<String, Object> like = new LinkedHashMap<>();
        like.put("key", key);
        store.insert("commentLikes", like);
        count(comment, "likes", 1);
        return Call.ok("点赞成功");
    }

    /**
     * Every module's upload: stores the uploaded files; path is their URLs, comma-separated, with the
     * resultStatu its caller expects on success ("true", or "0" where the app checks for that); none is
     * the refusal when no file came.
     */
    static Map<String, Object> upload(Call call, String okStatus, String none) {
        List<String> urls = call.saveUploads();
        if (urls.isEmpty()) {
            return Call.fail(none);
        }
        Map<String, Object> reply = Call.ok("上传成功", "path", String.join(",", urls));
        reply.put("resultStatu", okStatus);
        return reply;
    }

    /** The upload of a post's images or voice, for a logged-in member only. */
    static Map<String, Object> memberUpload(Call call, String okStatus) {
        return call.member() == null ? Call.fail("请先登录") : upload(call, okStatus, "没有收到文件");
    }

    private Object addFav(Call call) {
        String loginId = call.str("loginId");
        if (!store.where("favs", f -> loginId.equals(f.get("loginId")) && call.str("favType").equals(f.get("favType"))
                && call.str("favId").equals(f.get("favId"))).isEmpty()) {
            return Call.fail("已经收藏过了");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"loginId", "favId", "favTitle", "favType", "favUrl"}) {
            row.put(key, call.str(key));
        }
        row.put("created", now());
        store.insert("favs", row);
        return Call.ok("收藏成功");
    }

    private Object favourites(Call call) {
        List<Map<String, Object>> mine = newestFirst(store.where("favs", f -> call.str("loginId").equals(f.get("loginId"))));
        return Call.ok("", "favList", Store.page(mine, call.integer("pageNum", 1), call.integer("pageSize", 10)));
    }

    private Object delFav(Call call) {
        Map<String, Object> fav = store.find("favs", "id", call.str("id"));
        if (fav == null || !call.str("loginId").equals(fav.get("loginId"))) {
            return Call.fail("收藏不存在");
        }
        store.table("favs").remove(fav);
        return Call.ok("删除成功");
    }

    /**
     * The seedling item a favourite or a banner names — an article, or for a "seed" favourite a
     * supply post (its variety as the title) — or for type "tao" a peach article, with fileTime as
     * epoch milliseconds (the data's times are China time, as the app formats them).
     */
    private Object favShow(Call call) {
        Map<String, Object> item = store.find("tao".equals(call.str("type")) ? "taoArticles" : "miaomu", "id", call.str("id"));
        if (item == null && (item = store.find("miaomugq", "id", call.str("id"))) != null) {
            item = new LinkedHashMap<>(item);
            item.put("title", item.get("pinzhong"));
        }
        if (item == null) {
            return Call.fail("内容不存在");
        }
        long fileTime;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            fileTime = format.parse(String.valueOf(item.get("filetime"))).getTime();
        } catch (Exception e) {
            fileTime = System.currentTimeMillis();
        }
        return Call.ok("", "title", item.get("title"), "content", item.get("content"), "video", item.get("video"),
                "hits", item.get("hits"), "comments", item.get("comments"), "fileTime", String.valueOf(fileTime));
    }
}
