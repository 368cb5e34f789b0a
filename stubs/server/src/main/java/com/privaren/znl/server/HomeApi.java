/* Part of the server stand-in: the home screen — the office's icon grid and the home feed. */
package com.privaren.znl.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HomeApi {

    private final Store store;

    HomeApi(ZnlServer server) {
        store = server.store();
        server.on("homeIconNew", this::homeIcons);
        server.on("home/index", this::homeIndex);
    }

    /** The office's logo, name and icon grid, with the member's saved grid ("menus") if any. */
    private Object homeIcons(Call call) {
        Map<String, Object> office = store.find("offices", "officeCode", call.str("officeCode"));
        if (office == null) {
            return Call.fail("没有该单位的首页配置");
        }
        Map<String, Object> member = call.member();
        return Call.ok("", "officeLogo", office.get("officeLogo"), "officeName", office.get("officeName"),
                "homeLconList", store.table("icons"),
                "menus", member == null || member.get("menus") == null ? "" : member.get("menus"));
    }

    /** The banner and the newest videos and articles, as many as asked for. */
    private Object homeIndex(Call call) {
        return Call.ok("", "allvshow", store.table("banners"),
                "videoList", newest("videos", call.integer("pageSizeVideo", 8)),
                "articleList", newest("articles", call.integer("pageSizeArticle", 8)));
    }

    private List<Map<String, Object>> newest(String table, int count) {
        List<Map<String, Object>> rows = new ArrayList<>(store.table(table));
        rows.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get("updateDate"))).reversed());
        return Store.page(rows, 1, count);
    }
}
