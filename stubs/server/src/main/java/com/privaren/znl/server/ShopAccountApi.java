/*
 * Part of the server stand-in: my orders, points mall, lottery, 农乐币.
 *
 * Table "orders", one row per order, in the shape OrderList.ashx sends back (bean/shop/MyOrderItem):
 *   id            store id (numeric text; the app reads it as int and sends it back as order_id)
 *   order_id      the order number shown and handed to the pay portals (text)
 *   login_id      the buyer
 *   nz_id         product id (numeric text), p_name, img, price (unit price, text "12.50"),
 *   nz_count      int, nz_total_price (text "25.00"), buy_time ("yyyy-MM-dd HH:mm:ss")
 *   pay_type      hd | alipay | wxpay | allinpay | nonglbondpay | bond
 *   prepay_id     what the WeChat portal gets (text, may be "")
 *   pay_status    boolean: true once paid
 *   status        boolean: false = cancelled
 *   goods_status  int: 0 未发货, 1 已发货, 2 已收货
 *   flow_1, flow_2  the delivery person's name and phone ("" until sent)
 *   mall_type     e.g. "nongz"; activity orders also carry a_id and act_type ("0".."4")
 * Rows are added by ShopApi (OrderSave, OrderMergeSave) and ShopActivityApi (activity orders).
 * OrderList.ashx order_status: all | wait_pay (status, !pay_status) | wait_send (status, pay_status,
 * goods_status 0) | wait_receive (status, pay_status, goods_status 1).
 *
 * Data file /data/shopact.json (shared with ShopActivityApi): "jifenGoods" (bean/shop/PtsDetail plus
 * is_recommend), "wheels" (bean/shop/LotteryListItem and LotteryView plus prizes [{pname, rate}], times
 * "yyyy/MM/dd HH:mm:ss"), "bondActs" (bean/shop/NonglBondActivitiesItem), "bondOrders" (top-ups: order_id,
 * login_id, act_id, count, amount, pay_type, pay_status, order_time). Calls add "jifenOrders",
 * "wheelLogs" (bean/shop/LotteryLog) and "bondShifts"; spent points go to MemberApi's "ptsLogs".
 */
