/* Part of the server stand-in: seedlings — articles, varieties, supply and demand. */
package com.privaren.znl.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SeedApi {

    private final Store store;

    SeedApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/seed.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("miaomu/miaomuList", this::articles);
        server.on("miaomu/updateMiaomu", call -> hit("miaomu", call));
        server.on("miaomu/get", this::article);
        server.on("miaomu/uploadImage", call -> SharedApi.memberUpload(call, "0"));
        server.on("miaomu/addMiaomu", this::addArticle);
        server.on("miaomugq/miaomugqList", this::posts);
        server.on("miaomugq/updateMiaomugq", call -> hit("miaomugq", call));
        server.on("miaomugq/addMiaomugq", this::addPost);
    }

    /** Newest first by the given time field (text "yyyy-MM-dd HH:mm:ss"), then by id. */
    static List<Map<String, Object>> latest(List<Map<String, Object>> rows, String timeField) {
        List<Map<String, Object>> sorted = SharedApi.newestFirst(rows);
        sorted.sort((a, b) -> String.valueOf(b.get(timeField)).compareTo(String.valueOf(a.get(timeField))));
        return sorted;
    }

    /** Articles of a topic ("1" 推荐阅读, "2" 优系品种) whose title holds the searched words, paged by pageNo. */
    private Object articles(Call call) {
        String title = call.str("title");
        List<Map<String, Object>> rows = latest(store.where("miaomu", row -> call.str("topic").equals(row.get("topic"))
                && String.valueOf(row.get("title")).contains(title)), "filetime");
        return Call.ok("", "list", Store.page(rows, call.integer("pageNo", 1), call.integer("pageSize", 8)));
    }

    /** Counts a view of an article or a supply/demand post. */
    private Object hit(String table, Call call) {
        Map<String, Object> row = store.find(table, "id", call.str("id"));
        if (row == null) {
            return Call.fail("内容不存在");
        }
        if (!"hits".equals(call.str("type"))) {
            return Call.fail("不支持的修改类型");
        }
        SharedApi.count(row, "hits", 1);
        return Call.ok("");
    }

    private Object article(Call call) {
        Map<String, Object> row = store.find("miaomu", "id", call.str("id"));
        return row == null ? Call.fail("内容不存在") : Call.ok("", "obj", row);
    }

    /** A member's article in topic 1; its images are the ones the HTML body shows, the cover first. */
    private Object addArticle(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        if (!call.has("title")) {
            return Call.fail("请输入标题");
        }
        String content = call.str("contont");
        List<String> images = new ArrayList<>();
        if (call.has("image")) images.add(call.str("image"));
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(content);
        while (img.find()) {
            if (!images.contains(img.group(1))) images.add(img.group(1));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("topic", call.has("topic") ? call.str("topic") : "1");
        row.put("title", call.str("title"));
        row.put("disc", "");
        row.put("content", content);
        row.put("image", call.str("image"));
        row.put("video", call.str("video"));
        row.put("imagesList", images);
        row.put("hits", "0");
        row.put("comments", "0");
        row.put("type", "");
        row.put("writer", member.get("nickname"));
        row.put("loginId", member.get("loginId"));
        row.put("officeCode", call.str("officeCode"));
        row.put("filetime", SharedApi.now());
        store.insert("miaomu", row);
        return Call.ok("发布成功");
    }

    /** Buy ("1") or sell ("2") posts, newest first; an empty page is an empty list. */
    private Object posts(Call call) {
        List<Map<String, Object>> rows = latest(store.where("miaomugq", row -> call.str("type").equals(row.get("type"))), "filetime");
        return Call.ok("", "list", Store.page(rows, call.integer("pageNo", 1), call.integer("pageSize", 8)));
    }

    private Object addPost(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        String type = call.str("type");
        if (!Arrays.asList("1", "2").contains(type)) {
            return Call.fail("供求类型不正确");
        }
        for (String key : new String[]{"pinzhong", "nums", "phone", "contont"}) {
            if (!call.has(key)) {
                return Call.fail("信息未填写完整");
            }
        }
        if ("1".equals(type) && !call.has("address")) {
            return Call.fail("地址未填写");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("loginId", member.get("loginId"));
        row.put("nickname", member.get("nickname"));
        row.put("avatar", member.get("avatar"));
        row.put("content", call.str("contont"));
        for (String key : new String[]{"pinzhong", "nums", "guige", "phone", "address", "image", "officeCode"}) {
            row.put(key, call.str(key));
        }
        row.put("imagesList", SharedApi.split(call.str("image")));
        row.put("hits", "0");
        row.put("comments", "0");
        String now = SharedApi.now();
        row.put("createDate", now);
        row.put("filetime", now);
        store.insert("miaomugq", row);
        return Call.ok("发布成功");
    }
}
