/*
 * Part of the server stand-in: the shop (.ashx) — malls, products, cart check-out, orders, addresses.
 *
 * Data file /data/shop.json: productCats {class_name, cat_name}, products (the bean/shop/ProductDetail
 * fields plus class_name, cat_name), footPrintPics {class_name, tid, img, title, intro}, serviceClients
 * {countyId, online}, techCounties {county_id}, techTowns {town_id}, sorts {sorttype, p_name},
 * otherGoods {t_name, is_recommend, p_name, img, intro, price}. Users add "addresses" (bean/shop/
 * ReceiveInfo), "shopFavs" {login_id, fav_id, fav_type} and "orders".
 *
 * Table "orders": one row per product line, in the shape OrderList.ashx sends back (bean/shop/MyOrderItem),
 * the lines of one check-out sharing their order_id:
 *   id, order_id, login_id, nz_id, p_name, img, price (the product's price), nz_count (int),
 *   nz_total_price (price x count, from the products table, never from the app), buy_time,
 *   pay_type, prepay_id ("<order_id>@<prepay id>" for WeChat Pay, else ""), pay_status, status,
 *   goods_status, flow_1, flow_2, mall_type, addr_man, addr_addr, addr_phone.
 * Status values ui/shop/A4MyOrderFragment (and adapter/shop/MyOrderLVAdapter) branch on:
 *   status        boolean  true = valid, false = cancelled (已取消)
 *   pay_status    boolean  false = unpaid (待付款: cancel / pay again), true = paid
 *   goods_status  int      0 = not sent (未发货), 1 = sent (已发货: confirm receipt), 2 = received (交易成功)
 *   pay_type      "hd" (cash on delivery), "alipay", "wxpay", "allinpay", "nonglbondpay" (农乐币)
 * The order tabs send order_status "1" all, "2" unpaid, "3" paid and not sent, "4" sent (A4MyOrderActivity).
 * New orders are valid, unpaid and not sent; orders paid with 农乐币 are paid at once (PayApi.payByBond).
 */
