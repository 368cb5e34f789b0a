/* Part of the server stand-in: the home screen — the office's icon grid, the member's saved grid, the home feed, and the weather service (op.juhe.cn, a third party) for the member's city. */
package com.privaren.znl.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApi {

    private final Store store;

    HomeApi(ZnlServer server) {
        store = server.store();
        server.on("homeIconNew", this::homeIcons);
        server.on("home/index", this::homeIndex);
        server.on("home/sign/updateHomeHomeIcon", this::saveIcons);
        server.on("onebox/weather/query", this::weather);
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
        return Store.page(CmsApi.newest(new ArrayList<>(store.table(table))), 1, count);
    }

    /** Keeps the member's grid (the JSON array the app sends) as "menus", which homeIconNew hands back. */
    private Object saveIcons(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        if (!call.str("homeIcon").startsWith("[{")) {
            return Call.fail("最少选择一个栏目");
        }
        member.put("menus", call.str("homeIcon"));
        return Call.ok("保存成功");
    }

    /** The weather service's answer for a city of the data file ("weather" in data/cms.json): today's weather and the days ahead, dated from today. */
    private Object weather(Call call) {
        Map<String, Object> city = store.find("weather", "city", call.str("cityname"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (city == null) {
            reply.put("reason", "暂不支持该城市");
            reply.put("result", null);
            reply.put("error_code", 207301);
            return reply;
        }
        LocalDate today = LocalDate.now();
        Map<String, Object> realtime = new LinkedHashMap<>();
        realtime.put("city_name", city.get("city"));
        realtime.put("date", today.toString());
        realtime.put("weather", city.get("realtime"));
        List<Map<String, Object>> days = new ArrayList<>();
        List<?> forecast = (List<?>) city.get("forecast");
        for (int i = 0; i < forecast.size(); i++) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", today.plusDays(i).toString());
            day.put("info", forecast.get(i));
            days.add(day);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("realtime", realtime);
        data.put("weather", days);
        reply.put("reason", "查询成功");
        reply.put("result", Collections.singletonMap("data", data));
        reply.put("error_code", 0);
        return reply;
    }
}
