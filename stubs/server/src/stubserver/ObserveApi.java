// Stand-in server: the daily observation endpoints (/api/obserEval/...): the teachers' observation
// records (table observe_eva; status "Pu" submitted, "Dr" draft; is_delete "1" once deleted).
package stubserver;

import com.google.gson.JsonObject;

final class ObserveApi {

    private ObserveApi() {
    }

    static void register(StubServer s) {
        // A record leaves the lists; only its author may delete it.
        s.on("/api/obserEval/deleteObserEvalAjax", r -> {
            JsonObject record = own(s, r);
            if (record == null || record.get("is_delete").getAsString().equals("1")) {
                return StubServer.fail("观察记录不存在");
            }
            if (!record.get("user_id").getAsString().equals(r.get("user_id"))) {
                return StubServer.fail("只能删除自己的观察记录");
            }
            record.addProperty("is_delete", "1");
            return StubServer.ok(null);
        });
        // A record is removed for good (a draft its author does not keep).
        s.on("/api/obserEval/deleteObserEvalCompleteAjax", r -> {
            JsonObject record = own(s, r);
            if (record == null) {
                return StubServer.fail("观察记录不存在");
            }
            if (!record.get("user_id").getAsString().equals(r.get("user_id"))) {
                return StubServer.fail("只能删除自己的观察记录");
            }
            s.table("observe_eva").remove(record);
            return StubServer.ok(null);
        });
    }

    private static JsonObject own(StubServer s, StubServer.Request r) {
        return s.find("observe_eva", "id", r.get("oe_id"));
    }
}