package com.privaren.znl.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {

    private static final int PAGE = 6;

    private final Store store;

    ShopApi(ZnlServer server) {
        store = server.store();
        try {
            store.merge("/data/shop.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("GetProductCat.ashx", call -> project(store.where("productCats",
                c -> call.str("class_name").equals(c.get("class_name"))), "cat_name"));
        server.on("GetProducts.ashx", this::products);
        server.on("NongzSearch.ashx", call -> Store.page(store.where("products",
                p -> call.has("keyword") && String.valueOf(p.get("p_name")).contains(call.str("keyword"))),
                call.integer("page", 1), PAGE));
        server.on("GetProductsInfo.ashx", call -> listOf(store.find("products", "id", call.str("nz_id"))));
        server.on("Znl_FootPrintPics.ashx", call -> store.where("footPrintPics",
                p -> call.str("class_name").equals(p.get("class_name")) && call.str("tid").equals(p.get("tid"))));
        server.on("NongzInActivity.ashx", this::productActivities);
        server.on("TechCountyList.ashx", call -> store.where("techCounties",
                t -> call.str("county_id").equals(t.get("county_id"))));
        server.on("TechTownList.ashx", call -> store.where("techTowns",
                t -> call.str("town_id").equals(t.get("town_id"))));
        server.on("FavAdd.ashx", this::favAdd);
        server.on("ServiceClients.ashx", this::serviceClients);
        server.on("GetSortName.ashx", call -> project(store.where("sorts",
                s -> call.str("sorttype").equals(s.get("sorttype"))), "p_name"));
        server.on("OtherGoodsList.ashx", this::otherGoods);
        server.on("MyAddressList.ashx", this::addresses);
        server.on("MyAddressAdd.ashx", this::addAddress);
        server.onPlain("OrderSave.ashx", call -> order(call, call.str("nz_id") + ":" + call.str("nz_count")));
        server.on("OrderMergeSave.ashx", call -> order(call, call.str("ids_count")));
        server.on("OrderSaveByBond.ashx", call -> orderByBond(call, call.str("nz_id") + ":" + call.str("nz_count")));
        server.on("OrderMergeSaveByBond.ashx", call -> orderByBond(call, call.str("ids_count")));
    }

    private static List<Map<String, Object>> listOf(Map<String, Object> row) {
        return row == null ? Collections.emptyList() : Collections.singletonList(row);
    }

    /** Rows reduced to one field, e.g. [{cat_name}]. */
    private static List<Map<String, Object>> project(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put(key, row.get(key));
            out.add(one);
        }
        return out;
    }

    /** One page of a mall's products, of one category or of all ("" or "全部"). */
    private Object products(Call call) {
        String cat = call.str("cat_name");
        boolean all = cat.isEmpty() || "全部".equals(cat);
        return Store.page(store.where("products", p -> call.str("class_name").equals(p.get("class_name"))
                && (all || cat.equals(p.get("cat_name")))), call.integer("page", 1), PAGE);
    }

    /** The activities (the shop activities' table) whose product list names the product. */
    private Object productActivities(Call call) {
        return store.where("nongzActivities", a -> {
            Object list = a.get("nzlist");
            if (list instanceof List) {
                for (Object item : (List<?>) list) {
                    if (item instanceof Map && call.str("nz_id").equals(Call.text(((Map<?, ?>) item).get("nongz_id")))) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** The favourite's id, "0" when the member or the product is unknown; a second add keeps the first. */
    private Object favAdd(Call call) {
        Map<String, Object> member = call.shopMember();
        if (member == null || !call.has("fav_id")) {
            return "0";
        }
        if ("nongz".equals(call.str("fav_type")) && store.find("products", "id", call.str("fav_id")) == null) {
            return "0";
        }
        synchronized (store) {
            for (Map<String, Object> fav : store.table("shopFavs")) {
                if (call.str("login_id").equals(fav.get("login_id")) && call.str("fav_id").equals(fav.get("fav_id"))
                        && call.str("fav_type").equals(fav.get("fav_type"))) {
                    return fav.get("id");
                }
            }
            Map<String, Object> fav = new LinkedHashMap<>();
            fav.put("login_id", call.str("login_id"));
            fav.put("fav_id", call.str("fav_id"));
            fav.put("fav_type", call.str("fav_type"));
            return store.insert("shopFavs", fav).get("id");
        }
    }

    /** How many customer-service clients of the member's county are online ("0": none). */
    private Object serviceClients(Call call) {
        Map<String, Object> member = call.shopMember();
        Object county = member == null ? null : member.get("countyId");
        return String.valueOf(store.where("serviceClients",
                c -> String.valueOf(c.get("countyId")).equals(String.valueOf(county)) && "1".equals(c.get("online"))).size());
    }

    /** Recommended other goods (is_recommend "1"), or one page of a category ("all": every one). */
    private Object otherGoods(Call call) {
        String cat = call.str("t_name");
        boolean recommended = "1".equals(call.str("is_recommend"));
        List<Map<String, Object>> rows = store.where("otherGoods", g -> recommended ? "1".equals(g.get("is_recommend"))
                : cat.isEmpty() || "all".equals(cat) || cat.equals(g.get("t_name")));
        Collections.reverse(rows);
        return Store.page(rows, call.integer("page", 1), PAGE);
    }

    /** The member's addresses, the default one first. */
    private Object addresses(Call call) {
        List<Map<String, Object>> rows = store.where("addresses", a -> call.str("login_id").equals(a.get("login_id")));
        rows.sort((a, b) -> Boolean.compare(Boolean.TRUE.equals(b.get("is_default")), Boolean.TRUE.equals(a.get("is_default"))));
        return rows;
    }

    private Object addAddress(Call call) {
        if (call.shopMember() == null || !call.has("receive_name") || !call.has("receive_phone") || !call.has("receive_addr")) {
            return "0";
        }
        boolean isDefault = "1".equals(call.str("is_default"));
        synchronized (store) {
            if (isDefault) {
                for (Map<String, Object> other : store.where("addresses", a -> call.str("login_id").equals(a.get("login_id")))) {
                    other.put("is_default", false);
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("login_id", call.str("login_id"));
            row.put("receive_name", call.str("receive_name"));
            row.put("receive_phone", call.str("receive_phone"));
            row.put("receive_addr", call.str("receive_addr"));
            row.put("is_default", isDefault);
            return store.insert("addresses", row).get("id");
        }
    }

    /**
     * The order lines of "id:count,id:count", each priced from the products table; null when a product is
     * unknown or a count is not a positive number.
     */
    private List<Map<String, Object>> lines(String idsCount) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (String pair : idsCount.split(",")) {
            String[] idCount = pair.split(":");
            Map<String, Object> product = idCount.length == 2 ? store.find("products", "id", idCount[0].trim()) : null;
            int count;
            try {
                count = Integer.parseInt(idCount[idCount.length - 1].trim());
            } catch (NumberFormatException e) {
                return null;
            }
            if (product == null || count <= 0) {
                return null;
            }
            Map<String, Object> line = line(product.get("id"), product.get("p_name"), product.get("img"),
                    new BigDecimal(String.valueOf(product.get("price"))), count);
            line.put("less_by_bond", new BigDecimal(String.valueOf(product.getOrDefault("less_by_bond", "0")))
                    .multiply(BigDecimal.valueOf(count)));
            lines.add(line);
        }
        return lines.isEmpty() ? null : lines;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A number in a row (text or JSON number); zero where it is none. */
    static BigDecimal decimal(Object value) {
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A new order number: the time and a fresh id. */
    static String orderNumber(Store store) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.newId();
    }

    /** The product line of an order: the unit price and price x count as money. */
    static Map<String, Object> line(Object nzId, Object name, Object img, BigDecimal price, int count) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("nz_id", nzId);
        line.put("p_name", name);
        line.put("img", img);
        line.put("price", money(price));
        line.put("nz_count", count);
        line.put("nz_total_price", money(price.multiply(BigDecimal.valueOf(count))));
        return line;
    }

    /**
     * A row of "orders" (the shape at the top), for ShopApi's and ShopActivityApi's orders: the line, then
     * the order's own fields, valid and not sent, paid or not, to be sent to addrMan at addrAddr, addrPhone.
     */
    static Map<String, Object> orderRow(Call call, Map<String, Object> line, String orderId, String prepayId, boolean paid,
            Object addrMan, Object addrAddr, Object addrPhone) {
        Map<String, Object> row = new LinkedHashMap<>(line);
        row.put("order_id", orderId);
        row.put("login_id", call.str("login_id"));
        row.put("buy_time", SharedApi.now());
        row.put("pay_type", call.str("pay_type"));
        row.put("prepay_id", prepayId);
        row.put("pay_status", paid);
        row.put("status", true);
        row.put("goods_status", 0);
        row.put("flow_1", "");
        row.put("flow_2", "");
        row.put("mall_type", call.has("mall_type") ? call.str("mall_type") : "nongz");
        row.put("addr_man", addrMan);
        row.put("addr_addr", addrAddr);
        row.put("addr_phone", addrPhone);
        return row;
    }

    /** The member's profile receiver, for orders that name none (the activity orders): name, region, phone. */
    static Object[] profileReceiver(Map<String, Object> member) {
        return new Object[]{member.get("nickname"), String.valueOf(member.get("provinceName")) + member.get("cityName")
                + member.get("countyName") + member.get("townName") + member.get("villageName"), member.get("loginId")};
    }

    /**
     * Stores the lines as one order, unpaid unless paid with 农乐币, and gives its order number; for WeChat
     * Pay "<order number>@<prepay id>", which is what the WeChat portal takes and what prepay_id keeps (the
     * prepay id stands in for the one WeChat's order service would give, which can't be had here).
     */
    private String save(Call call, List<Map<String, Object>> lines, boolean paid) {
        String orderId = orderNumber(store);
        String prepayId = "wxpay".equals(call.str("pay_type")) ? orderId + "@wx" + orderId : "";
        for (Map<String, Object> line : lines) {
            Map<String, Object> row = orderRow(call, line, orderId, prepayId, paid,
                    call.str("addr_man"), call.str("addr_addr"), call.str("addr_phone"));
            row.remove("less_by_bond");
            store.insert("orders", row);
        }
        return prepayId.isEmpty() ? orderId : prepayId;
    }

    /** OrderSave / OrderMergeSave: the order number, "0" when the member or a line is wrong. */
    private Object order(Call call, String idsCount) {
        List<Map<String, Object>> lines = lines(idsCount);
        if (call.shopMember() == null || lines == null || !call.has("pay_type")) {
            return "0";
        }
        return save(call, lines, false);
    }

    /** OrderSaveByBond / OrderMergeSaveByBond: pays the total, less the products' 农乐币 discount, from the balance. */
    private Object orderByBond(Call call, String idsCount) {
        List<Map<String, Object>> lines = lines(idsCount);
        if (lines == null) {
            return PayApi.result(0, "商品不存在");
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            amount = amount.add(new BigDecimal((String) line.get("nz_total_price"))).subtract((BigDecimal) line.get("less_by_bond"));
        }
        synchronized (store) {
            Map<String, Object> refused = PayApi.payByBond(store, call.shopMember(), call.str("pay_code"), amount.max(BigDecimal.ZERO));
            if (refused != null) {
                return refused;
            }
            save(call, lines, true);
        }
        return PayApi.result(1, "支付成功，共支付农乐币" + money(amount.max(BigDecimal.ZERO)));
    }
}
