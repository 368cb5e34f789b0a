/* Part of the server stand-in: pest diagnosis, pest lookup, consultation, offline service. */
package com.privaren.znl.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ServiceApi {

    /** The levels of the service-station regions, top down: the id and name keys each level replies with. */
    private static final String[] LEVELS = {"province", "city", "county", "town"};

    private final Store store;

    ServiceApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/service.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("wytw/zzzd/findAllDiagnosis", this::diagnoses);
        server.on("wytw/zzzd/findDiagnosisById", this::diagnosis);
        server.on("wytw/zzzd/addDiagnosis/uploadDiagnosis", call -> SharedApi.memberUpload(call, "true"));
        server.on("wytw/zzzd/addDiagnosis", this::addDiagnosis);
        server.on("wytw/zzcx/findIllnessName", this::illnesses);
        server.on("wytw/zzcx/findPetssearchById", this::illness);
        server.on("wytw/zxzx/findAllMessage", this::messages);
        server.on("wytw/zxzx/findMessageById", this::message);
        server.on("wytw/zxzx/addMessage/uploadMessageImage", call -> SharedApi.memberUpload(call, "true"));
        server.on("wytw/zxzx/addMessage/uploadMessageVoice", call -> SharedApi.memberUpload(call, "true"));
        server.on("wytw/zxzx/addMessage", this::addMessage);
        for (int level = 0; level < LEVELS.length; level++) {
            final int at = level;
            server.on("xx/" + LEVELS[level], call -> regions(at, call));
        }
        server.on("xx/tech", call -> Call.ok("", "list", technicians(call.str("townId"))));
        server.on("wytw/fuzlb/techByTown", call -> Call.ok("", "techList", technicians(call.str("townId"))));
        server.on("wytw/fuzlb/addFwzapply", this::apply);
    }

    /** All requests, or with menuType "my" the member's own, newest first. */
    private Object diagnoses(Call call) {
        boolean mine = "my".equals(call.str("menuType"));
        List<Map<String, Object>> rows = SeedApi.latest(store.where("diagnoses",
                row -> !mine || call.str("loginId").equals(row.get("loginId"))), "addTime");
        return Call.ok("", "diagnosisList", Store.page(rows, call.integer("pageNum", 1), call.integer("pageSize", 8)));
    }

    private Object diagnosis(Call call) {
        Map<String, Object> row = store.find("diagnoses", "id", call.str("id"));
        if (row == null) {
            return Call.fail("诊断不存在");
        }
        return Call.ok("", "answer1", row.get("answer1"), "answer2", row.get("answer2"), "answer3", row.get("answer3"),
                "detailAsk", row.get("detailAsk"), "content", row.get("content"));
    }

    /** A member's request; status "0" and no content until an expert answers. */
    private Object addDiagnosis(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        for (String key : new String[]{"answer1", "answer2", "answer3", "detailAsk"}) {
            if (!call.has(key)) {
                return Call.fail("诊断信息未填写完整");
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("loginId", member.get("loginId"));
        row.put("owner", call.has("owner") ? call.str("owner") : member.get("nickname"));
        row.put("avatar", member.get("avatar"));
        row.put("addTime", SharedApi.now());
        for (String key : new String[]{"answer1", "answer2", "answer3", "detailAsk"}) {
            row.put(key, call.str(key));
        }
        row.put("imgList", SharedApi.split(call.str("imgs")));
        row.put("status", "0");
        row.put("content", "");
        store.insert("diagnoses", row);
        return Call.ok("提交成功，请等待专家诊断");
    }

    /** The knowledge base entries of a tree (ptype), a kind (dis/pest) and a plant part. */
    private Object illnesses(Call call) {
        List<Map<String, Object>> rows = store.where("petssearch", row -> call.str("ptype").equals(row.get("ptype"))
                && call.str("illnessType").equals(row.get("illnessType")) && call.str("illnessPart").equals(row.get("illnessPart")));
        return Call.ok("", "petssearchList", rows);
    }

    /** One entry: its HTML, image "1" when it has pictures to show, and the entry itself (with its pictures). */
    private Object illness(Call call) {
        Map<String, Object> row = store.find("petssearch", "id", call.str("id"));
        if (row == null) {
            return Call.fail("未找到该病虫害");
        }
        boolean pictures = !((List<?>) row.get("imgs")).isEmpty() && !"1".equals(row.get("imgstatus"));
        List<Map<String, Object>> entry = new ArrayList<>();
        entry.add(row);
        return Call.ok("", "content", row.get("content"), "image", pictures ? "1" : "0", "petssearchList", entry);
    }

    /** The questions of a board (type "2" consultation, "6" peach alliance), all or with menuType "my" the member's. */
    private Object messages(Call call) {
        boolean mine = "my".equals(call.str("menuType"));
        List<Map<String, Object>> rows = SeedApi.latest(store.where("messages", row -> call.str("type").equals(row.get("type"))
                && (!mine || call.str("loginId").equals(row.get("loginId")))), "addTime");
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> row : Store.page(rows, call.integer("pageNum", 1), call.integer("pageSize", 8))) {
            Map<String, Object> out = new LinkedHashMap<>(row);
            out.put("imgList", row.get("imageList"));
            page.add(out);
        }
        return Call.ok("", "messList", page);
    }

    private Object message(Call call) {
        Map<String, Object> row = store.find("messages", "id", call.str("id"));
        if (row == null) {
            return Call.fail("问题不存在");
        }
        Map<String, Object> reply = Call.ok("");
        for (String key : new String[]{"loginId", "adderName", "avatar", "mtype", "addTime", "content", "voice", "videoUrl", "imageList"}) {
            reply.put(key, row.get(key));
        }
        return reply;
    }

    private Object addMessage(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        if (!call.has("content")) {
            return Call.fail("提问问题不能为空");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", call.str("type"));
        row.put("loginId", member.get("loginId"));
        row.put("adderName", call.has("adderName") ? call.str("adderName") : member.get("nickname"));
        row.put("avatar", member.get("avatar"));
        row.put("mtype", member.get("mtype"));
        row.put("addTime", SharedApi.now());
        row.put("content", call.str("content"));
        row.put("address", call.str("address"));
        row.put("imageList", SharedApi.split(call.str("images")));
        row.put("voice", call.str("voice"));
        row.put("videoUrl", call.str("videoUrl"));
        row.put("comments", "0");
        store.insert("messages", row);
        return Call.ok("提问成功");
    }

    /**
     * The regions of one level (province with no parent, else the children of str), each with its id and
     * name under the level's keys and tager "y" where a technician serves in it, else "n".
     */
    private Object regions(int level, Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> region : store.where("stationRegions", row -> LEVELS[level].equals(row.get("level"))
                && (level == 0 || call.str("str").equals(row.get("parentId"))))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(LEVELS[level] + "Id", region.get("id"));
            out.put(LEVELS[level] + "Name", region.get("name"));
            out.put("tager", served(String.valueOf(region.get("id"))) ? "y" : "n");
            list.add(out);
        }
        return Call.ok("", "list", list);
    }

    /** Whether a technician works in the region or in a region below it. */
    private boolean served(String regionId) {
        if (!technicians(regionId).isEmpty()) {
            return true;
        }
        for (Map<String, Object> child : store.where("stationRegions", row -> regionId.equals(row.get("parentId")))) {
            if (served(String.valueOf(child.get("id")))) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> technicians(String townId) {
        return store.where("technicians", row -> townId.equals(row.get("townId")));
    }

    /** An application to open a service station in the given town. */
    private Object apply(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        for (String key : new String[]{"phone", "address", "content"}) {
            if (!call.has(key)) {
                return Call.fail("申请信息未填写完整");
            }
        }
        if (!call.has("townId")) {
            return Call.fail("请先选择乡镇");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"loginId", "nickname", "phone", "address", "content", "townId", "townName"}) {
            row.put(key, call.str(key));
        }
        row.put("addTime", SharedApi.now());
        row.put("status", "0");
        store.insert("stationApplies", row);
        return Call.ok("申请已提交，请等待审核");
    }
}
