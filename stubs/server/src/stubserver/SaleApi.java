// Stand-in server: the sales endpoints (/api/sale/...): customers (kindergartens being sold to), their
// contacts and the sales users' special attention list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class SaleApi {

    private SaleApi() {
    }

    static void register(StubServer s) {
        s.on("/api/sale/addSpecialAttentionAjax", r -> {
            if (s.find("sale_customers", "id", r.get("kinder")) == null) {
                return StubServer.fail("客户不存在");
            }
            if (attention(s, r.get("userId"), r.get("kinder")) != null) {
                return StubServer.fail("已经关注过此客户");
            }
            JsonObject a = new JsonObject();
            a.addProperty("user_id", r.get("userId"));
            a.addProperty("kinder_id", r.get("kinder"));
            s.table("sale_special_attention").add(a);
            return StubServer.ok(null);
        });
        s.on("/api/sale/deleteSpecialAttentionAjax", r -> {
            JsonObject a = attention(s, r.get("userId"), r.get("kinder"));
            if (a == null) {
                return StubServer.fail("没有关注此客户");
            }
            s.table("sale_special_attention").remove(a);
            return StubServer.ok(null);
        });
        // kinder_id "0" adds a customer, another id updates it; kinder, orgMember and userList are JSON.
        s.on("/api/sale/addNewKinderAjax", r -> {
            JsonObject kinder = parse(r.get("kinder"));
            if (kinder == null || !kinder.has("kinder_name") || kinder.get("kinder_name").getAsString().isEmpty()) {
                return StubServer.fail("请填写园所名称");
            }
            JsonObject customer;
            if (r.get("kinder_id").equals("0") || r.get("kinder_id").isEmpty()) {
                customer = new JsonObject();
                customer.addProperty("id", String.valueOf(s.nextId("sale_customers")));
                customer.add("contacts", new JsonArray());
                s.table("sale_customers").add(customer);
            } else {
                customer = s.find("sale_customers", "id", r.get("kinder_id"));
                if (customer == null) {
                    return StubServer.fail("客户不存在");
                }
            }
            for (String key : kinder.keySet()) {
                if (!key.equals("id")) {
                    customer.add(key, kinder.get(key));
                }
            }
            customer.addProperty("creator_id", r.get("userId"));
            JsonObject org = parse(r.get("orgMember"));
            if (org != null) {
                customer.add("org_member", org);
            }
            JsonElement users = r.get("userList").isEmpty() ? null : JsonParser.parseString(r.get("userList"));
            if (users != null && users.isJsonArray()) {
                for (JsonElement u : users.getAsJsonArray()) {
                    customer.getAsJsonArray("contacts").add(u);
                }
            }
            return StubServer.ok(null);
        });
        s.on("/api/sale/deleteKinderAjax", r -> {
            JsonObject customer = s.find("sale_customers", "id", r.get("kinder_id"));
            if (customer == null) {
                return StubServer.fail("客户不存在");
            }
            s.table("sale_customers").remove(customer);
            return StubServer.ok(null);
        });
        s.on("/api/sale/addUserAjax", r -> {
            JsonObject customer = s.find("sale_customers", "id", r.get("kinder_id"));
            if (customer == null) {
                return StubServer.fail("客户不存在");
            }
            if (r.get("user_name").isEmpty() || r.get("user_phone").isEmpty()) {
                return StubServer.fail("请填写联系人姓名和电话");
            }
            JsonObject contact = new JsonObject();
            contact.addProperty("user_name", r.get("user_name"));
            contact.addProperty("user_phone", r.get("user_phone"));
            contact.addProperty("org_id", r.get("org_id"));
            contact.addProperty("post_id", r.get("post_id"));
            customer.getAsJsonArray("contacts").add(contact);
            return StubServer.ok(null);
        });
    }

    private static JsonObject attention(StubServer s, String user, String kinder) {
        for (JsonElement e : s.table("sale_special_attention")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user_id").getAsString().equals(user) && a.get("kinder_id").getAsString().equals(kinder)) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject parse(String json) {
        if (json.isEmpty()) {
            return null;
        }
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
