/* Part of the server stand-in: news and farming skills — categories, article and video lists, details, search, experts, unread. */
package com.privaren.znl.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the CMS tables from /data/cms.json into the shared Store when it is constructed, and fails
 * hard if that merge throws, before registering its handlers. Categories form a tree through
 * parentId. under walks up that chain, so list, count and expert match items in a category or in
 * any of its descendants. read records one reads row per item and member, and unread then filters
 * those items out.
 */
class CmsApi {

    private static final String[] REGION = {"provinceId", "cityId", "countyId", "townId", "villageId"};

    private final Store store;

    CmsApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/cms.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("cms/category/getCategory", call -> children(call.str("parentId"), 2));
        server.on("cms/category/getChildCategoryByParentId", call -> Call.ok("", "childList", children(call.str("id"), 1)));
        server.on("cms/acticle/getArticleList", call -> list(call, "articles", "articleList"));
        server.on("cms/video/getVideoList", call -> list(call, "videos", "videoList"));
        server.on("getArticleWeb", this::article);
        server.on("cms/video/getVideoWeb", this::video);
        server.on("getInfoReadArticle", call -> unread(call, "articles", "articleList"));
        server.on("getInfoReadVideo", call -> unread(call, "videos", "videoList"));
        server.on("cms/rank", this::experts);
        server.on("cms/rank/rankDetails", this::expert);
    }

    /** The categories under parentId ("" = the top level), each with its children to the given depth. */
    private List<Map<String, Object>> children(String parentId, int depth) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> category : store.where("categories", c -> parentId.equals(c.get("parentId")))) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : new String[]{"id", "name", "module"}) {
                out.put(key, category.get(key));
            }
            out.put("childList", depth > 0 ? children(String.valueOf(category.get("id")), depth - 1) : new ArrayList<>());
            rows.add(out);
        }
        return rows;
    }

    /** Whether the category is the given one or lies under it ("" or none = every category). */
    private boolean under(Object categoryId, String ancestor) {
        // Example with string ids and categories 3, 2, 1 linked by parentId: under(3, "1") checks
        // 3, then 2, then 1 and returns true. An empty ancestor returns true at once. A chain that
        // ends in "" or a missing row returns false unless ancestor is empty.
        for (Object id = categoryId; id != null && !"".equals(id); ) {
            if (ancestor.isEmpty() || ancestor.equals(id)) return true;
            Map<String, Object> category = store.find("categories", "id", id);
            id = category == null ? null : category.get("parentId");
        }
        return ancestor.isEmpty();
    }

    /** The rows sorted newest first by updateDate (in place). */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get("updateDate"))).reversed());
        return rows;
    }

    /** One page (pnum, psize) of a category's items whose title holds the keyword, newest first. */
    private Object list(Call call, String table, String field) {
        List<Map<String, Object>> rows = newest(store.where(table, row -> under(row.get("categoryId"), call.str("categoryId"))
                && String.valueOf(row.get("title")).contains(call.str("title"))));
        return Call.ok("", field, Store.page(rows, call.integer("pnum", 1), call.integer("psize", 10)));
    }

    /** Finds an item, counts the view and marks it read by the member. */
    private Map<String, Object> read(Call call, String table) {
        Map<String, Object> item = store.find(table, "id", call.str("id"));
        if (item != null) {
            SharedApi.count(item, "hits", 1);
            String key = table + "/" + call.str("id") + "/" + call.str("loginId");
            if (call.has("loginId") && store.find("reads", "key", key) == null) {
                Map<String, Object> read = new LinkedHashMap<>();
                read.put("key", key);
                store.insert("reads", read);
            }
        }
        return item;
    }

    private Object article(Call call) {
        Map<String, Object> item = read(call, "articles");
        if (item == null) {
            return Call.fail("文章不存在");
        }
        return Call.ok("", "title", item.get("title"), "image", item.get("image"), "content", item.get("content"),
                "updateDate", item.get("updateDate"), "hits", item.get("hits"));
    }

    private Object video(Call call) {
        Map<String, Object> item = read(call, "videos");
        if (item == null) {
            return Call.fail("视频不存在");
        }
        return Call.ok("", "title", item.get("title"), "file", item.get("videoFile"), "image", item.get("image"),
                "description", item.get("description"), "content", item.get("content"), "fileTime", item.get("updateDate"),
                "hits", item.get("hits"), "likes", item.get("likes"));
    }

    /** The items for the member's region (rows naming no region are for all) that the member has not read yet, 10 a page. */
    private Object unread(Call call, String table, String field) {
        if (call.member() == null) {
            return Call.fail("请先登录");
        }
        List<Map<String, Object>> rows = newest(store.where(table, row -> {
            for (String level : REGION) {
                if (row.get(level) != null && !call.str(level).equals(row.get(level))) return false;
            }
            return store.find("reads", "key", table + "/" + row.get("id") + "/" + call.str("loginId")) == null;
        }));
        return Call.ok("", field, Store.page(rows, call.integer("pageNum", 1), 10));
    }

    private int count(String table, Object categoryId) {
        return store.where(table, row -> under(row.get("categoryId"), String.valueOf(categoryId))).size();
    }

    /** The experts (categories under parentId) whose name holds the keyword; one page (pnum, psize) of them. */
    private Object experts(Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> expert : store.where("categories", c -> call.str("parentId").equals(c.get("parentId"))
                && String.valueOf(c.get("name")).contains(call.str("name")))) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : new String[]{"id", "name", "proTitle", "image"}) {
                out.put(key, expert.get(key));
            }
            out.put("vrNum", String.valueOf(count("videos", expert.get("id"))));
            out.put("arNum", String.valueOf(count("articles", expert.get("id"))));
            rows.add(out);
        }
        return Call.ok("", "category", Store.page(rows, call.integer("pnum", 1), call.integer("psize", 20)));
    }

    private Object expert(Call call) {
        Map<String, Object> expert = store.find("categories", "id", call.str("id"));
        if (expert == null) {
            return Call.fail("专家不存在");
        }
        Map<String, Object> details = new LinkedHashMap<>();
        for (String key : new String[]{"image", "description", "videoFile", "videoImage"}) {
            details.put(key, expert.get(key));
        }
        List<Map<String, Object>> rankDetails = new ArrayList<>();
        rankDetails.add(details);
        return Call.ok("", "rankDetails", rankDetails,
                "article", newest(store.where("articles", row -> under(row.get("categoryId"), call.str("id")))));
    }
}
