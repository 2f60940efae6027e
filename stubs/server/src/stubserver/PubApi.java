// Stand-in server: the public endpoints (/api/pub/...).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PubApi {

    private PubApi() {
    }

    static void register(StubServer s) {
        // One setting ("item") of the system configuration; a branch's own value wins over the
        // kindergarten's (branch_id "0").
        s.on("/api/pub/getSystemConfigureAjax", r -> {
            JsonElement value = null;
            for (JsonElement e : s.table("system_configure")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("item").getAsString().equals(r.get("item"))) {
                    continue;
                }
                String branch = c.get("branch_id").getAsString();
                if (branch.equals(r.get("branch_id")) || (branch.equals("0") && value == null)) {
                    value = c.get("value");
                }
            }
            return value == null ? StubServer.fail("没有此配置项") : StubServer.ok(value);
        });
    }
}
