/* Part of the server stand-in: my orchards — archives and their page, grading, management logs, grading data. */
package com.privaren.znl.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrchardApi {

    /** The archive fields of an orchard (orchard/getOrchard, orchard/SaveOrchard). */
    private static final String[] ARCHIVE = {"owner", "age", "address", "fruitSort", "fruitMou", "fruitAge", "fruitNums",
            "hasZnlService", "provinceId", "cityId", "countyId", "townId", "villageId", "structTime", "lineSpace"};
    /** The archive's fields that its page shows, and their labels (those of the archive screen). */
    private static final String[][] PAGE = {{"owner", "姓名"}, {"fruitSort", "果园品种"}, {"fruitMou", "亩数"},
            {"fruitAge", "定植日期"}, {"fruitNums", "株数"}, {"structTime", "扣棚时间"}, {"lineSpace", "株行间距"}};
    /** The key the work-log feed encrypts the orchard page's aesEntity with (PeachTwoAdapter). */
    private static final String PAGE_KEY = "YOUR_AES_KEY_16B";
    private static final String[] GRADE = {"spec", "boxSpec", "inboxNum", "houseName", "houseAddr"};

    private final Store store;

    OrchardApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/orchard.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("orchard/getPserson", this::myOrchards);
        server.onPage("/f/orchard/info", this::archivePage);
        server.on("orchard/getFruType", call -> Call.ok("", "list", store.table("fruitTypes")));
        server.on("orchard/oimg", this::uploadCover);
        server.on("orchard/SaFruitInfo", this::addOrchard);
        server.on("orchard/fruUpdate", this::updateOrchard);
        server.on("orchard/fruDelete", this::deleteOrchard);
        server.on("orchard/getOrchard", this::archive);
        server.on("orchard/SaveOrchard", this::saveArchive);
        server.on("grade/selectFruitgradeInfo", this::grades);
        server.on("grade/saveFruitfradeInfo", this::addGrade);
        server.on("grade/updateFruitfradeInfo", this::updateGrade);
        server.on("grade/deleteFruitgrade", this::deleteGrade);
        server.on("grade/selectFruitgrade", this::gradesByType);
        server.on("fruitLogs/GetFruitLog", this::fruitLogs);
        server.on("fruitLogs/logsImg", call -> SharedApi.upload(call, "true", "没有收到图片"));
        server.on("fruitLogs/saveFruitLog", this::saveFruitLog);
    }

    /** The orchard with that id when the call's member owns it, else null. */
    private Map<String, Object> mine(Call call, String id) {
        Map<String, Object> orchard = store.find("orchards", "id", id);
        return orchard != null && call.str("loginId").equals(orchard.get("loginId")) ? orchard : null;
    }

    /** The member's orchards, oldest first; with ntype only those of that kind (5 = peach). */
    private Object myOrchards(Call call) {
        if (call.member() == null) {
            return Call.fail("用户不存在");
        }
        List<Map<String, Object>> rows = store.where("orchards", o -> call.str("loginId").equals(o.get("loginId"))
                && (!call.has("ntype") || call.str("ntype").equals(o.get("ntype"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(pick(row, "id", "oname", "cover", "fruitSort", "type", "ntype"));
        }
        return Call.ok("", "perOrchard", list);
    }

    private Object uploadCover(Call call) {
        List<String> urls = call.saveUploads();
        if (urls.isEmpty()) {
            return Call.fail("没有收到图片");
        }
        return Call.ok("上传成功", "id", call.str("id"), "path", urls.get(0));
    }

    /** The kind's id for a kind name, where the app sent none. */
    private String ntype(Call call) {
        if (call.has("ntype")) {
            return call.str("ntype");
        }
        Map<String, Object> kind = store.find("fruitTypes", "type", call.str("type"));
        return kind == null ? "" : String.valueOf(kind.get("id"));
    }

    private Object addOrchard(Call call) {
        if (call.member() == null) {
            return Call.fail("用户不存在");
        }
        if (!call.has("oname") || !call.has("type") || !call.has("path")) {
            return Call.fail("果园信息不完整");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : ARCHIVE) {
            row.put(key, "");
        }
        row.put("loginId", call.str("loginId"));
        row.put("oname", call.str("oname"));
        row.put("owner", call.str("owner"));
        row.put("type", call.str("type"));
        row.put("ntype", ntype(call));
        row.put("cover", call.str("path"));
        // "0" marks an orchard whose archive was never filled in.
        row.put("address", "0");
        row.put("hasZnlService", "0");
        store.insert("orchards", row);
        return Call.ok("添加成功");
    }

    private Object updateOrchard(Call call) {
        Map<String, Object> orchard = mine(call, call.str("id"));
        if (orchard == null) {
            return Call.fail("果园不存在");
        }
        if (call.has("oname")) orchard.put("oname", call.str("oname"));
        if (call.has("type")) orchard.put("type", call.str("type"));
        if (call.has("ntype")) orchard.put("ntype", call.str("ntype"));
        if (call.has("path")) orchard.put("cover", call.str("path"));
        return Call.ok("修改成功");
    }

    private Object deleteOrchard(Call call) {
        Map<String, Object> orchard = store.find("orchards", "id", call.str("id"));
        if (orchard == null) {
            return Call.fail("果园不存在");
        }
        store.table("orchards").remove(orchard);
        return Call.ok("删除成功");
    }

    private Object archive(Call call) {
        Map<String, Object> orchard = mine(call, call.str("id"));
        if (orchard == null) {
            return Call.fail("果园不存在");
        }
        return Call.ok("", "Orchard", orchard);
    }

    /** An orchard's archive as a plain page (app.example:9901/f/orchard/info?aesEntity=…, from the work-log feed). */
    private String archivePage(String query) throws Exception {
        Map<?, ?> entity = ZnlServer.sealedParam(query, "aesEntity", PAGE_KEY);
        Map<String, Object> orchard = store.find("orchards", "id", String.valueOf(entity.get("id")));
        if (orchard == null) {
            return ZnlServer.html("果园档案", "<p>果园不存在</p>");
        }
        StringBuilder body = new StringBuilder("<p>" + orchard.get("oname") + "（" + orchard.get("type") + "）</p>");
        for (String[] field : PAGE) {
            body.append("<p>").append(field[1]).append("：").append(orchard.getOrDefault(field[0], "")).append("</p>");
        }
        return ZnlServer.html("果园档案", body.toString());
    }

    private Object saveArchive(Call call) {
        Map<String, Object> orchard = mine(call, call.str("id"));
        if (orchard == null) {
            return Call.fail("果园不存在");
        }
        for (String key : ARCHIVE) {
            orchard.put(key, call.str(key));
        }
        return Call.ok("保存成功");
    }

    private Object grades(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> grade : store.where("fruitGrades", g -> call.str("oid").equals(g.get("oid"))
                && call.str("loginId").equals(g.get("loginId")))) {
            list.add(pick(grade, "id", "loginId", "spec", "boxSpec", "inboxNum", "houseName", "houseAddr"));
        }
        return Call.ok("", "FruitgradeList", list);
    }

    /** A grading record of one of the member's orchards; five at most for an orchard. */
    private Object addGrade(Call call) {
        String oid = call.str("oid");
        if (mine(call, oid) == null) {
            return Call.fail("果园不存在");
        }
        if (store.where("fruitGrades", g -> oid.equals(g.get("oid"))).size() >= 5) {
            return Call.fail("只能添加五条!");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("oid", oid);
        row.put("loginId", call.str("loginId"));
        for (String key : GRADE) {
            row.put(key, call.str(key));
        }
        store.insert("fruitGrades", row);
        return Call.ok("添加成功");
    }

    private Map<String, Object> myGrade(Call call) {
        Map<String, Object> grade = store.find("fruitGrades", "id", call.str("id"));
        return grade != null && call.str("loginId").equals(grade.get("loginId")) ? grade : null;
    }

    private Object updateGrade(Call call) {
        Map<String, Object> grade = myGrade(call);
        if (grade == null) {
            return Call.fail("分级记录不存在");
        }
        for (String key : GRADE) {
            grade.put(key, call.str(key));
        }
        return Call.ok("修改成功");
    }

    private Object deleteGrade(Call call) {
        Map<String, Object> grade = myGrade(call);
        if (grade == null) {
            return Call.fail("分级记录不存在");
        }
        store.table("fruitGrades").remove(grade);
        return Call.ok("删除成功");
    }

    /** Every member's grading records for orchards of one kind, newest first, with the orchard's owner and cover. */
    private Object gradesByType(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> grade : SharedApi.newestFirst(store.table("fruitGrades"))) {
            Map<String, Object> orchard = store.find("orchards", "id", grade.get("oid"));
            if (orchard == null || !call.str("type").equals(orchard.get("type"))) continue;
            Map<String, Object> row = pick(grade, "loginId", "inboxNum", "houseAddr");
            row.put("owner", orchard.get("owner"));
            String sort = String.valueOf(orchard.get("fruitSort"));
            row.put("fruitSort", sort.isEmpty() ? orchard.get("type") : sort);
            row.put("cover", orchard.get("cover"));
            list.add(row);
        }
        return Call.ok("", "gradeList", Store.page(list, call.integer("pnum", 1), call.integer("psize", 10)));
    }

    /** Every work stage, each with the orchard's entry for it (code "1") or none yet (code "0"). */
    private Object fruitLogs(Call call) {
        String oid = call.str("id");
        if (mine(call, oid) == null) {
            return Call.fail("果园不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> stage : store.table("fruitLogTypes")) {
            Map<String, Object> entry = entry(oid, String.valueOf(stage.get("key")));
            Map<String, Object> row = entry == null ? new LinkedHashMap<>() : new LinkedHashMap<>(entry);
            row.put("oid", oid);
            row.put("logType", stage.get("name"));
            row.put("logTypeKey", stage.get("key"));
            row.put("code", entry == null ? "0" : "1");
            list.add(row);
        }
        return Call.ok("", "chFruitlogs", list);
    }

    private Map<String, Object> entry(String oid, String key) {
        List<Map<String, Object>> rows = store.where("fruitLogs", l -> oid.equals(l.get("oid")) && key.equals(l.get("logTypeKey")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the stage's entry (aid empty) or changes the entry aid; imgs is a comma list that may start with ",". */
    private Object saveFruitLog(Call call) {
        String oid = call.str("id");
        if (mine(call, oid) == null) {
            return Call.fail("果园不存在");
        }
        Map<String, Object> entry;
        if (call.has("aid")) {
            entry = store.find("fruitLogs", "id", call.str("aid"));
            if (entry == null || !oid.equals(entry.get("oid"))) {
                return Call.fail("记录不存在");
            }
        } else {
            if (store.find("fruitLogTypes", "key", call.str("logType")) == null) {
                return Call.fail("没有这个管理环节");
            }
            if (entry(oid, call.str("logType")) != null) {
                return Call.fail("该环节已有记录");
            }
            entry = new LinkedHashMap<>();
            entry.put("oid", oid);
            entry.put("loginId", call.str("loginId"));
            entry.put("logTypeKey", call.str("logType"));
            store.insert("fruitLogs", entry);
        }
        entry.put("logDate", call.str("logDate"));
        entry.put("logWorkContent", call.str("logWorkContent"));
        entry.put("logProcessMethod", call.str("logProcessMethod"));
        List<String> imgs = new ArrayList<>(Arrays.asList(call.str("imgs").split(",")));
        imgs.removeIf(String::isEmpty);
        entry.put("imgsList", imgs);
        return Call.ok("保存成功");
    }

    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            Object value = row.get(key);
            out.put(key, value == null ? "" : value);
        }
        return out;
    }
}
