/*
 * Part of the server stand-in: shop activities — promotions, seckill, group buy, bargain.
 *
 * Data file /data/shopact.json: "nongzActivities", one row per activity (the fields of bean/shop/
 * NongzActivitiesItem and NongzActivitiesDetail, plus class_name, f_id (the parent's id, "0" at the top),
 * sign_count (sign-up quota, "0" = none), stock (seckill), steplist (group buy), knife_* (bargain)).
 * act_type: "0" promotion, "1" seckill, "2" group buy, "3" bargain, "4" group buy with quantity.
 * Orders go to "orders" in ShopAccountApi's row shape, with a_id and act_type; a bargain order also keeps
 * origin_price, knife_user_count and end_time, its helpers in "knifeUsers". Groups are "tuans" {tuan_id,
 * a_id, login_id (the head), tuan_time, tuan_over}, their members "tuanUsers" (bean/shop/TuanListItem).
 */
package com.privaren.znl.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ShopActivityApi {

    private static final int PAGE = 10;

    private final Store store;
    private final Random random = new Random();

    ShopActivityApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/shopact.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("NongzActivityList.ashx", call -> Store.page(store.where("nongzActivities",
                a -> call.str("class_name").equals(a.get("class_name")) && "0".equals(a.get("f_id"))),
                call.integer("page", 1), PAGE));
        server.on("NongzActivityChildList.ashx", call -> store.where("nongzActivities",
                a -> call.str("f_id").equals(a.get("f_id"))));
        server.on("NongzActivityView.ashx", this::view);
        server.on("NongzActivityAuth.ashx", call -> check(call, false));
        server.on("NongzActSignCount.ashx", call -> check(call, true));
        server.onPlain("NongzActivityOrderSave.ashx", this::order);
        server.on("NongzActivityOrderSaveByBond.ashx", this::orderByBond);
        server.on("NongzSeckillView.ashx", call -> activity(call.str("a_id")));
        server.on("SecKill.ashx", this::secKill);
        server.on("NongzTuanView.ashx", call -> tuanView(call, ""));
        server.on("NongzTuanList.ashx", call -> tuanView(call, call.str("keyword")));
        server.on("NongzTuanMakeNew.ashx", this::mayOpen);
        server.on("NongzTuanViewNormal.ashx", this::tuanViewNormal);
        server.on("NongzTuanOrder.ashx", this::tuanOrder);
        server.on("NongzTuanShareInfo.ashx", this::shareInfo);
        server.on("NongzTuanMyList.ashx", call -> Store.page(SharedApi.newestFirst(store.where("tuanUsers",
                u -> call.str("login_id").equals(u.get("login_id")))), call.integer("page", 1), PAGE));
        server.on("NongzTuanUserList.ashx", call -> Store.page(store.where("tuanUsers",
                u -> call.str("tuan_id").equals(u.get("tuan_id"))), call.integer("page", 1), PAGE));
        server.on("KnifeOrderList.ashx", this::knifeOrders);
        server.on("KnifeUserList.ashx", call -> Store.page(SharedApi.newestFirst(store.where("knifeUsers",
                k -> call.str("id").equals(k.get("order_id")))), call.integer("page", 1), PAGE));
        server.on("KnifeOrder.ashx", this::knife);
        server.on("KnifeOrderPay.ashx", this::knifePay);
    }

    private Map<String, Object> activity(String id) {
        return store.find("nongzActivities", "id", id);
    }

    private static long time(Object text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(text)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whether the activity has started and not yet ended. */
    private static boolean running(Map<String, Object> activity) {
        long now = System.currentTimeMillis();
        return time(activity.get("start_time")) <= now && now <= time(activity.get("end_time"));
    }

    private static int number(Object value) {
        return ShopApi.decimal(value).intValue();
    }

    /** The member's valid orders of the activity. */
    private List<Map<String, Object>> myOrders(String loginId, Object aId) {
        return store.where("orders", o -> loginId.equals(o.get("login_id")) && String.valueOf(aId).equals(o.get("a_id"))
                && Boolean.TRUE.equals(o.get("status")));
    }

    /** NongzActivityView: the activity with the member's order count. */
    private Object view(Call call) {
        Map<String, Object> activity = activity(call.str("a_id"));
        if (activity == null) {
            return null;
        }
        Map<String, Object> detail = new LinkedHashMap<>(activity);
        detail.put("my_order_count", String.valueOf(myOrders(call.str("login_id"), activity.get("id")).size()));
        return detail;
    }

    /**
     * The refusal of an order on the activity, or null: the member and the activity must exist, the
     * activity run and the member's orders stay under its order limit.
     */
    private String refusal(Call call, Map<String, Object> member, Map<String, Object> activity) {
        if (member == null) {
            return "请先登录";
        }
        if (activity == null) {
            return "该活动不存在";
        }
        if (!running(activity)) {
            return "该活动不在进行中";
        }
        if (myOrders(call.str("login_id"), activity.get("id")).size() >= number(activity.get("order_limit"))) {
            return "您下的订单已超过限定";
        }
        return null;
    }

    /** NongzActivityAuth / NongzActSignCount: may the member buy; the sign-up check also counts the buyers against a quota. */
    private Object check(Call call, boolean signUp) {
        Map<String, Object> activity = activity(call.str("a_id"));
        String refusal = refusal(call, call.shopMember(), activity);
        if (refusal == null && signUp) {
            List<Object> buyers = new ArrayList<>();
            for (Map<String, Object> order : store.where("orders",
                    o -> activity.get("id").equals(o.get("a_id")) && Boolean.TRUE.equals(o.get("status")))) {
                if (!buyers.contains(order.get("login_id"))) buyers.add(order.get("login_id"));
            }
            int quota = number(activity.get("sign_count"));
            if (quota > 0 && !buyers.contains(call.str("login_id")) && buyers.size() >= quota) {
                refusal = "报名人数已满，请关注下次活动";
            }
        }
        return refusal == null ? PayApi.result(1, "可以购买") : PayApi.result(0, refusal);
    }

    /** Stores an order of the activity in the shape of "orders" (see ShopAccountApi) and gives it back. */
    private Map<String, Object> saveOrder(Call call, Map<String, Object> activity, int count, BigDecimal price, boolean paid) {
        String orderId = ShopApi.orderNumber(store);
        Map<String, Object> member = call.shopMember();
        Object products = activity.get("nzlist");
        Object nzId = products instanceof List && !((List<?>) products).isEmpty()
                ? ((Map<?, ?>) ((List<?>) products).get(0)).get("nongz_id") : "0";
        Map<String, Object> line = ShopApi.line(nzId, activity.get("title"), String.valueOf(activity.get("img")), price, count);
        Object[] receiver = ShopApi.profileReceiver(member);
        // The prepay id is only "wx" followed by the order number and no request goes to WeChat
        // Pay, whose unified order API is what issues real prepay ids, so this value cannot open
        // an actual WeChat payment.
        Map<String, Object> row = ShopApi.orderRow(call, line, orderId, "wxpay".equals(call.str("pay_type")) ? "wx" + orderId : "",
                paid, receiver[0], receiver[1], receiver[2]);
        row.put("a_id", activity.get("id"));
        row.put("act_type", activity.get("act_type"));
        if ("3".equals(activity.get("act_type"))) {
            row.put("origin_price", row.get("nz_total_price"));
            row.put("knife_user_count", "0");
            row.put("end_time", activity.get("end_time"));
            row.put("avatar", member.get("avatar"));
        }
        return store.insert("orders", row);
    }

    /** The count asked for, or the refusal of it against the activity's least and most per order. */
    private String countRefusal(Map<String, Object> activity, int count) {
        int least = Math.max(number(activity.getOrDefault("moq", 1)), 1);
        int most = number(activity.get("count_limit"));
        if (count < least) {
            return "购买数量不能小于" + least;
        }
        return most > 0 && count > most ? "您购买的数量超出限定" : null;
    }

    /**
     * NongzActivityOrderSave: an unpaid order; "0" when refused. A promotion or bargain answers
     * "<order number>@<prepay id>@<total>", a seckill order its order number.
     */
    private Object order(Call call) {
        synchronized (store) {
            Map<String, Object> activity = activity(call.str("a_id"));
            int count = call.integer("count", 0);
            if (refusal(call, call.shopMember(), activity) != null || countRefusal(activity, count) != null
                    || !call.has("pay_type")) {
                return "0";
            }
            Map<String, Object> row = saveOrder(call, activity, count, ShopApi.decimal(activity.get("new_total_price")), false);
            if ("1".equals(activity.get("act_type"))) {
                return row.get("order_id");
            }
            return row.get("order_id") + "@" + row.get("prepay_id") + "@" + row.get("nz_total_price");
        }
    }

    /**
     * NongzActivityOrderSaveByBond: pays the total less the 农乐币 discount (less_by_bond "N@tag", N a
     * unit) from the balance; a bargain is only started, the password checked (paid later by KnifeOrderPay).
     */
    private Object orderByBond(Call call) {
        synchronized (store) {
            Map<String, Object> activity = activity(call.str("a_id"));
            int count = call.integer("count", 0);
            String refusal = refusal(call, call.shopMember(), activity);
            if (refusal == null) refusal = countRefusal(activity, count);
            if (refusal != null) {
                return PayApi.result(0, refusal);
            }
            BigDecimal price = ShopApi.decimal(activity.get("new_total_price"));
            if ("3".equals(activity.get("act_type"))) {
                Map<String, Object> refused = PayApi.payByBond(store, call.shopMember(), call.str("pay_code"), BigDecimal.ZERO);
                if (refused != null) {
                    return refused;
                }
                saveOrder(call, activity, count, price, false).put("pay_type", "bond");
                return PayApi.result(1, "砍价已发起，快请好友帮您砍价吧");
            }
            BigDecimal less = ShopApi.decimal(String.valueOf(activity.get("less_by_bond")).split("@")[0]);
            BigDecimal amount = price.subtract(less).multiply(BigDecimal.valueOf(count)).max(BigDecimal.ZERO);
            Map<String, Object> refused = PayApi.payByBond(store, call.shopMember(), call.str("pay_code"), amount);
            if (refused != null) {
                return refused;
            }
            saveOrder(call, activity, count, price, true);
            return PayApi.result(1, "支付成功，共支付农乐币" + ShopApi.money(amount));
        }
    }

    /** SecKill: one unit of the stock, once per member, as an unpaid order to pay in my orders. */
    private Object secKill(Call call) {
        synchronized (store) {
            Map<String, Object> activity = activity(call.str("sec_id"));
            if (call.shopMember() == null || activity == null || !"1".equals(activity.get("act_type"))) {
                return PayApi.result(0, "该秒杀活动不存在");
            }
            if (!running(activity)) {
                return PayApi.result(0, "该秒杀活动不在进行中");
            }
            if (!myOrders(call.str("login_id"), activity.get("id")).isEmpty()) {
                return PayApi.result(0, "您已经参加过秒杀活动了");
            }
            int stock = number(activity.get("stock"));
            if (stock < 1) {
                return PayApi.result(0, "该秒杀商品已经被抢购一空，请期待下次吧");
            }
            activity.put("stock", String.valueOf(stock - 1));
            Map<String, Object> row = saveOrder(call, activity, 1, ShopApi.decimal(activity.get("new_total_price")), false);
            return PayApi.result(1, "抢购成功，订单号" + row.get("order_id") + "，请到我的订单中付款");
        }
    }

    /** The group's members as TuanListItem rows. */
    private List<Map<String, Object>> members(Object tuanId) {
        return store.where("tuanUsers", u -> String.valueOf(tuanId).equals(u.get("tuan_id")));
    }

    /** The step price the group has reached with its members (the group price before the first step). */
    private static String stepPrice(Map<String, Object> activity, int users) {
        String price = String.valueOf(activity.get("new_total_price"));
        Object steps = activity.get("steplist");
        if (steps instanceof List) {
            for (Object step : (List<?>) steps) {
                if (users >= number(((Map<?, ?>) step).get("step_users"))) {
                    price = String.valueOf(((Map<?, ?>) step).get("step_price"));
                }
            }
        }
        return price;
    }

    /** The most members any step asks for (0: no limit). */
    private static int fullSize(Map<String, Object> activity) {
        int most = 0;
        Object steps = activity.get("steplist");
        if (steps instanceof List) {
            for (Object step : (List<?>) steps) {
                most = Math.max(most, number(((Map<?, ?>) step).get("step_users")));
            }
        }
        return most;
    }

    /** The open groups of the activity, as TeamBuyView's tuanlist (a keyword matches the head's name or phone). */
    private List<Map<String, Object>> openGroups(Object aId, String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> tuan : store.where("tuans", t -> String.valueOf(aId).equals(t.get("a_id"))
                && !"1".equals(t.get("tuan_over")))) {
            Map<String, Object> head = store.find("members", "loginId", tuan.get("login_id"));
            if (!keyword.isEmpty() && !String.valueOf(head.get("nickname")).contains(keyword)
                    && !String.valueOf(head.get("loginId")).contains(keyword)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tuan_id", tuan.get("tuan_id"));
            item.put("nickname", head.get("nickname"));
            item.put("avatar", head.get("avatar"));
            item.put("tuan_users", String.valueOf(members(tuan.get("tuan_id")).size()));
            list.add(item);
        }
        return list;
    }

    /** NongzTuanView / NongzTuanList: the group buy with its open groups. */
    private Object tuanView(Call call, String keyword) {
        Map<String, Object> activity = activity(call.str("a_id"));
        if (activity == null) {
            return null;
        }
        Map<String, Object> view = new LinkedHashMap<>(activity);
        view.put("tuanlist", openGroups(activity.get("id"), keyword));
        return view;
    }

    /** NongzTuanMakeNew: "1" when the member may open a group (running, and heading no open group of it). */
    private Object mayOpen(Call call) {
        Map<String, Object> activity = activity(call.str("a_id"));
        boolean heads = !store.where("tuans", t -> call.str("a_id").equals(t.get("a_id"))
                && call.str("login_id").equals(t.get("login_id")) && !"1".equals(t.get("tuan_over"))).isEmpty();
        return call.shopMember() != null && activity != null && running(activity) && !heads ? "1" : "0";
    }

    /** NongzTuanViewNormal: the group buy with its current open group ("0" when a new one is to be opened). */
    private Object tuanViewNormal(Call call) {
        Map<String, Object> activity = activity(call.str("a_id"));
        if (activity == null) {
            return null;
        }
        Map<String, Object> view = new LinkedHashMap<>(activity);
        List<Map<String, Object>> open = openGroups(activity.get("id"), "");
        view.put("tuan_id", open.isEmpty() ? "0" : open.get(0).get("tuan_id"));
        view.put("tuan_users", open.isEmpty() ? "0" : open.get(0).get("tuan_users"));
        return view;
    }

    /**
     * NongzTuanOrder: opens a group (tuan_id "0") or joins one, with an order of count (1 when not
     * given); 农乐币 pays at once, otherwise msg is the order number (WeChat: "<number>@<prepay id>").
     */
    private Object tuanOrder(Call call) {
        synchronized (store) {
            Map<String, Object> member = call.shopMember();
            Map<String, Object> activity = activity(call.str("a_id"));
            if (member == null || activity == null || !running(activity)) {
                return PayApi.result(0, "该团购不在进行中");
            }
            String tuanId = call.str("tuan_id");
            Map<String, Object> tuan = store.find("tuans", "tuan_id", tuanId);
            if (!"0".equals(tuanId) && (tuan == null || "1".equals(tuan.get("tuan_over")))) {
                return PayApi.result(0, "该团已结束，请参加其他团");
            }
            if (tuan != null && store.where("tuanUsers", u -> tuanId.equals(u.get("tuan_id"))
                    && call.str("login_id").equals(u.get("login_id"))).size() > 0) {
                return PayApi.result(0, "您已经参加了这个团");
            }
            if ("0".equals(tuanId) && "0".equals(mayOpen(call))) {
                return PayApi.result(0, "您无法开团");
            }
            int count = call.has("count") ? call.integer("count", 0) : 1;
            String refusal = countRefusal(activity, count);
            if (refusal != null || !call.has("pay_type")) {
                return PayApi.result(0, refusal == null ? "请选择支付方式" : refusal);
            }
            BigDecimal price = ShopApi.decimal(activity.get("new_total_price"));
            boolean bond = "bond".equals(call.str("pay_type"));
            if (bond) {
                Map<String, Object> refused = PayApi.payByBond(store, member, call.str("pay_code"),
                        price.multiply(BigDecimal.valueOf(count)));
                if (refused != null) {
                    return refused;
                }
            }
            Map<String, Object> order = saveOrder(call, activity, count, price, bond);
            if (tuan == null) {
                tuan = new LinkedHashMap<>();
                tuan.put("tuan_id", store.newId());
                tuan.put("a_id", activity.get("id"));
                tuan.put("login_id", call.str("login_id"));
                tuan.put("tuan_time", SharedApi.now());
                tuan.put("tuan_over", "0");
                store.insert("tuans", tuan);
            }
            order.put("tuan_id", tuan.get("tuan_id"));
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("tuan_id", tuan.get("tuan_id"));
            user.put("a_id", activity.get("id"));
            user.put("price", ShopApi.money(price));
            user.put("login_id", call.str("login_id"));
            user.put("nickname", member.get("nickname"));
            user.put("avatar", member.get("avatar"));
            user.put("a_title", activity.get("title"));
            user.put("tuan_time", SharedApi.now());
            user.put("is_head", "0".equals(tuanId) ? "1" : "0");
            user.put("order_id", order.get("id"));
            store.insert("tuanUsers", user);
            List<Map<String, Object>> users = members(tuan.get("tuan_id"));
            int full = fullSize(activity);
            if (full > 0 && users.size() >= full) {
                tuan.put("tuan_over", "1");
            }
            for (Map<String, Object> each : users) {
                each.put("tuan_users", String.valueOf(users.size()));
                each.put("tuan_over", tuan.get("tuan_over"));
                each.put("last_price", stepPrice(activity, users.size()));
            }
            if (bond) {
                return PayApi.result(1, "0".equals(tuanId) ? "开团成功" : "参团成功");
            }
            String prepay = String.valueOf(order.get("prepay_id"));
            return PayApi.result(1, prepay.isEmpty() ? String.valueOf(order.get("order_id")) : order.get("order_id") + "@" + prepay);
        }
    }

    /** NongzTuanShareInfo: the title and picture of the group's activity. */
    private Object shareInfo(Call call) {
        Map<String, Object> tuan = store.find("tuans", "tuan_id", call.str("tuan_id"));
        Map<String, Object> activity = tuan == null ? null : activity(String.valueOf(tuan.get("a_id")));
        if (activity == null) {
            return null;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", activity.get("title"));
        info.put("img", activity.get("img"));
        return info;
    }

    /** A bargain order as bean/shop/BargainItem: the original total and the price it is cut down to. */
    private static Map<String, Object> bargainItem(Map<String, Object> order) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", order.get("id"));
        item.put("p_name", order.get("p_name"));
        item.put("avatar", order.get("avatar"));
        item.put("addr_man", order.get("addr_man"));
        item.put("end_time", order.get("end_time"));
        item.put("knife_user_count", order.get("knife_user_count"));
        item.put("nz_total_price", order.get("origin_price"));
        item.put("last_price", order.get("nz_total_price"));
        return item;
    }

    /** KnifeOrderList: stype "0" my bargains, "1" the others' still to cut (a keyword matches name, phone or product). */
    private Object knifeOrders(Call call) {
        String me = call.str("login_id");
        boolean mine = "0".equals(call.str("stype"));
        String keyword = call.str("keyword");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> order : SharedApi.newestFirst(store.where("orders", o -> "3".equals(o.get("act_type"))
                && Boolean.TRUE.equals(o.get("status")) && (mine ? me.equals(o.get("login_id"))
                : !me.equals(o.get("login_id")) && !Boolean.TRUE.equals(o.get("pay_status")))))) {
            if (mine || keyword.isEmpty() || String.valueOf(order.get("addr_man")).contains(keyword)
                    || String.valueOf(order.get("login_id")).contains(keyword) || String.valueOf(order.get("p_name")).contains(keyword)) {
                items.add(bargainItem(order));
            }
        }
        return Store.page(items, call.integer("page", 1), PAGE);
    }

    /** KnifeOrder: the helper cuts the price by a random amount within the activity's range, once per order. */
    private Object knife(Call call) {
        synchronized (store) {
            Map<String, Object> helper = call.shopMember();
            Map<String, Object> order = store.find("orders", "id", call.str("id"));
            if (helper == null || order == null || !"3".equals(order.get("act_type"))) {
                return PayApi.result(0, "该砍价订单不存在");
            }
            Map<String, Object> activity = activity(String.valueOf(order.get("a_id")));
            if (!Boolean.TRUE.equals(order.get("status")) || Boolean.TRUE.equals(order.get("pay_status"))
                    || activity == null || !running(activity)) {
                return PayApi.result(0, "该砍价已结束");
            }
            if (call.str("login_id").equals(order.get("login_id"))) {
                return PayApi.result(0, "不能给自己砍价");
            }
            List<Map<String, Object>> helpers = store.where("knifeUsers", k -> call.str("id").equals(k.get("order_id")));
            for (Map<String, Object> k : helpers) {
                if (call.str("login_id").equals(k.get("login_id"))) {
                    return PayApi.result(0, "您已经帮他砍过价了");
                }
            }
            if (helpers.size() >= number(activity.getOrDefault("knife_user_limit", "8"))) {
                return PayApi.result(0, "本单砍价人数已满");
            }
            BigDecimal low = ShopApi.decimal(activity.get("knife_amount_start"));
            BigDecimal high = ShopApi.decimal(activity.get("knife_amount_end"));
            BigDecimal cut = low.add(high.subtract(low).multiply(BigDecimal.valueOf(random.nextDouble())));
            BigDecimal last = ShopApi.decimal(order.get("nz_total_price"));
            cut = cut.min(last).max(new BigDecimal("0.01")).setScale(2, java.math.RoundingMode.HALF_UP);
            order.put("nz_total_price", ShopApi.money(last.subtract(cut).max(BigDecimal.ZERO)));
            order.put("price", ShopApi.money(last.subtract(cut).max(BigDecimal.ZERO)
                    .divide(BigDecimal.valueOf(number(order.get("nz_count"))), 2, java.math.RoundingMode.HALF_UP)));
            order.put("knife_user_count", String.valueOf(helpers.size() + 1));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_id", call.str("id"));
            row.put("login_id", call.str("login_id"));
            row.put("nickname", helper.get("nickname"));
            row.put("avatar", helper.get("avatar"));
            row.put("knife_time", SharedApi.now());
            row.put("knife_amount", ShopApi.money(cut));
            store.insert("knifeUsers", row);
            return PayApi.result(1, "您帮他砍掉了" + ShopApi.money(cut) + "元");
        }
    }

    /**
     * KnifeOrderPay: the bargain order at its cut price, by the pay type it was started with; 农乐币 is
     * taken from the balance at once, the other ways go to their portals (order_id for WeChat is
     * "<number>@<prepay id>").
     */
    private Object knifePay(Call call) {
        synchronized (store) {
            Map<String, Object> order = store.find("orders", "id", call.str("id"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (order == null || !call.str("login_id").equals(order.get("login_id")) || !"3".equals(order.get("act_type"))
                    || !Boolean.TRUE.equals(order.get("status")) || Boolean.TRUE.equals(order.get("pay_status"))) {
                reply.put("msg", "该订单无法支付");
                return reply;
            }
            String payType = String.valueOf(order.get("pay_type"));
            BigDecimal amount = ShopApi.decimal(order.get("nz_total_price"));
            reply.put("total_amount", ShopApi.money(amount));
            if ("bond".equals(payType)) {
                Map<String, Object> member = call.shopMember();
                BigDecimal balance = ShopApi.decimal(member.get("bond"));
                if (balance.compareTo(amount) < 0) {
                    reply.put("msg", "农乐币余额不足");
                    return reply;
                }
                member.put("bond", ShopApi.money(balance.subtract(amount)));
                order.put("pay_status", true);
                reply.put("msg", "支付成功，共支付农乐币" + ShopApi.money(amount));
            } else {
                reply.put("msg", "请完成支付");
            }
            reply.put("pay_type", payType);
            String prepay = String.valueOf(order.get("prepay_id"));
            reply.put("order_id", "wxpay".equals(payType) ? order.get("order_id") + "@" + prepay : order.get("order_id"));
            return reply;
        }
    }
}
