// Stand-in server: the store endpoints (/api/storage/...): goods (store_goods, one record a goods and
// spec, with its stock in each warehouse of store_warehouses), the users' carts (store_cart), and lend
// (借用, kind "lend") and pick (领用, kind "pick") orders (store_orders; state "-1" being made, "0" draft,
// "1" submitted, "2" approved, "3" sent back), their approvers (store_checkers) and sites (store_sites).
// A goods item's handy count is its stock less what submitted and approved orders of others hold;
// its lent count is what submitted and approved lend orders hold.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StoreApi {

    private static final List<String> STATES = Arrays.asList("草稿", "待审核", "已通过", "已驳回");

    private StoreApi() {
    }

    static void register(StubServer s) {
        // The goods an order can take (the lend and the pick list alike): filtered by name, warehouse
        // and class, grouped by name, a page of groups; each spec with its count in the order
        // (order_id, the user's order of the list's kind) and in the user's cart.
        for (String kind : new String[]{"Lend", "Pick"}) {
            s.on("/api/storage/select" + kind + "StorageGoodsListAjax", r -> {
                JsonObject order = own(s, r, kind);
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement e : s.table("store_goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (branch(g, r) && str(g, "goods_name").contains(r.get("search_word"))
                            && (r.get("wh_id").isEmpty() || g.getAsJsonObject("stock").has(r.get("wh_id")))
                            && (r.get("goods_class_id").isEmpty() || str(g, "class_id").equals(r.get("goods_class_id")))) {
                        goods.add(g);
                    }
                }
                if (!r.get("orderby").isEmpty()) {
                    goods.sort(Comparator.comparing(g -> str(g, r.get("orderby"))));
                }
                JsonArray list = group(goods, g -> {
                    JsonObject spec = spec(s, g, order);
                    spec.addProperty("goods_code", str(g, "goods_code"));
                    spec.addProperty("unit_name", str(g, "unit_name"));
                    spec.addProperty("lend_cnt", String.valueOf(held(s, str(g, "id"), "lend", null)));
                    spec.addProperty("goods_cnt", String.valueOf(order == null ? 0 : count(order.getAsJsonArray("goods"), str(g, "id"))));
                    spec.addProperty("cart_goods_cnt", count(cart(s, r), str(g, "id")));
                    return spec;
                });
                int size = number(r.get("page_size"), 10);
                int from = (number(r.get("page_no"), 1) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) {
                    page.add(list.get(i));
                }
                JsonObject obj = new JsonObject();
                obj.add("list", page);
                return StubServer.ok(obj);
            });
        }

        // The cart: add a count of a goods item, list it (grouped as an order's goods), delete
        // goods from it, or make a lend or pick order of them (the goods leave the cart).
        s.on("/api/storage/addShoppingCartAjax", r -> {
            if (s.find("store_goods", "id", r.get("goods_id")) == null) {
                return StubServer.fail("物品不存在");
            }
            int add = number(r.get("goods_cnt"), 0);
            if (add <= 0) {
                return StubServer.fail("请填写正确的物品数量");
            }
            JsonArray cart = cart(s, r);
            setCount(cart, r.get("goods_id"), count(cart, r.get("goods_id")) + add);
            return StubServer.ok(null);
        });
        s.on("/api/storage/selectShoppingCartListAjax", r -> StubServer.ok(info(s, null, cart(s, r))));
        s.on("/api/storage/deleteShoppingCartAjax", r -> {
            JsonArray cart = cart(s, r);
            int before = cart.size();
            for (String id : ids(r)) {
                setCount(cart, id, 0);
            }
            return before == cart.size() ? StubServer.fail("购物车中没有选中的物品") : StubServer.ok(null);
        });
        for (String kind : new String[]{"Lend", "Pick"}) {
            s.on("/api/storage/add" + kind + "OrderByShoppingCartAjax", r -> {
                JsonArray cart = cart(s, r);
                JsonArray goods = new JsonArray();
                for (String id : ids(r)) {
                    if (count(cart, id) > 0) {
                        setCount(goods, id, count(cart, id));
                        setCount(cart, id, 0);
                    }
                }
                if (goods.size() == 0) {
                    return StubServer.fail("请至少选择一个物品");
                }
                JsonObject order = newOrder(s, r, kind.toLowerCase());
                order.addProperty("state", "-1");
                order.add("goods", goods);
                return StubServer.ok(str(order, "id"));
            });

            // An order: made (with its first fields), its fields and goods saved (state "0" a draft,
            // "1" submitted), read, deleted; its goods counts changed by a step or set.
            s.on("/api/storage/add" + kind + "OrderAjax", r -> {
                JsonObject order = newOrder(s, r, kind.toLowerCase());
                save(s, order, r);
                return StubServer.ok(str(order, "id"));
            });
            s.on("/api/storage/update" + kind + "OrderAjax", r -> {
                JsonObject order = own(s, r, kind);
                if (order == null) {
                    return StubServer.fail("单号错误");
                }
                JsonObject changed = order.deepCopy();
                save(s, changed, r);
                if (str(changed, "state").equals("1")) {
                    if (s.find("users", "id", str(changed, "checker")) == null) {
                        return StubServer.fail("请选择审核人");
                    }
                    if (changed.getAsJsonArray("goods").size() == 0) {
                        return StubServer.fail("请至少选择一件物品");
                    }
                    if (str(changed, "type_id").equals("2") && str(changed, "site_id").isEmpty()) {
                        return StubServer.fail("请选择场地");
                    }
                    if (!config(s, r, "ba_" + kind.toLowerCase() + "_understock_is_submit")) {
                        for (JsonElement e : changed.getAsJsonArray("goods")) {
                            JsonObject g = e.getAsJsonObject();
                            if (g.get("goods_cnt").getAsInt() > handy(s, str(g, "goods_id"), order)) {
                                return StubServer.fail("库存不足");
                            }
                        }
                    }
                    changed.addProperty("create_date", LocalDate.now().toString());
                }
                for (String key : changed.keySet()) {
                    order.add(key, changed.get(key));
                }
                todo(s, order, str(order, "state").equals("1"));
                return StubServer.ok(null);
            });
            s.on("/api/storage/select" + kind + "OrderInfoAjax", r -> {
                JsonObject order = own(s, r, kind);
                return order == null ? StubServer.fail("单号错误") : StubServer.ok(info(s, order, order.getAsJsonArray("goods")));
            });
            s.on("/api/storage/delete" + kind + "OrderAjax", r -> {
                JsonObject order = own(s, r, kind);
                if (order == null) {
                    return StubServer.fail("单号错误");
                }
                s.table("store_orders").remove(order);
                todo(s, order, false);
                return StubServer.ok(null);
            });
            for (String verb : new String[]{"add", "update"}) {
                s.on("/api/storage/" + verb + kind + "OrderGoodsAjax", r -> {
                    JsonObject order = own(s, r, kind);
                    if (order == null) {
                        return StubServer.fail("单号错误");
                    }
                    if (s.find("store_goods", "id", r.get("goods_id")) == null) {
                        return StubServer.fail("物品不存在");
                    }
                    JsonArray goods = order.getAsJsonArray("goods");
                    int cnt = number(r.get("goods_cnt"), 0);
                    setCount(goods, r.get("goods_id"), verb.equals("add") ? count(goods, r.get("goods_id")) + cnt : cnt);
                    return StubServer.ok(null);
                });
            }
            // The user's own orders of the kind, newest first (not those still being made).
            s.on("/api/storage/selectMine" + kind + "OrderListAjax", r -> {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.table("store_orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "kind").equals(kind.toLowerCase()) && str(o, "user_id").equals(r.get("user_id")) && !str(o, "state").equals("-1")) {
                        List<String> names = new ArrayList<>();
                        for (JsonElement g : o.getAsJsonArray("goods")) {
                            JsonObject goods = s.find("store_goods", "id", str(g.getAsJsonObject(), "goods_id"));
                            names.add(str(goods, "goods_name") + "×" + str(g.getAsJsonObject(), "goods_cnt"));
                        }
                        JsonObject row = new JsonObject();
                        row.addProperty("id", str(o, "id"));
                        row.addProperty("state", str(o, "state"));
                        row.addProperty("state_name", STATES.get(number(str(o, "state"), 0)));
                        row.addProperty("create_date", str(o, "create_date"));
                        row.addProperty("goods_names", String.join("、", names));
                        list.add(row);
                    }
                }
                JsonArray newest = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) {
                    newest.add(list.get(i));
                }
                return StubServer.ok(newest);
            });
        }

        // The approvers of a check type, with the users' names.
        s.on("/api/storage/selectCheckerListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("store_checkers")) {
                JsonObject c = e.getAsJsonObject();
                if (branch(c, r) && str(c, "check_type").equals(r.get("check_type"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("user_id", str(c, "user_id"));
                    row.addProperty("user_name", str(s.find("users", "id", str(c, "user_id")), "name"));
                    row.addProperty("is_default", str(c, "is_default"));
                    list.add(row);
                }
            }
            return StubServer.ok(list);
        });
        s.on("/api/storage/selectSiteListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("store_sites")) {
                if (branch(e.getAsJsonObject(), r)) {
                    list.add(e);
                }
            }
            return StubServer.ok(list);
        });

        // A goods item: its details (the sites of the warehouses holding it) and its stock in each
        // warehouse (flag "0" those holding some, "1" all).
        s.on("/api/storage/selectGoodsInfoAjax", r -> {
            JsonObject g = s.find("store_goods", "id", r.get("goods_id"));
            if (g == null) {
                return StubServer.fail("物品不存在");
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"goods_code", "goods_name", "class_path_name", "mfr", "unit_name", "pic_url"}) {
                info.add(key, g.get(key));
            }
            List<String> sites = new ArrayList<>();
            for (Map.Entry<String, JsonElement> stock : g.getAsJsonObject("stock").entrySet()) {
                if (stock.getValue().getAsInt() > 0) {
                    sites.add(str(s.find("store_warehouses", "id", stock.getKey()), "site_name"));
                }
            }
            info.addProperty("in_site_names", String.join("、", sites));
            return StubServer.ok(info);
        });
        s.on("/api/storage/selectGoodsStockListAjax", r -> {
            JsonObject g = s.find("store_goods", "id", r.get("goods_id"));
            if (g == null) {
                return StubServer.fail("物品不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("store_warehouses")) {
                JsonObject wh = e.getAsJsonObject();
                JsonElement n = g.getAsJsonObject("stock").get(str(wh, "id"));
                int cnt = n == null ? 0 : n.getAsInt();
                if (branch(wh, r) && (cnt > 0 || r.get("flag").equals("1"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("goods_name", str(g, "goods_name"));
                    row.addProperty("wh_name", str(wh, "wh_name"));
                    row.addProperty("handy_cnt", String.valueOf(cnt));
                    row.addProperty("pic_url", str(g, "pic_url"));
                    list.add(row);
                }
            }
            return StubServer.ok(list);
        });
    }

    private interface SpecRow {
        JsonObject of(JsonObject goods);
    }

    /** Goods (in their order) grouped by name: name, class, picture and one row a spec. */
    private static JsonArray group(List<JsonObject> goods, SpecRow row) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject g : goods) {
            JsonObject group = groups.computeIfAbsent(str(g, "goods_name"), name -> {
                JsonObject n = new JsonObject();
                n.addProperty("goods_name", name);
                n.addProperty("class_path_name", str(g, "class_path_name"));
                n.addProperty("pic_url", str(g, "pic_url"));
                n.add("spec_goods", new JsonArray());
                return n;
            });
            group.getAsJsonArray("spec_goods").add(row.of(g));
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        return list;
    }

    private static JsonObject spec(StubServer s, JsonObject g, JsonObject order) {
        JsonObject spec = new JsonObject();
        spec.addProperty("goods_id", str(g, "id"));
        spec.addProperty("spec", str(g, "spec"));
        spec.addProperty("handy_cnt", String.valueOf(handy(s, str(g, "id"), order)));
        return spec;
    }

    /** An order's fields and goods (goods_cnt of each), or the cart's goods (order null). */
    private static JsonObject info(StubServer s, JsonObject order, JsonArray counts) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : counts) {
            goods.add(s.find("store_goods", "id", str(e.getAsJsonObject(), "goods_id")));
        }
        JsonObject info = new JsonObject();
        info.add("goods_list", group(goods, g -> {
            JsonObject spec = spec(s, g, order);
            spec.addProperty("goods_cnt", String.valueOf(count(counts, str(g, "id"))));
            return spec;
        }));
        if (order != null) {
            info.addProperty("int_flag", str(order, "type_id").equals("2") ? "3" : "1");
            info.addProperty("site_id", str(order, "site_id"));
            info.addProperty("site_name", str(s.find("store_sites", "id", str(order, "site_id")), "site_name"));
            info.addProperty("checker", str(order, "checker"));
            info.addProperty("checker_name", str(s.find("users", "id", str(order, "checker")), "name"));
            info.addProperty("remark", str(order, "remark"));
            info.addProperty("suggest", str(order, "suggest"));
        }
        return info;
    }

    private static JsonObject newOrder(StubServer s, StubServer.Request r, String kind) {
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(s.nextId("store_orders")));
        order.addProperty("kind", kind);
        order.addProperty("branch_id", r.get("branch_id"));
        order.addProperty("user_id", r.get("user_id"));
        order.addProperty("create_date", LocalDate.now().toString());
        order.add("goods", new JsonArray());
        s.table("store_orders").add(order);
        return order;
    }

    /** The order fields of the request, and its goods when it sends some (goods_json). */
    private static void save(StubServer s, JsonObject order, StubServer.Request r) {
        for (String key : new String[]{"type_id", "site_id", "checker", "remark", "state"}) {
            order.addProperty(key, r.get(key));
        }
        if (!r.get("goods_json").isEmpty()) {
            JsonArray goods = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.get("goods_json")).getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                if (s.find("store_goods", "id", str(g, "goods_id")) != null) {
                    setCount(goods, str(g, "goods_id"), number(str(g, "goods_cnt"), 0));
                }
            }
            order.add("goods", goods);
        }
    }

    /**
     * The order's to-do (only ever pending: nothing here handles one) goes away; a submitted order
     * (state "1") goes to its checker as a pending to-do that the to-do lists open as its review page
     * (lendOrder / pickOrder).
     */
    private static void todo(StubServer s, JsonObject order, boolean submitted) {
        String type = str(order, "kind") + "Order";
        s.table("tasks").asList().removeIf(e -> str(e.getAsJsonObject(), "context_type").equals(type) && str(e.getAsJsonObject(), "context_id").equals(str(order, "id")));
        if (submitted) {
            WorkApi.todo(s, order, type, s.find("users", "id", str(order, "checker")), type.equals("lendOrder") ? "借用单" : "领用单");
        }
    }

    /** The user's order of the kind named by order_id, or null. */
    private static JsonObject own(StubServer s, StubServer.Request r, String kind) {
        JsonObject order = s.find("store_orders", "id", r.get("order_id"));
        return order != null && str(order, "kind").equals(kind.toLowerCase()) && str(order, "user_id").equals(r.get("user_id")) ? order : null;
    }

    private static JsonArray cart(StubServer s, StubServer.Request r) {
        for (JsonElement e : s.table("store_cart")) {
            if (str(e.getAsJsonObject(), "user_id").equals(r.get("user_id"))) {
                return e.getAsJsonObject().getAsJsonArray("goods");
            }
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("user_id", r.get("user_id"));
        cart.add("goods", new JsonArray());
        s.table("store_cart").add(cart);
        return cart.getAsJsonArray("goods");
    }

    /** Stock less what submitted and approved orders other than [except] hold. */
    private static int handy(StubServer s, String goodsId, JsonObject except) {
        int stock = 0;
        for (Map.Entry<String, JsonElement> e : s.find("store_goods", "id", goodsId).getAsJsonObject("stock").entrySet()) {
            stock += e.getValue().getAsInt();
        }
        return stock - held(s, goodsId, null, except);
    }

    private static int held(StubServer s, String goodsId, String kind, JsonObject except) {
        int held = 0;
        for (JsonElement e : s.table("store_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o != except && (str(o, "state").equals("1") || str(o, "state").equals("2")) && (kind == null || str(o, "kind").equals(kind))) {
                held += count(o.getAsJsonArray("goods"), goodsId);
            }
        }
        return held;
    }

    private static int count(JsonArray goods, String goodsId) {
        for (JsonElement e : goods) {
            if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
                return e.getAsJsonObject().get("goods_cnt").getAsInt();
            }
        }
        return 0;
    }

    /** Sets the goods' count in the list; a count of 0 or less takes it out. */
    private static void setCount(JsonArray goods, String goodsId, int cnt) {
        for (JsonElement e : goods) {
            if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
                if (cnt > 0) {
                    e.getAsJsonObject().addProperty("goods_cnt", cnt);
                } else {
                    goods.remove(e);
                }
                return;
            }
        }
        if (cnt > 0) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", goodsId);
            g.addProperty("goods_cnt", cnt);
            goods.add(g);
        }
    }

    /** A setting of the system configuration (a branch's own value wins) read as true/false. */
    private static boolean config(StubServer s, StubServer.Request r, String item) {
        String value = null;
        for (JsonElement e : s.table("system_configure")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "item").equals(item) && (branch(c, r) || (str(c, "branch_id").equals("0") && value == null))) {
                value = str(c, "value");
            }
        }
        return Boolean.parseBoolean(value);
    }

    private static List<String> ids(StubServer.Request r) {
        return r.get("goods_ids").isEmpty() ? new ArrayList<>() : Arrays.asList(r.get("goods_ids").split(","));
    }

    private static boolean branch(JsonObject record, StubServer.Request r) {
        return str(record, "branch_id").equals(r.get("branch_id"));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String str(JsonObject record, String field) {
        return record == null || !record.has(field) || record.get(field).isJsonNull() ? "" : record.get(field).getAsString();
    }
}
