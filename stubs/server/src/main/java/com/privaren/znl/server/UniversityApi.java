/*
 * Part of the server stand-in: the peasant university — sign-up, specialties and courses with their
 * catalogue and quizzes, study records and progress, exams marked against the paper, offline classes,
 * the discussion area, certificates, messages and the talent pool. Content an admin would enter comes
 * from data/university.json; the rest is made by the calls.
 */
package com.privaren.znl.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class UniversityApi {

    private final Store store;

    UniversityApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/university.json");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.on("un/getHomeImages", this::homeImages);
        server.on("un/signup/gotoUnSignup", call -> Call.ok("", "map", map("strList", names("unIdentities"))));
        server.on("un/signup/saveUnSignup", this::signUp);
        server.on("un/getUnTalented", this::talents);
        server.on("un/gotoTalents", this::searchTalents);
        server.on("un/getLearnClass", this::classes);
        server.on("un/getUnTalentedById", this::talent);
        server.on("un/showLearnLog", this::talentLog);
        server.on("un/insertReplyMsg", this::applyContact);
        server.on("un/findSpecializedList", this::specialties);
        server.on("un/getSpecialized", call -> Call.ok("", "specializedList", pick(store.table("unSpecialties"), "id", "name", "img")));
        server.on("un/gotoBySpecialized", this::coursesBySpecialty);
        server.on("un/gotoByCourse", this::course);
        server.on("un/writeStarttime", this::startStudy);
        server.on("cms/getPointByCatelog", this::quiz);
        server.on("un/submitCatalog", this::submitCatalog);
        server.on("un/getExaminationPaper", this::papers);
        server.on("un/getExaminationByPaper", this::paper);
        server.on("un/saveExaminationPaper", this::submitPaper);
        server.on("un/getExamRecordLog", this::courseProgress);
        server.on("un/myLearnRecord", this::myRecords);
        server.on("un/gotoTalentLists", this::certificateDetails);
        server.on("un/xxcourse", call -> Call.ok("", "list", pick(rows("unOfflineCourses", "specializedId", call.str("specId")), "id", "specName", "img", "grade")));
        server.on("un/getClass", call -> Call.ok("", "classs", pick(store.where("unClasses", c -> call.str("specializedId").equals(c.get("specializedId"))
                && call.str("grade").equals(c.get("grade"))), "id", "title", "image", "specializedId", "grade")));
        server.on("un/saveClass", this::joinOffline);
        server.on("un/getCoutses", this::offlineCourse);
        server.on("un/saveMake", this::book);
        server.on("un/getBase", this::base);
        server.on("un/saveImg", call -> SharedApi.upload(call, "true", "没有收到图片"));
        server.on("un/addDiscuss/uploadImage", call -> SharedApi.upload(call, "true", "没有收到图片"));
        server.on("un/saveOffline", this::saveOffline);
        server.on("un/discuss/tags", call -> Call.ok("", "list", names("unTags")));
        server.on("un/getDiscuss", this::topics);
        server.on("un/addDiscuss", this::addTopic);
        server.on("un/getDiscussById", this::topic);
        server.on("un/addComment", this::reply);
        server.on("un/likes", this::like);
        server.on("un/gotoUniversityIndex", this::oldIndex);
        server.on("un/gotoHonorList", call -> honours(call, c -> true));
        server.on("un/getHonorsByCondition", call -> !call.has("condition") ? Call.fail("请输入关键字") : honours(call, c -> String.join(" ", s(c, "courseName"), s(c, "licenseTitle"),
                s(store.find("members", "loginId", c.get("loginId")), "nickname")).contains(call.str("condition"))));
        server.on("un/addCourseStudent", this::enrol);
        server.on("un/gotoSignup", this::enrol);
        server.on("un/gotoCourseType", this::coursesByType);
        server.on("un/gotoCourse", this::courseContent);
        server.on("un/readArticleOrVideo", this::read);
        server.on("un/gotoMyCourses", this::myCourses);
        server.on("un/gotoMyNotes", this::myCredits);
    }

    // ---- helpers ----

    static String s(Map<String, Object> row, String key) {
        return row == null || row.get(key) == null ? "" : String.valueOf(row.get(key));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }

    /** Copies of the rows with only the given fields ("" where absent). */
    private static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (String key : keys) {
                copy.put(key, s(row, key));
            }
            out.add(copy);
        }
        return out;
    }

    private List<Map<String, Object>> rows(String table, String key, String value) {
        return store.where(table, r -> value.equals(s(r, key)));
    }

    private List<String> names(String table) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> row : store.table(table)) {
            out.add(s(row, "name"));
        }
        return out;
    }

    private static <T> List<T> page(Call call, List<T> rows, int size) {
        return Store.page(rows, call.integer("pageNum", 1), call.integer("pageSize", size));
    }

    private boolean signedUp(String loginId) {
        return !rows("unSignups", "loginId", loginId).isEmpty();
    }

    private List<Map<String, Object>> catalogue(String courseId) {
        List<Map<String, Object>> items = rows("unCatalog", "courseId", courseId);
        items.sort(Comparator.comparing(r -> s(r, "id")));
        return items;
    }

    /** The course's catalogue as the course screens list it, each item with the member's status ("1" learned). */
    private List<Map<String, Object>> catalogueOf(String loginId, String courseId) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : catalogue(courseId)) {
            items.add(map("id", s(item, "id"), "type", s(item, "type"), "avid", s(item, "avid"), "title", s(item, "title"),
                    "courseid", courseId, "status", learned(loginId, courseId, s(item, "avid")) ? "1" : "0"));
        }
        return items;
    }

    private boolean learned(String loginId, String courseId, String avid) {
        return !store.where("unLearned", r -> loginId.equals(r.get("loginId")) && courseId.equals(r.get("courseId"))
                && avid.equals(r.get("avid"))).isEmpty();
    }

    private void markLearned(String loginId, String courseId, Map<String, Object> item) {
        if (!learned(loginId, courseId, s(item, "avid"))) {
            store.insert("unLearned", map("loginId", loginId, "courseId", courseId, "avid", s(item, "avid"),
                    "catalogId", s(item, "id"), "date", SharedApi.now()));
        }
    }

    /** Per cent of the course's catalogue the member has learned. */
    private int progress(String loginId, String courseId) {
        List<Map<String, Object>> items = catalogue(courseId);
        int done = 0;
        for (Map<String, Object> item : items) {
            if (learned(loginId, courseId, s(item, "avid"))) done++;
        }
        return items.isEmpty() ? 0 : done * 100 / items.size();
    }

    /** Whether the member has learned every course of the specialty's grade (there being one). */
    private boolean finishedGrade(String loginId, String specializedId, String grade) {
        List<Map<String, Object>> courses = store.where("unCourses", c -> specializedId.equals(c.get("specializedId")) && grade.equals(c.get("grade")));
        for (Map<String, Object> course : courses) {
            if (progress(loginId, s(course, "id")) < 100) return false;
        }
        return !courses.isEmpty();
    }

    /** Members who have started, learned or joined anything of the matching courses. */
    private int learners(Predicate<String> courseMatches) {
        Set<String> who = new LinkedHashSet<>();
        for (String table : new String[]{"unRecords", "unLearned", "unEnrolled"}) {
            for (Map<String, Object> row : store.where(table, r -> courseMatches.test(s(r, "courseId")))) {
                who.add(s(row, "loginId"));
            }
        }
        return who.size();
    }

    private String specialtyOf(String courseId) {
        return s(store.find("unCourses", "id", courseId), "specializedId");
    }

    // ---- home, sign-up ----

    /** Banners, and Statu "1" when the member has signed up for the university. */
    private Object homeImages(Call call) {
        return Call.ok("", "homeImagesList", pick(store.table("unBanners"), "id", "image", "title", "descripiton"),
                "Statu", signedUp(call.str("loginId")) ? "1" : "0");
    }

    private Object signUp(Call call) {
        if (call.member() == null) {
            return Call.fail("请先登录");
        }
        if (signedUp(call.str("loginId"))) {
            return Call.fail("您已经报过名了");
        }
        for (String key : new String[]{"nickname", "address", "phone", "age", "identity"}) {
            if (!call.has(key)) return Call.fail("报名信息不完整");
        }
        Map<String, Object> row = map("created", SharedApi.now());
        for (String key : new String[]{"loginId", "nickname", "address", "phone", "age", "isBasics", "identity"}) {
            row.put(key, call.str(key));
        }
        store.insert("unSignups", row);
        return Call.ok("报名成功");
    }

    // ---- talent pool ----

    private Object talents(Call call) {
        List<Map<String, Object>> rows = call.has("classId") ? rows("unTalents", "classId", call.str("classId")) : store.table("unTalents");
        return Call.ok("", "talentedList", pick(rows, "id", "nickname", "avatar"));
    }

    /** Talents whose specialty is the course type (if given) and whose name, class or specialty holds the keyword. */
    private Object searchTalents(Call call) {
        List<Map<String, Object>> found = store.where("unTalents", t -> {
            Map<String, Object> spec = store.find("unSpecialties", "id", t.get("specializedId"));
            String text = s(t, "nickname") + s(store.find("unClasses", "id", t.get("classId")), "title") + s(spec, "name");
            return (!call.has("courseType") || call.str("courseType").equals(s(spec, "fruit")) || call.str("courseType").equals(s(spec, "name")))
                    && text.contains(call.str("condition"));
        });
        return Call.ok("", "talentedList", pick(found, "id", "nickname", "avatar"));
    }

    private Object classes(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(call, store.table("unClasses"), 8)) {
            out.add(map("id", s(c, "id"), "title", s(c, "title"), "year", s(c, "year"), "rank", s(c, "rank"),
                    "image", s(c, "image"), "specId", s(c, "specializedId")));
        }
        return Call.ok("", "classList", out);
    }

    /** The caller's latest request to see this talent's contact details, or null. */
    private Map<String, Object> request(String loginId, String talentId) {
        List<Map<String, Object>> mine = store.where("unReplyMsgs", r -> loginId.equals(r.get("loginId")) && talentId.equals(r.get("target")));
        return mine.isEmpty() ? null : SharedApi.newestFirst(mine).get(0);
    }

    /** The talent's profile; address and phone only once the talent granted the caller's request (status "1"). */
    private Object talent(Call call) {
        Map<String, Object> talent = store.find("unTalents", "id", call.str("id"));
        if (talent == null) {
            return Call.fail("该学员不存在");
        }
        String status = s(request(call.str("loginId"), call.str("id")), "status");
        boolean granted = "1".equals(status);
        return Call.ok("", "nickname", s(talent, "nickname"), "avatar", s(talent, "avatar"), "age", s(talent, "age"),
                "classTitle", s(store.find("unClasses", "id", talent.get("classId")), "title"),
                "address", granted ? s(talent, "address") : "", "phone", granted ? s(talent, "phone") : "", "status", status);
    }

    private Object talentLog(Call call) {
        Map<String, Object> talent = store.find("unTalents", "id", call.str("id"));
        if (talent == null) {
            return Call.fail("该学员不存在");
        }
        String loginId = s(talent, "loginId");
        List<Map<String, Object>> certificates = SharedApi.newestFirst(rows("unCertificates", "loginId", loginId));
        Map<String, Object> certificate = certificates.isEmpty() ? null : certificates.get(0);
        return Call.ok("", "licenseTime", s(certificate, "licenseTime"), "licenseTitle", s(certificate, "licenseTitle"),
                "licenseImg", s(certificate, "licenseImg"), "logsList", logs(loginId, r -> true), "offlineList", offline(loginId));
    }

    private List<Map<String, Object>> logs(String loginId, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : SharedApi.newestFirst(store.where("unRecords", r -> loginId.equals(r.get("loginId")) && which.test(r)))) {
            out.add(map("id", s(r, "id"), "undate", s(r, "start"), "title", s(r, "title")));
        }
        return out;
    }

    private List<Map<String, Object>> offline(String loginId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : SharedApi.newestFirst(rows("unOffline", "loginId", loginId))) {
            out.add(map("descs", s(r, "descs"), "img", s(r, "img"), "learndate", s(r, "learndate"),
                    "place", s(r, "place"), "imgList", SharedApi.split(s(r, "img"))));
        }
        return out;
    }

    /** A pending request (status "0") to see a talent's contact details; the talent gets a message. */
    private Object applyContact(Call call) {
        Map<String, Object> talent = store.find("unTalents", "id", call.str("target"));
        if (talent == null || call.member() == null) {
            return Call.fail("该学员不存在");
        }
        if (!call.has("replyPeoper") || !call.has("replyPhone")) {
            return Call.fail("请填写姓名和手机号");
        }
        Map<String, Object> last = request(call.str("loginId"), call.str("target"));
        if (last != null && !"2".equals(last.get("status"))) {
            return Call.fail("您已经申请过了");
        }
        Map<String, Object> row = map("status", "0", "created", SharedApi.now());
        for (String key : new String[]{"loginId", "target", "replyPeoper", "replyPhone", "type"}) {
            row.put(key, call.str(key));
        }
        store.insert("unReplyMsgs", row);
        store.insert("unMessages", map("loginId", s(talent, "loginId"), "created", SharedApi.now(),
                "content", call.str("replyPeoper") + "（" + call.str("type") + "）申请查看您的联系方式"));
        return Call.ok("申请已提交，请等待学员同意");
    }

    // ---- online study ----

    private Object specialties(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> spec : page(call, store.table("unSpecialties"), 8)) {
            String id = s(spec, "id");
            out.add(map("id", id, "name", s(spec, "name"), "img", s(spec, "img"),
                    "num", String.valueOf(learners(courseId -> id.equals(specialtyOf(courseId))))));
        }
        return Call.ok("", "map", map("data", out));
    }

    /** One page of a specialty's courses of a grade with the member's progress; result "1" when the grade before is unfinished. */
    private Object coursesBySpecialty(Call call) {
        String loginId = call.str("loginId");
        String spec = call.str("spcializedId");
        int grade = call.integer("courseGrade", 1);
        List<Map<String, Object>> courses = store.where("unCourses", c -> spec.equals(c.get("specializedId"))
                && String.valueOf(grade).equals(c.get("grade")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(call, courses, 8)) {
            String id = s(c, "id");
            out.add(map("id", id, "name", s(c, "name"), "img", s(c, "img"),
                    "applyNum", String.valueOf(learners(id::equals)), "progress", String.valueOf(progress(loginId, id))));
        }
        boolean locked = grade > 1 && !finishedGrade(loginId, spec, String.valueOf(grade - 1));
        return Call.ok("", "map", map("courseList", out, "result", locked ? "1" : "0"));
    }

    private Object course(Call call) {
        Map<String, Object> course = store.find("unCourses", "id", call.str("id"));
        if (course == null) {
            return Call.fail("课程不存在");
        }
        String loginId = call.str("loginId");
        String id = s(course, "id");
        List<Map<String, Object>> items = catalogueOf(loginId, id);
        List<Map<String, Object>> records = pick(store.where("unRecords", r -> loginId.equals(r.get("loginId")) && id.equals(r.get("courseId"))),
                "start", "end", "title");
        return Call.ok("", "map", map("course", map("name", s(course, "name"), "img", s(course, "img"),
                "description", s(course, "description"), "tags", s(course, "tags"), "spcializedId", s(course, "specializedId"),
                "courseGrade", s(course, "grade")), "cateList", items, "records", records));
    }

    /** A study record: the member starts a catalogue item of a course; submitCatalog closes it. */
    private Object startStudy(Call call) {
        Map<String, Object> course = store.find("unCourses", "id", call.str("courseId"));
        if (course == null || call.member() == null) {
            return Call.fail("课程不存在");
        }
        store.insert("unRecords", map("loginId", call.str("loginId"), "courseId", s(course, "id"),
                "specializedId", s(course, "specializedId"), "title", call.str("title"), "number", call.str("number"),
                "start", SharedApi.now(), "end", ""));
        return Call.ok("");
    }

    /** The quiz of an article or video (catalogId is its id); sorce is a question's score, answer the right letter. */
    private Object quiz(Call call) {
        return Call.ok("", "list", pick(rows("unPoints", "avid", call.str("catalogId")), "id", "question", "sorce", "ansa", "ansb", "ansc", "ansd", "answer"));
    }

    /** Marks a catalogue item learned once every question of its quiz was answered right (pointId lists them). */
    private Object submitCatalog(Call call) {
        Map<String, Object> item = store.find("unCatalog", "id", call.str("catalogId"));
        String loginId = call.str("loginId");
        if (item == null || !call.str("courseId").equals(item.get("courseId")) || call.member() == null) {
            return Call.fail("课程目录不存在");
        }
        List<String> answered = SharedApi.split(call.str("pointId"));
        for (Map<String, Object> point : rows("unPoints", "avid", s(item, "avid"))) {
            if (!answered.contains(s(point, "id"))) {
                return Call.fail("还有题目没有答对");
            }
        }
        markLearned(loginId, s(item, "courseId"), item);
        for (Map<String, Object> record : SharedApi.newestFirst(store.where("unRecords", r -> loginId.equals(r.get("loginId"))
                && item.get("courseId").equals(r.get("courseId")) && "".equals(s(r, "end"))))) {
            record.put("end", SharedApi.now());
            break;
        }
        return Call.ok("恭喜您，本节学习完成");
    }

    // ---- exams ----

    private Map<String, Object> paperOf(String specializedId, String level) {
        List<Map<String, Object>> papers = store.where("unPapers", p -> specializedId.equals(p.get("specializedId")) && level.equals(p.get("level")));
        return papers.isEmpty() ? null : papers.get(0);
    }

    private Map<String, Object> latestSheet(String loginId, String paperId) {
        List<Map<String, Object>> sheets = store.where("unSheets", r -> loginId.equals(r.get("loginId")) && paperId.equals(r.get("paperId")));
        return sheets.isEmpty() ? null : SharedApi.newestFirst(sheets).get(0);
    }

    /** Paper state: 0 study unfinished, 1 failed, 2 passed, 3 may sit it, 4 being marked. */
    private String paperStatus(String loginId, Map<String, Object> paper) {
        Map<String, Object> sheet = latestSheet(loginId, s(paper, "id"));
        if (sheet == null) {
            return finishedGrade(loginId, s(paper, "specializedId"), s(paper, "level")) ? "3" : "0";
        }
        String status = s(sheet, "status");
        return status.isEmpty() ? "3" : status;
    }

    private Object papers(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> papers = rows("unPapers", "specializedId", call.str("cid"));
        papers.sort(Comparator.comparing(p -> s(p, "level")));
        for (Map<String, Object> paper : papers) {
            out.add(map("level", s(paper, "level"), "title", s(paper, "title"), "status", paperStatus(call.str("loginId"), paper)));
        }
        return Call.ok("", "list", out);
    }

    /** The member's answer sheet for the specialty's paper of a level: a fresh one, a waiting one or the marked one. */
    private Object paper(Call call) {
        Map<String, Object> paper = paperOf(call.str("courseId"), call.str("level"));
        String loginId = call.str("loginId");
        if (paper == null || call.member() == null) {
            return Call.fail("没有该试卷");
        }
        Map<String, Object> sheet = latestSheet(loginId, s(paper, "id"));
        if (sheet == null || "1".equals(call.str("repeat")) && "1".equals(sheet.get("status"))) {
            if (sheet == null && !finishedGrade(loginId, s(paper, "specializedId"), s(paper, "level"))) {
                return Call.fail("课程未学完");
            }
            sheet = store.insert("unSheets", map("paperId", s(paper, "id"), "loginId", loginId, "nickname", call.str("nickname"),
                    "status", "", "score", "0", "answers", new LinkedHashMap<String, Object>(), "created", SharedApi.now()));
        }
        String state = s(sheet, "status");
        boolean marked = "1".equals(state) || "2".equals(state);
        Map<String, Object> reply = Call.ok("", "id", s(paper, "id"), "title", s(paper, "title"), "volumeId", s(sheet, "id"),
                "totalSorce", s(paper, "totalSorce"), "passSorce", s(paper, "passSorce"), "examLong", s(paper, "examLong"),
                "status", state.isEmpty() ? "" : marked ? "2" : "1", "score", s(sheet, "score"), "comment", s(sheet, "comment"));
        @SuppressWarnings("unchecked")
        Map<String, Object> answers = (Map<String, Object>) sheet.get("answers");
        for (String type : new String[]{"redio", "chenkbox", "judge", "interlocution"}) {
            List<Map<String, Object>> questions = new ArrayList<>();
            for (Map<String, Object> q : store.where("unQuestions", r -> paper.get("id").equals(r.get("paperId")) && type.equals(r.get("examType")))) {
                Map<String, Object> out = map("id", s(q, "id"), "question", s(q, "question"), "examType", type, "sorce", s(q, "sorce"),
                        "answera", s(q, "answera"), "answerb", s(q, "answerb"), "answerc", s(q, "answerc"), "answerd", s(q, "answerd"));
                if (marked) {
                    for (String key : new String[]{"trueanswer", "trueanswer1", "trueanswer2", "answerinterlocution", "analysis"}) {
                        out.put(key, s(q, key));
                    }
                    out.put("stuanswer", s(answers, s(q, "id")));
                }
                questions.add(out);
            }
            reply.put(type + "List", questions);
        }
        return reply;
    }

    private static String letters(String answer) {
        List<String> parts = SharedApi.split(answer);
        parts.sort(null);
        return String.join(",", parts);
    }

    /** Marks an answer sheet against its paper: written answers score when they name every keyword of the reference. */
    private Object submitPaper(Call call) {
        Map<String, Object> sheet = store.find("unSheets", "id", call.str("id"));
        if (sheet == null) {
            return Call.fail("试卷不存在");
        }
        if (!s(sheet, "status").isEmpty()) {
            return Call.fail("试卷已经提交过了");
        }
        Gson gson = new Gson();
        Map<String, String> sections = call.has("answershee")
                ? gson.fromJson(call.str("answershee"), new TypeToken<Map<String, String>>() { }.getType()) : null;
        Map<String, Object> answers = new LinkedHashMap<>();
        int score = 0;
        for (Map<String, Object> q : rows("unQuestions", "paperId", s(sheet, "paperId"))) {
            String type = s(q, "examType");
            Map<String, String> section = sections == null || sections.get(type) == null ? null
                    : gson.fromJson(sections.get(type), new TypeToken<Map<String, String>>() { }.getType());
            String answer = section == null || section.get(s(q, "id")) == null ? "" : section.get(s(q, "id")).trim();
            answers.put(s(q, "id"), answer);
            boolean right;
            switch (type) {
                case "redio":
                    right = answer.equals(s(q, "trueanswer"));
                    break;
                case "chenkbox":
                    right = letters(answer).equals(letters(s(q, "trueanswer1")));
                    break;
                case "judge":
                    right = answer.equals(s(q, "trueanswer2"));
                    break;
                default:
                    right = !answer.isEmpty() && SharedApi.split(s(q, "keywords")).stream().allMatch(answer::contains);
            }
            if (right) score += Integer.parseInt(s(q, "sorce"));
        }
        Map<String, Object> paper = store.find("unPapers", "id", sheet.get("paperId"));
        sheet.put("answers", answers);
        sheet.put("score", String.valueOf(score));
        sheet.put("status", score >= Integer.parseInt(s(paper, "passSorce")) ? "2" : "1");
        sheet.put("submitted", SharedApi.now());
        return Call.ok("交卷成功，得分" + score);
    }

    /** A course's catalogue with the member's progress and the state of its grade's paper (status 2: no paper). */
    private Object courseProgress(Call call) {
        Map<String, Object> course = store.find("unCourses", "id", call.str("courseId"));
        if (course == null) {
            return Call.fail("课程不存在");
        }
        String loginId = call.str("loginId");
        String id = s(course, "id");
        List<Map<String, Object>> items = catalogueOf(loginId, id);
        Map<String, Object> paper = paperOf(s(course, "specializedId"), s(course, "grade"));
        int progress = progress(loginId, id);
        String status = paper == null ? "2" : latestSheet(loginId, s(paper, "id")) == null
                || s(latestSheet(loginId, s(paper, "id")), "status").isEmpty() ? "0" : "1";
        return Call.ok("", "progress", String.valueOf(progress), "title", paper == null ? s(course, "name") : s(paper, "title"),
                "status", status, "studyStatus", progress < 100 ? "1" : "0", "cateLogList", items);
    }

    // ---- my university ----

    private Object myRecords(Call call) {
        String loginId = call.str("loginId");
        switch (call.str("type")) {
            case "1": {
                Set<String> specs = new LinkedHashSet<>();
                for (String table : new String[]{"unRecords", "unLearned", "unEnrolled"}) {
                    for (Map<String, Object> r : rows(table, "loginId", loginId)) {
                        specs.add(specialtyOf(s(r, "courseId")));
                    }
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (String spec : specs) {
                    Map<String, Object> row = store.find("unSpecialties", "id", spec);
                    if (row != null) {
                        list.add(map("specializedId", spec, "specializedName", s(row, "name"), "specializedImg", s(row, "img"),
                                "specializedNum", String.valueOf(learners(courseId -> spec.equals(specialtyOf(courseId))))));
                    }
                }
                return Call.ok("", "list", page(call, list, 8));
            }
            case "2":
                return Call.ok("", "logList", logs(loginId, r -> true), "xxList", offline(loginId));
            case "3":
                return Call.ok("", "list", pick(SharedApi.newestFirst(rows("unCertificates", "loginId", loginId)),
                        "specializedId", "licenseTitle", "licenseTime", "licenseImg", "baseId"));
            case "4":
                return Call.ok("", "list", pick(SharedApi.newestFirst(rows("unMessages", "loginId", loginId)), "content"));
            default:
                return Call.fail("未知的类型");
        }
    }

    /** The member's certificates of a specialty with their place, study logs and offline records. */
    private Object certificateDetails(Call call) {
        String loginId = call.str("loginId");
        String spec = call.str("specializedId");
        Map<String, Object> member = call.member();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : store.where("unCertificates", r -> loginId.equals(r.get("loginId")) && spec.equals(r.get("specializedId")))) {
            Map<String, Object> row = map("id", s(c, "id"), "loginId", loginId, "licenseTitle", s(c, "licenseTitle"),
                    "licenseTime", s(c, "licenseTime"), "licenseImg", s(c, "licenseImg"), "nickname", s(member, "nickname"), "avatar", s(member, "avatar"));
            for (String key : new String[]{"province", "city", "county", "town", "village"}) {
                row.put(key, s(member, key + "Name"));
            }
            all.add(row);
        }
        return Call.ok("", "allList", all, "learnLog", Arrays.asList(map("learnLogs", logs(loginId, r -> spec.equals(r.get("specializedId"))))),
                "offlines", offline(loginId));
    }

    // ---- offline study ----

    private Object joinOffline(Call call) {
        Map<String, Object> course = store.find("unOfflineCourses", "id", call.str("courseId"));
        String loginId = call.str("loginId");
        if (course == null || call.member() == null) {
            return Call.fail("课程不存在");
        }
        if (!signedUp(loginId)) {
            return Call.fail("请先报名");
        }
        if (!store.where("unClassJoins", r -> loginId.equals(r.get("loginId")) && course.get("id").equals(r.get("courseId"))).isEmpty()) {
            return Call.fail("您已经加入了线下学习");
        }
        store.insert("unClassJoins", map("loginId", loginId, "courseId", s(course, "id"), "specializedId", call.str("specializedId"),
                "grade", call.str("grade"), "created", SharedApi.now()));
        return Call.ok("加入成功，请选择班级预约");
    }

    private Object offlineCourse(Call call) {
        Map<String, Object> course = store.find("unOfflineCourses", "id", call.str("id"));
        Map<String, Object> klass = store.find("unClasses", "id", call.str("classId"));
        if (course == null || klass == null) {
            return Call.fail("课程不存在");
        }
        return Call.ok("", "course", map("img", s(course, "img"), "description", s(course, "description"), "stime", s(klass, "stime"),
                "classId", s(klass, "id"), "spcializedId", s(course, "specializedId")));
    }

    /** Books a class of an offline course the member has joined. */
    private Object book(Call call) {
        String loginId = call.str("loginId");
        Map<String, Object> klass = store.find("unClasses", "id", call.str("classId"));
        if (klass == null || store.find("unOfflineCourses", "id", call.str("courseId")) == null) {
            return Call.fail("班级不存在");
        }
        if (store.where("unClassJoins", r -> loginId.equals(r.get("loginId")) && call.str("courseId").equals(r.get("courseId"))).isEmpty()) {
            return Call.fail("请先加入线下学习");
        }
        if (!store.where("unBookings", r -> loginId.equals(r.get("loginId")) && call.str("courseId").equals(r.get("courseId"))).isEmpty()) {
            return Call.fail("您已经预约过了");
        }
        store.insert("unBookings", map("loginId", loginId, "courseId", call.str("courseId"), "classId", s(klass, "id"),
                "grade", call.str("grade"), "created", SharedApi.now()));
        return Call.ok("预约成功，开课时间" + s(klass, "stime"));
    }

    private Object base(Call call) {
        List<Map<String, Object>> bases = store.where("unBases", b -> call.str("baseId").equals(b.get("id"))
                || call.has("courseId") && call.str("courseId").equals(b.get("courseId")));
        return bases.isEmpty() ? Call.fail("没有找到实操基地") : Call.ok("", "offlinebase", pick(bases, "id", "img", "examtime"));
    }

    private Object saveOffline(Call call) {
        if (call.member() == null) {
            return Call.fail("请先登录");
        }
        for (String key : new String[]{"learndate", "descs", "place", "img"}) {
            if (!call.has(key)) return Call.fail("学习记录不完整");
        }
        Map<String, Object> row = map("created", SharedApi.now());
        for (String key : new String[]{"loginId", "courseId", "learndate", "descs", "img", "place"}) {
            row.put(key, call.str(key));
        }
        store.insert("unOffline", row);
        return Call.ok("保存成功");
    }

    // ---- discussion ----

    private Object topics(Call call) {
        List<Map<String, Object>> found = SharedApi.newestFirst(store.where("unDiscuss", d -> "0".equals(d.get("cid"))
                && (!call.has("tags") || call.str("tags").equals(d.get("tags")))));
        return Call.ok("", "list", pick(page(call, found, 10), "id", "title", "content", "created", "comments", "comName"));
    }

    private Object addTopic(Call call) {
        Map<String, Object> member = call.member();
        if (member == null) {
            return Call.fail("请先登录");
        }
        if (!call.has("title") || !call.has("content")) {
            return Call.fail("标题和内容不能为空");
        }
        store.insert("unDiscuss", map("cid", "0", "title", call.str("title"), "content", call.str("content"), "image", call.str("image"),
                "tags", call.str("tags"), "comLoginId", call.str("loginId"), "comName", s(member, "nickname"), "avatar", s(member, "avatar"),
                "created", SharedApi.now(), "comments", "0", "likes", "0", "replyName", "", "replyComment", ""));
        return Call.ok("发布成功");
    }

    /** A topic or comment with one page of its direct replies (rows whose cid is its id), oldest first. */
    private Object topic(Call call) {
        Map<String, Object> node = store.find("unDiscuss", "id", call.str("id"));
        if (node == null) {
            return Call.fail("讨论不存在");
        }
        List<Map<String, Object>> replies = rows("unDiscuss", "cid", s(node, "id"));
        return Call.ok("", "title", s(node, "title"), "content", s(node, "content"), "created", s(node, "created"),
                "comName", s(node, "comName"), "avatar", s(node, "avatar"), "likes", s(node, "likes"), "imageList", SharedApi.split(s(node, "image")),
                "list", pick(page(call, replies, 10), "id", "cid", "comName", "comLoginId", "content", "created", "comments",
                        "avatar", "replyName", "replyComment"));
    }

    private Object reply(Call call) {
        Map<String, Object> parent = store.find("unDiscuss", "id", call.str("cid"));
        Map<String, Object> member = call.member();
        if (parent == null || member == null) {
            return Call.fail("回复的讨论不存在");
        }
        if (!call.has("content")) {
            return Call.fail("回复内容不能为空");
        }
        store.insert("unDiscuss", map("cid", s(parent, "id"), "title", "", "content", call.str("content"), "image", "",
                "tags", s(parent, "tags"), "comLoginId", call.str("loginId"), "comName", s(member, "nickname"), "avatar", s(member, "avatar"),
                "created", SharedApi.now(), "comments", "0", "likes", "0", "replyLoginId", call.str("replyLoginId"),
                "replyName", call.str("replyName"), "replyComment", call.str("replyComment")));
        SharedApi.count(parent, "comments", 1);
        return Call.ok("回复成功");
    }

    /** type add: the member likes the topic once; minus takes the like back. */
    private Object like(Call call) {
        Map<String, Object> node = store.find("unDiscuss", "id", call.str("id"));
        if (node == null || call.member() == null) {
            return Call.fail("讨论不存在");
        }
        String key = call.str("id") + "/" + call.str("loginId");
        Map<String, Object> liked = store.find("unDiscussLikes", "key", key);
        if ("add".equals(call.str("type")) == (liked != null)) {
            return Call.fail(liked != null ? "您已经点过赞了" : "您还没有点赞");
        }
        if (liked == null) {
            store.insert("unDiscussLikes", map("key", key));
        } else {
            store.table("unDiscussLikes").remove(liked);
        }
        SharedApi.count(node, "likes", liked == null ? 1 : -1);
        return Call.ok(liked == null ? "点赞成功" : "已取消点赞");
    }

    // ---- the older course screens ----

    private String studyStatus(String loginId, String courseId) {
        int progress = progress(loginId, courseId);
        return progress >= 100 ? "2" : progress > 0 || !store.where("unEnrolled",
                r -> loginId.equals(r.get("loginId")) && courseId.equals(r.get("courseId"))).isEmpty() ? "1" : "0";
    }

    private String fruit(Map<String, Object> course) {
        return s(store.find("unSpecialties", "id", course.get("specializedId")), "fruit");
    }

    /** Courses by fruit type (all when empty), newest (sort 1), most learners (2) or recommended (3). */
    private Object oldIndex(Call call) {
        String loginId = call.str("loginId");
        List<Map<String, Object>> courses = store.where("unCourses", c -> (!call.has("courseType") || call.str("courseType").equals(fruit(c)))
                && (!"3".equals(call.str("sort")) || "1".equals(c.get("recommend"))));
        courses.sort("2".equals(call.str("sort")) ? Comparator.comparing((Map<String, Object> c) -> learners(s(c, "id")::equals)).reversed()
                : Comparator.comparing((Map<String, Object> c) -> s(c, "created")).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(call, courses, 8)) {
            String id = s(c, "id");
            out.add(map("id", id, "name", s(c, "name"), "img", s(c, "img"), "description", s(c, "description"),
                    "applyNum", String.valueOf(learners(id::equals)), "studyStatus", studyStatus(loginId, id)));
        }
        Set<String> types = new LinkedHashSet<>();
        for (Map<String, Object> spec : store.table("unSpecialties")) {
            types.add(s(spec, "fruit"));
        }
        return Call.ok("", "typeList", new ArrayList<>(types), "courseList", out);
    }

    private Object honours(Call call, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : SharedApi.newestFirst(store.where("unCertificates", which))) {
            Map<String, Object> member = store.find("members", "loginId", c.get("loginId"));
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.put("nickname", s(member, "nickname"));
            row.put("avatar", s(member, "avatar"));
            row.put("courseName", s(store.find("unCourses", "id", c.get("courseId")), "name"));
            out.add(row);
        }
        return Call.ok("", "map", map("data", page(call, out, 8)));
    }

    /** Enrols the member in a course (courseId, or couresId as the older sign-up sends it). */
    private Object enrol(Call call) {
        String courseId = call.has("courseId") ? call.str("courseId") : call.str("couresId");
        String loginId = call.str("loginId");
        if (store.find("unCourses", "id", courseId) == null || call.member() == null) {
            return Call.fail("课程不存在");
        }
        if (store.where("unEnrolled", r -> loginId.equals(r.get("loginId")) && courseId.equals(r.get("courseId"))).isEmpty()) {
            store.insert("unEnrolled", map("loginId", loginId, "courseId", courseId, "date", SharedApi.now()));
        }
        return Call.ok("报名成功");
    }

    private Map<String, Object> courseRow(String loginId, Map<String, Object> c) {
        String id = s(c, "id");
        List<Map<String, Object>> items = catalogue(id);
        long articles = items.stream().filter(i -> "article".equals(i.get("type"))).count();
        return map("id", id, "name", s(c, "name"), "image", s(c, "img"), "courseLength", s(c, "courseLength"),
                "articleTotal", String.valueOf(articles), "videoTotal", String.valueOf(items.size() - articles),
                "recordStatus", studyStatus(loginId, id));
    }

    /** A fruit's courses, filtered by audience (courseRange), length and type (tagsId), with the filter choices. */
    private Object coursesByType(Call call) {
        List<Map<String, Object>> ofFruit = store.where("unCourses", c -> call.str("courseType").equals(fruit(c)));
        Set<String> tags = new LinkedHashSet<>(), ranges = new LinkedHashSet<>(), lengths = new LinkedHashSet<>();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : ofFruit) {
            tags.add(s(c, "tags"));
            ranges.add(s(c, "courseRange"));
            lengths.add(s(c, "courseLength"));
        }
        ofFruit.removeIf(c -> call.has("courseRange") && !call.str("courseRange").equals(c.get("courseRange"))
                || call.has("courseLength") && !call.str("courseLength").equals(c.get("courseLength"))
                || call.has("tagsId") && !call.str("tagsId").equals(c.get("tags")));
        for (Map<String, Object> c : page(call, ofFruit, 5)) {
            out.add(courseRow(call.str("loginId"), c));
        }
        return Call.ok("", "code", 0, "list", new ArrayList<>(tags), "list2", new ArrayList<>(ranges),
                "list4", new ArrayList<>(lengths), "list3", out);
    }

    /** The articles and videos of a course's catalogue, each with isRead, and the progress. */
    private Object courseContent(Call call) {
        String loginId = call.str("loginId");
        String id = call.str("id");
        if (store.find("unCourses", "id", id) == null) {
            return Call.fail("课程不存在");
        }
        List<Map<String, Object>> alist = new ArrayList<>(), vlist = new ArrayList<>();
        for (Map<String, Object> item : catalogue(id)) {
            boolean article = "article".equals(item.get("type"));
            Map<String, Object> content = store.find(article ? "articles" : "videos", "id", item.get("avid"));
            Map<String, Object> row = map("id", s(item, "avid"), "title", s(item, "title"), "description", s(content, "description"),
                    "image", s(content, "image"), "hits", s(content, "hits"), "comments", s(content, "comments"),
                    "isRead", learned(loginId, id, s(item, "avid")) ? "1" : "0");
            (article ? alist : vlist).add(row);
        }
        return Call.ok("", "progress", progress(loginId, id), "alist", alist, "vlist", vlist);
    }

    private Object read(Call call) {
        List<Map<String, Object>> items = store.where("unCatalog", i -> call.str("courseId").equals(i.get("courseId"))
                && call.str("articleOrVideoID").equals(i.get("avid")) && call.str("type").equals(i.get("type")));
        if (items.isEmpty() || call.member() == null) {
            return Call.fail("内容不存在");
        }
        markLearned(call.str("loginId"), call.str("courseId"), items.get(0));
        return Call.ok("已学习");
    }

    private Object myCourses(Call call) {
        String loginId = call.str("loginId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : rows("unEnrolled", "loginId", loginId)) {
            Map<String, Object> course = store.find("unCourses", "id", e.get("courseId"));
            if (course != null) out.add(courseRow(loginId, course));
        }
        return Call.ok("", "code", 0, "recordList", page(call, out, 5));
    }

    /** The courses the member has finished, each with its credit and length, and their sums. */
    private Object myCredits(Call call) {
        String loginId = call.str("loginId");
        List<Map<String, Object>> done = new ArrayList<>();
        int score = 0, length = 0;
        for (Map<String, Object> c : store.table("unCourses")) {
            if (progress(loginId, s(c, "id")) >= 100) {
                String date = "";
                for (Map<String, Object> l : store.where("unLearned", r -> loginId.equals(r.get("loginId")) && c.get("id").equals(r.get("courseId")))) {
                    date = s(l, "date").compareTo(date) > 0 ? s(l, "date") : date;
                }
                done.add(map("courseName", s(c, "name"), "courseScore", s(c, "score"), "courseLength", s(c, "courseLength"), "courseDate", date));
                score += Integer.parseInt(s(c, "score"));
                length += Integer.parseInt(s(c, "courseLength"));
            }
        }
        return Call.ok("", "courseScoreSum", String.valueOf(score), "courseLengthSum", String.valueOf(length),
                "recordList", page(call, done, 10));
    }
}
