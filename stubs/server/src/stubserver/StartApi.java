// Stand-in server: the start's endpoints (tables of seed-start.json): signing in and out
// (/api/user/userLogin of the legacy login screen, /api/user/userLoginAjax, userLoginOutAjax), the
// app's latest version, the home screen's statistics cards, the menus (home grid with hint counts,
// a group's sections, "更多应用", the service menu, every entry for the voice assistant, the legacy
// home's tiles) and whether the user holds a managing position.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class StartApi {

    private StartApi() {
    }

    static void register(StubServer s) {
        s.on("/api/user/userLogin", r -> login(s, r, r.get("account")));
        s.on("/api/user/userLoginAjax", r -> login(s, r, r.get("phone")));
        s.on("/api/user/userLoginOutAjax", r -> {
            JsonObject user = s.find("users", "id", r.get("user_id"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            user.addProperty("online", false);
            return StubServer.ok(new JsonObject());
        });
        s.on("/api/userreview/selectUserManagePositionAjax", r -> {
            JsonObject user = s.find("users", "id", r.get("user_id"));
            return user == null ? StubServer.fail("用户不存在") : StubServer.ok(String.valueOf(user.get("manager_position").getAsBoolean()));
        });
        // The newest version of the app named; its package is served under /app/ by WebPages.
        s.on("/api/pub/selectLastVersionAjax", r -> {
            JsonObject last = null;
            for (JsonObject v : records(s, "app_versions", v -> v.get("app").getAsString().equals(r.get("app")))) {
                if (last == null || v.get("version").getAsInt() > last.get("version").getAsInt()) {
                    last = v;
                }
            }
            if (last == null) {
                return StubServer.fail("没有此应用");
            }
            JsonObject answer = last.deepCopy();
            answer.addProperty("package_url", "http://" + r.host + last.get("package_url").getAsString());
            return StubServer.ok(answer);
        });
        s.on("/api/pub/selectHomeViewPagerListAjax", r -> {
            List<JsonObject> users = records(s, "users", u -> u.get("branch_id").getAsString().equals(r.get("branch_id")));
            List<JsonObject> classes = records(s, "classes", c -> c.get("branch_id").getAsString().equals(r.get("branch_id")));
            List<String> classIds = new ArrayList<>();
            classes.forEach(c -> classIds.add(c.get("id").getAsString()));
            List<JsonObject> children = records(s, "children", c -> classIds.contains(c.get("class_id").getAsString()));
            long boys = children.stream().filter(c -> c.get("sex").getAsString().equals("男")).count();
            long online = users.stream().filter(u -> u.has("online") && u.get("online").getAsBoolean()).count();
            JsonArray cards = new JsonArray();
            cards.add(card("checkWorkAt", "", "教师出勤", "本园教职工", "教职工", users.size(), "在线", online, "班级", classes.size()));
            cards.add(card("infantAttendance", "access_control", "幼儿出勤", "本园幼儿", "幼儿", children.size(), "男", boys, "女", children.size() - boys));
            return StubServer.ok(cards);
        });
        s.on("/api/pub/selectHomeMenuListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : records(s, "app_menus", m -> m.get("home").getAsString().equals("1"))) {
                list.add(entry(s, m, r.get("user_id")));
            }
            return StubServer.ok(list);
        });
        s.on("/api/pub/selectHomeMenuChildListAjax", r -> StubServer.ok(sections(s, r.get("menu_id"), r.get("user_id"))));
        s.on("/api/pub/selectHomeMoreMenuListAjax", r -> {
            JsonObject obj = new JsonObject();
            JsonArray mine = new JsonArray();
            for (JsonObject m : records(s, "app_menus", m -> m.get("home").getAsString().equals("1") && !m.get("type").getAsString().equals("2"))) {
                mine.add(entry(s, m, r.get("user_id")));
            }
            obj.add("user_list", mine);
            JsonArray groups = new JsonArray();
            for (JsonElement e : sections(s, "0", r.get("user_id"))) {
                JsonObject group = e.getAsJsonObject();
                JsonArray subs = sections(s, group.get("id").getAsString(), r.get("user_id"));
                group.addProperty("is_third", subs.size() > 0 ? "1" : "0");
                if (subs.size() > 0) {
                    group.add("child_list", subs);
                }
                groups.add(group);
            }
            obj.add("app_list", groups);
            return StubServer.ok(obj);
        });
        s.on("/api/pub/selectServerMenuListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : records(s, "app_menus", m -> m.has("menu_type") && m.get("menu_type").getAsString().equals(r.get("menu_type"))
                    && m.get("menu_level").getAsString().equals(r.get("menu_level")))) {
                list.add(entry(s, m, r.get("user_id")));
            }
            return StubServer.ok(list);
        });
        // The legacy home's tiles: the menus under the parent asked for.
        s.on("/api/pub/selectAppConfigList", r -> {
            JsonArray list = new JsonArray();
            records(s, "menus", m -> m.get("parent_id").getAsString().equals(r.get("parent_id"))).forEach(list::add);
            return StubServer.ok(list);
        });
        // Every entry the user can open (not the sections), flat, for the voice assistant.
        s.on("/api/pub/selectLastAppListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : records(s, "app_menus", m -> !m.get("type").getAsString().equals("s"))) {
                list.add(entry(s, m, r.get("user_id")));
            }
            return StubServer.flat(list);
        });
    }

    /** The user of the phone (or account) and password, signed in, with the kindergarten's address. */
    private static JsonObject login(StubServer s, StubServer.Request r, String phone) {
        if (phone.isEmpty() || r.get("password").isEmpty()) {
            return StubServer.fail("请输入用户名或密码!");
        }
        for (JsonObject u : records(s, "users", u -> u.get("phone").getAsString().equals(phone))) {
            if (!u.get("password").getAsString().equals(r.get("password"))) {
                continue;
            }
            u.addProperty("online", true);
            JsonObject kinder = s.find("kinders", "id", u.get("kinder_id").getAsString());
            JsonObject obj = new JsonObject();
            obj.addProperty("user_id", u.get("id").getAsString());
            obj.addProperty("un_id", u.get("un_id").getAsString());
            obj.addProperty("name", u.get("name").getAsString());
            obj.addProperty("mobile_phone", phone);
            obj.addProperty("pic_url", u.get("head").getAsString());
            obj.addProperty("kinder_id", u.get("kinder_id").getAsString());
            obj.addProperty("kinder_name", kinder == null ? "" : kinder.get("kinder_name").getAsString());
            obj.addProperty("protocol", kinder == null ? "http" : kinder.get("protocol").getAsString());
            obj.addProperty("kinder_domain", r.host);
            obj.addProperty("qn_space_name", kinder == null ? "" : kinder.get("qn_space_name").getAsString());
            for (String f : new String[]{"birth_date", "sex", "idcard_no", "email", "uuid", "token", "create_date"}) {
                obj.addProperty(f, "");
            }
            return StubServer.ok(obj);
        }
        return StubServer.fail("账号或密码错误");
    }

    private static JsonObject card(String code, String module, String title, String range, String l1, long c1, String l2, long c2, String l3, long c3) {
        JsonObject card = new JsonObject();
        String[][] fields = {{"code", code}, {"module", module}, {"title", title}, {"range", range}, {"label1", l1}, {"cnt1", String.valueOf(c1)},
                {"label2", l2}, {"cnt2", String.valueOf(c2)}, {"label3", l3}, {"cnt3", String.valueOf(c3)}};
        for (String[] f : fields) {
            card.addProperty(f[0], f[1]);
        }
        return card;
    }

    /** A menu entry with its hint count: the user's records of its code in menu_hints. */
    private static JsonObject entry(StubServer s, JsonObject menu, String userId) {
        JsonObject e = menu.deepCopy();
        long count = records(s, "menu_hints", h -> h.get("user_id").getAsString().equals(userId)
                && h.get("func_code").getAsString().equals(menu.get("func_code").getAsString())).size();
        e.addProperty("func_cnt", count);
        return e;
    }

    /** The sections under a menu id, each with its entries (child_list). */
    private static JsonArray sections(StubServer s, String parent, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject section : records(s, "app_menus", m -> m.get("type").getAsString().equals("s") && m.get("parent_id").getAsString().equals(parent))) {
            JsonObject group = section.deepCopy();
            JsonArray children = new JsonArray();
            for (JsonObject m : records(s, "app_menus", m -> !m.get("type").getAsString().equals("s")
                    && m.get("parent_id").getAsString().equals(section.get("id").getAsString()))) {
                children.add(entry(s, m, userId));
            }
            group.add("child_list", children);
            list.add(group);
        }
        return list;
    }

    private static List<JsonObject> records(StubServer s, String table, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }
}