package com.privaren.znl.server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ShopAccountApi {

    private static final int PAGE = 10;

    private final Store store;
    private final Random random = new Random();

    ShopAccountApi(ZnlServer server) {
        store = server.store();
        server.on("OrderList.ashx", this::orders);
        server.on("OrderCancle.ashx", this::cancel);
        server.on("OrderGoodsReceive.ashx", this::receive);
        server.on("JifenGoods.ashx", this::jifenGoods);
        server.on("JifenGoodsView.ashx", call -> store.where("jifenGoods", g -> call.str("j_id").equals(g.get("id"))));
        server.onPlain("JifenOrderSave.ashx", this::jifenOrder);
        server.on("WheelPrizeList.ashx", call -> Store.page(store.table("wheels"), call.integer("page", 1), PAGE));
        server.on("WheelPrizeView.ashx", call -> store.find("wheels", "id", call.str("w_id")));
        server.onPlain("MyPointsWheel.ashx", call -> String.valueOf(MemberApi.points(call.shopMember())));
        server.on("WheelPrizeRate.ashx", this::spin);
        server.on("WheelMyLogs.ashx", call -> Store.page(SharedApi.newestFirst(store.where("wheelLogs",
                l -> call.str("login_id").equals(l.get("login_id")))), call.integer("page", 1), PAGE));
        server.onPlain("BondMyTotal.ashx", call -> call.shopMember() == null ? "0.00" : String.valueOf(call.shopMember().get("bond")));
        server.on("BondTopupLogs.ashx", call -> Store.page(SharedApi.newestFirst(store.where("bondOrders",
                o -> call.str("login_id").equals(o.get("login_id")) && Boolean.TRUE.equals(o.get("pay_status")))),
                call.integer("page", 1), PAGE));
        server.on("BondCostLogs.ashx", call -> Store.page(SharedApi.newestFirst(store.where("orders",
                o -> call.str("login_id").equals(o.get("login_id")) && Boolean.TRUE.equals(o.get("pay_status"))
                        && ("nonglbondpay".equals(o.get("pay_type")) || "bond".equals(o.get("pay_type"))))),
                call.integer("page", 1), PAGE));
        server.on("BondShift.ashx", this::bondShift);
        server.on("BondActlist.ashx", call -> Store.page(store.table("bondActs"), call.integer("page", 1), PAGE));
        server.on("BondOrder.ashx", this::bondOrder);
    }

    /** Whether now lies between the row's start and end, written in the given pattern. */
    private static boolean running(Map<String, Object> row, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            long now = System.currentTimeMillis();
            return format.parse(String.valueOf(row.get("start_time"))).getTime() <= now
                    && now <= format.parse(String.valueOf(row.get("end_time"))).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /** OrderList: one page of the member's orders of a tab, newest first. */
    private Object orders(Call call) {
        String tab = call.str("order_status");
        return Store.page(SharedApi.newestFirst(store.where("orders", o -> {
            boolean valid = Boolean.TRUE.equals(o.get("status"));
            boolean paid = Boolean.TRUE.equals(o.get("pay_status"));
            int goods = ShopApi.decimal(o.get("goods_status")).intValue();
            return call.str("login_id").equals(o.get("login_id")) && ("wait_pay".equals(tab) ? valid && !paid
                    : "wait_send".equals(tab) ? valid && paid && goods == 0
                    : "wait_receive".equals(tab) ? valid && paid && goods == 1 : true);
        })), call.integer("page", 1), PAGE);
    }

    /** The member's order of the call's order_id, or null. */
    private Map<String, Object> myOrder(Call call) {
        Map<String, Object> order = store.find("orders", "id", call.str("order_id"));
        return order != null && call.str("login_id").equals(order.get("login_id")) ? order : null;
    }

    /** OrderCancle: a valid unpaid order that is not sent is cancelled ("1"; "0" otherwise); a seckill gives its unit back. */
    private Object cancel(Call call) {
        synchronized (store) {
            Map<String, Object> order = myOrder(call);
            if (order == null || !Boolean.TRUE.equals(order.get("status")) || Boolean.TRUE.equals(order.get("pay_status"))
                    || ShopApi.decimal(order.get("goods_status")).intValue() != 0) {
                return "0";
            }
            order.put("status", false);
            Map<String, Object> activity = store.find("nongzActivities", "id", order.get("a_id"));
            if (activity != null && "1".equals(activity.get("act_type"))) {
                activity.put("stock", String.valueOf(ShopApi.decimal(activity.get("stock")).intValue() + 1));
            }
            return "1";
        }
    }

    /** OrderGoodsReceive: a paid order that is sent becomes received (goods_status 2): "1"; "0" otherwise. */
    private Object receive(Call call) {
        synchronized (store) {
            Map<String, Object> order = myOrder(call);
            if (order == null || !Boolean.TRUE.equals(order.get("status")) || !Boolean.TRUE.equals(order.get("pay_status"))
                    || ShopApi.decimal(order.get("goods_status")).intValue() != 1) {
                return "0";
            }
            order.put("goods_status", 2);
            return "1";
        }
    }

    /** JifenGoods: the recommended goods (is_recommend "1"), or one page of a category ("all": every one). */
    private Object jifenGoods(Call call) {
        boolean recommended = "1".equals(call.str("is_recommend"));
        String cat = call.str("t_name");
        return Store.page(store.where("jifenGoods", g -> recommended ? "1".equals(g.get("is_recommend"))
                : cat.isEmpty() || "all".equals(cat) || cat.equals(g.get("t_name"))), call.integer("page", 1), PAGE);
    }

    /** JifenOrderSave: takes the goods' points (its own bonus x count): "1" done, "-1" too few points, "0" refused. */
    private Object jifenOrder(Call call) {
        synchronized (store) {
            Map<String, Object> member = call.shopMember();
            Map<String, Object> goods = store.find("jifenGoods", "id", call.str("goods_id"));
            int count = call.integer("count", 0);
            if (member == null || goods == null || count <= 0 || !call.has("addr_man") || !call.has("addr_addr")
                    || !call.has("addr_phone")) {
                return "0";
            }
            int cost = ShopApi.decimal(goods.get("bonus")).intValue() * count;
            if (MemberApi.points(member) < cost) {
                return "-1";
            }
            member.put("points", String.valueOf(MemberApi.points(member) - cost));
            MemberApi.logPoints(store, call.str("login_id"), "1", cost, "积分兑换", "");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("login_id", call.str("login_id"));
            row.put("goods_id", goods.get("id"));
            row.put("p_name", goods.get("p_name"));
            row.put("bonus", goods.get("bonus"));
            row.put("count", count);
            row.put("addr_man", call.str("addr_man"));
            row.put("addr_addr", call.str("addr_addr"));
            row.put("addr_phone", call.str("addr_phone"));
            row.put("order_time", SharedApi.now());
            store.insert("jifenOrders", row);
            return "1";
        }
    }

    /**
     * WheelPrizeRate: takes the spin's points and draws a prize by the prizes' rates; msg is
     * "<k>:<text>", k the prize's sector (1-based). The draw is logged.
     */
    private Object spin(Call call) {
        synchronized (store) {
            Map<String, Object> member = call.shopMember();
            Map<String, Object> wheel = store.find("wheels", "id", call.str("w_id"));
            if (member == null || wheel == null) {
                return PayApi.result(0, "该抽奖活动不存在");
            }
            if (!running(wheel, "yyyy/MM/dd HH:mm:ss")) {
                return PayApi.result(0, "该抽奖活动不在进行中");
            }
            int pts = ShopApi.decimal(wheel.get("pts")).intValue();
            if (MemberApi.points(member) < pts) {
                return PayApi.result(0, "您的积分不足" + pts + "，无法抽奖");
            }
            List<?> prizes = wheel.get("prizes") instanceof List ? (List<?>) wheel.get("prizes") : new ArrayList<>();
            double total = 0;
            for (Object prize : prizes) {
                total += ShopApi.decimal(((Map<?, ?>) prize).get("rate")).doubleValue();
            }
            double draw = random.nextDouble() * total;
            int k = 0;
            while (k < prizes.size() - 1 && (draw -= ShopApi.decimal(((Map<?, ?>) prizes.get(k)).get("rate")).doubleValue()) >= 0) {
                k++;
            }
            String pname = String.valueOf(((Map<?, ?>) prizes.get(k)).get("pname"));
            member.put("points", String.valueOf(MemberApi.points(member) - pts));
            MemberApi.logPoints(store, call.str("login_id"), "1", pts, "积分抽奖", "");
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("login_id", call.str("login_id"));
            log.put("w_id", wheel.get("id"));
            log.put("w_title", wheel.get("title"));
            log.put("pname", pname);
            log.put("play_date", SharedApi.now());
            store.insert("wheelLogs", log);
            return PayApi.result(1, (k + 1) + ":" + "恭喜您抽中了" + pname);
        }
    }

    /** BondShift: moves 农乐币 to another member, paid with the payment password. */
    private Object bondShift(Call call) {
        synchronized (store) {
            Map<String, Object> giver = call.shopMember();
            Map<String, Object> receiver = store.find("members", "loginId", call.str("to_user"));
            BigDecimal amount = ShopApi.decimal(call.str("bond_nums"));
            if (giver == null || receiver == null) {
                return PayApi.result(0, "该账号不存在");
            }
            if (giver == receiver) {
                return PayApi.result(0, "不能赠送给自己");
            }
            if (amount.signum() <= 0) {
                return PayApi.result(0, "赠送数量不正确");
            }
            Map<String, Object> refused = PayApi.payByBond(store, giver, call.str("pay_code"), amount);
            if (refused != null) {
                return refused;
            }
            receiver.put("bond", ShopApi.money(ShopApi.decimal(receiver.get("bond")).add(amount)));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("login_id", call.str("login_id"));
            row.put("to_user", call.str("to_user"));
            row.put("bond_nums", ShopApi.money(amount));
            row.put("shift_time", SharedApi.now());
            store.insert("bondShifts", row);
            return PayApi.result(1, "赠送成功");
        }
    }

    /**
     * BondOrder: an unpaid top-up of the activity (amount x count); msg is its order number (WeChat:
     * "<number>@<prepay id>"). The balance moves only when it is paid, which no stand-in does.
     */
    private Object bondOrder(Call call) {
        synchronized (store) {
            Map<String, Object> act = store.find("bondActs", "id", call.str("act_id"));
            int count = call.integer("count", 0);
            if (call.shopMember() == null || act == null) {
                return PayApi.result(0, "该充值活动不存在");
            }
            if (!running(act, "yyyy-MM-dd HH:mm:ss")) {
                return PayApi.result(0, "该充值活动不在进行中");
            }
            if (count <= 0 || !call.has("pay_type")) {
                return PayApi.result(0, "充值数量不正确");
            }
            String orderId = ShopApi.orderNumber(store);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_id", orderId);
            row.put("login_id", call.str("login_id"));
            row.put("act_id", act.get("id"));
            row.put("count", count);
            row.put("amount", ShopApi.money(ShopApi.decimal(act.get("amount")).multiply(BigDecimal.valueOf(count))));
            row.put("pay_type", call.str("pay_type"));
            row.put("pay_status", false);
            row.put("order_time", SharedApi.now());
            store.insert("bondOrders", row);
            return PayApi.result(1, "wxpay".equals(call.str("pay_type")) ? orderId + "@wx" + orderId : orderId);
        }
    }
}
