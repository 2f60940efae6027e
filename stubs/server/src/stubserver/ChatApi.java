// Stand-in server: chat (/api/chat/...: the faces, messages to a person or a group, each chat's
// messages), the IM user token (/api/openim/auth/user_token), temperature reports
// (/api/temperature/...) and the sickness log (/api/sickness/...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Registers the chat, IM token, temperature and sickness handlers on the StubServer and stores
 * their rows in its JSON tables. Messages to a person and to a group both go through message, and
 * the row carries either sendee or org_id. selectChatListAjax treats a row without org_id as a
 * direct message, matches the pair in either direction, and joins the sender's name and head from
 * users. A token is made once per userID and returned again on later calls. Temperatures are
 * flagged against FEVER; reports are listed newest first by numeric id and sicknesses newest first
 * by insertion order, and both are cut by page, which defaults to page 1 with 10 rows.
 */
final class ChatApi {

    /** A reading above this is flagged (temp_status "1"). */
    static final double FEVER = 37.2;

    private ChatApi() {
    }

    static void register(StubServer s) {
        // The faces answer in their own shape: success, message and obj at the top.
        s.on("/api/chat/selectFaceListAjax", r -> StubServer.flat(s.table("chat_faces")));
        s.on("/api/chat/insertChatPersonAjax", r -> {
            if (s.find("users", "un_id", r.get("un_id")) == null || s.find("users", "un_id", r.get("sendee")) == null) {
                return StubServer.fail("用户不存在");
            }
            return message(s, r, "sendee", r.get("sendee"));
        });
        s.on("/api/chat/insertChatGroupAjax", r -> {
            if (s.find("chat_groups", "id", r.get("org_id")) == null) {
                return StubServer.fail("群组不存在");
            }
            return message(s, r, "org_id", r.get("org_id"));
        });
        // A group's messages (org_id), or those between un_id and sendee either way; oldest first.
        s.on("/api/chat/selectChatListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("chat_messages")) {
                JsonObject m = e.getAsJsonObject();
                boolean shown = r.get("org_id").isEmpty()
                        ? !m.has("org_id") && (pair(m, r.get("un_id"), r.get("sendee")) || pair(m, r.get("sendee"), r.get("un_id")))
                        : m.has("org_id") && m.get("org_id").getAsString().equals(r.get("org_id"));
                if (shown) {
                    JsonObject row = m.deepCopy();
                    JsonObject sender = s.find("users", "un_id", m.get("un_id").getAsString());
                    row.addProperty("user_name", sender == null ? "" : sender.get("name").getAsString());
                    row.addProperty("user_head", sender == null ? "" : sender.get("head").getAsString());
                    list.add(row);
                }
            }
            JsonObject obj = new JsonObject();
            obj.add("list", list);
            return StubServer.ok(obj);
        });
        // A token for the user, kept so that the same user gets the same one.
        s.on("/api/openim/auth/user_token", r -> {
            if (s.find("users", "un_id", r.get("userID")) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject token = s.find("im_tokens", "userID", r.get("userID"));
            if (token == null) {
                token = new JsonObject();
                token.addProperty("userID", r.get("userID"));
                token.addProperty("token", UUID.randomUUID().toString());
                s.table("im_tokens").add(token);
            }
            return StubServer.ok(token);
        });
        s.on("/api/temperature/insertTemperatureAjax", r -> {
            double value;
            try {
                value = Double.parseDouble(r.get("temperature"));
            } catch (NumberFormatException e) {
                return StubServer.fail("请输入正确的体温");
            }
            if (s.find("users", "id", r.get("user_id")) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(s.nextId("temperatures")));
            t.addProperty("user_id", r.get("user_id"));
            t.addProperty("branch_id", r.get("branch_id"));
            t.addProperty("temperature", r.get("temperature"));
            t.addProperty("temp_status", value > FEVER ? "1" : "0");
            t.addProperty("enter_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("temperatures").add(t);
            return StubServer.ok(null);
        });
        // The user's reports, newest first, a page (page_no from 1, page_size) at a time.
        s.on("/api/temperature/selectTemperatureListAjax", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.table("temperatures")) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(r.get("user_id"))) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
            return StubServer.ok(page(mine, r));
        });
        // The kindergarten's sickness log, newest first; the dialog adds a sickness by name.
        s.on("/api/sickness/selectSicknessListAjax", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.table("sicknesses")) {
                if (e.getAsJsonObject().get("branch_id").getAsString().equals(r.get("branch_id"))) {
                    all.add(0, e.getAsJsonObject());
                }
            }
            return StubServer.ok(page(all, r));
        });
        s.on("/api/sickness/insertSicknessAjax", r -> {
            if (r.get("name").trim().isEmpty()) {
                return StubServer.fail("请输入疾病名称");
            }
            JsonObject user = s.find("users", "id", r.get("user_id"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject sickness = new JsonObject();
            sickness.addProperty("id", String.valueOf(s.nextId("sicknesses")));
            sickness.addProperty("branch_id", r.get("branch_id"));
            sickness.addProperty("name", r.get("name").trim());
            sickness.addProperty("user_name", user.get("name").getAsString());
            sickness.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.table("sicknesses").add(sickness);
            return StubServer.ok(null);
        });
    }

    private static JsonObject message(StubServer s, StubServer.Request r, String to, String toId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(s.nextId("chat_messages")));
        m.addProperty("un_id", r.get("un_id"));
        m.addProperty(to, toId);
        m.addProperty("msg_type", r.get("msg_type").isEmpty() ? "0" : r.get("msg_type"));
        m.addProperty("saying", r.get("saying"));
        m.addProperty("send_date", r.get("send_date"));
        s.table("chat_messages").add(m);
        return StubServer.ok(null);
    }

    private static boolean pair(JsonObject m, String from, String to) {
        return m.get("un_id").getAsString().equals(from) && m.has("sendee") && m.get("sendee").getAsString().equals(to);
    }

    static JsonObject page(List<JsonObject> records, StubServer.Request r) {
        int page = r.get("page_no").isEmpty() ? 1 : Integer.parseInt(r.get("page_no"));
        int size = r.get("page_size").isEmpty() ? 10 : Integer.parseInt(r.get("page_size"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            list.add(records.get(i));
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        obj.addProperty("total", records.size());
        return obj;
    }
}
