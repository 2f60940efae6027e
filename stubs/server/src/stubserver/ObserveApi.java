// Stand-in server: the observation endpoints (/api/obserEval/..., /api/observe/...): the teachers'
// observation records (table observe_eva; status "Pu" submitted, "Dr" draft; check_status "0"
// waiting, "1" passed, "2" to modify; is_continuous "0"/"1"; collect_id its case collection;
// tmp_id/item_id its excellent-case template and item; is_delete "1" once deleted), the case
// collections (observe_collect), the excellent-case templates, the observation cases (observe_case),
// the users' evaluation permissions, the branches' record mode, and the terms, weeks, classes and
// staff these screens pick from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

final class ObserveApi {

    /** Records a page (the app's HZ_PAGE_SIZE). */
    private static final int PAGE_SIZE = 10;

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
        // The branch's record mode: "record" (records with collections) or "eval".
        s.on("/api/obserEval/selectObserEvalModelConfig", r -> {
            JsonObject config = s.find("observe_config", "branch_id", r.get("branch_id"));
            return StubServer.ok(config == null ? "eval" : str(config, "value"));
        });
        // A class's records of a term by status, check status and continuous flag ("" any).
        s.on("/api/obserEval/selectObserEvalListAjax", r -> page(r, records(s, e -> is(e, "term_id", r.get("term_id"))
                && is(e, "class_id", r.get("class_id")) && is(e, "status", r.get("status")) && in(e, "check_status", r.get("check_status"))
                && is(e, "is_continuous", r.get("is_continuous")) && str(e, "title").contains(r.get("search_key")))));
        // The records of one case collection.
        s.on("/api/obserEval/selectCollectObserEvalListAjax", r -> page(r, records(s, e -> is(e, "term_id", r.get("term_id"))
                && is(e, "class_id", r.get("class_id")) && str(e, "collect_id").equals(r.get("collect_id")))));
        // One child's submitted records of a term.
        s.on("/api/obserEval/selectInfantObserEvalListAjax", r -> page(r, records(s, e -> is(e, "term_id", r.get("term_id"))
                && str(e, "infant_id").equals(r.get("infant_id")) && is(e, "status", "Pu"))));
        // The branch's submitted records for review, by check status ("0" or "1,2"), submitter and child.
        s.on("/api/obserEval/selectInspectObserEvalListAjax", r -> page(r, records(s, e -> is(e, "branch_id", r.get("branch_id"))
                && is(e, "term_id", r.get("term_id")) && is(e, "status", "Pu") && in(e, "check_status", r.get("check_status"))
                && is(e, "user_id", r.get("teacher_id")) && is(e, "infant_id", r.get("infant_id")))));
        // The submitted records filed as excellent cases, by template and item.
        s.on("/api/obserEval/selectExcellentObserEvalListAjax", r -> page(r, records(s, e -> !str(e, "tmp_id").isEmpty()
                && is(e, "status", "Pu") && is(e, "tmp_id", r.get("tmp_id")) && is(e, "item_id", r.get("item_id")))));
        // The excellent-case templates and their items.
        s.on("/api/obserEval/selectExcellentConditionAjax", r -> {
            JsonObject obj = new JsonObject();
            obj.add("tmpList", s.table("observe_excellent_tmp").deepCopy());
            obj.add("itemList", s.table("observe_excellent_item").deepCopy());
            return StubServer.ok(obj);
        });
        // A new case collection of a class: a name, not used yet in that class and term.
        s.on("/api/obserEval/saveCollect", r -> {
            JsonObject collect = JsonParser.parseString(r.get("oe_collect").isEmpty() ? "{}" : r.get("oe_collect")).getAsJsonObject();
            if (str(collect, "name").trim().isEmpty()) {
                return StubServer.fail("案例集名称不能为空");
            }
            for (JsonElement e : s.table("observe_collect")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "name").equals(str(collect, "name")) && str(c, "class_id").equals(str(collect, "class_id"))
                        && str(c, "term_id").equals(str(collect, "term_id"))) {
                    return StubServer.fail("案例集名称已存在");
                }
            }
            collect.addProperty("id", String.valueOf(s.nextId("observe_collect")));
            collect.addProperty("user_id", r.get("user_id"));
            s.table("observe_collect").add(collect);
            return StubServer.ok(null);
        });
        // A class's case collections of a term, each with its count of records.
        s.on("/api/obserEval/selectClassCollectList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("observe_collect")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "branch_id").equals(r.get("branch_id")) && str(c, "class_id").equals(r.get("class_id"))
                        && str(c, "term_id").equals(r.get("term_id"))) {
                    JsonObject row = c.deepCopy();
                    row.addProperty("oe_num", records(s, o -> str(o, "collect_id").equals(str(c, "id"))).size());
                    list.add(row);
                }
            }
            return StubServer.ok(list);
        });
        // A class's children with their submitted records of the term's current week, of the
        // term, and those passed into the growth archive (check_status "1").
        s.on("/api/obserEval/selectInfantSheetListAjax", r -> {
            JsonObject week = null;
            for (JsonElement e : s.table("weeks")) {
                if (str(e.getAsJsonObject(), "term_id").equals(r.get("term_id")) && str(e.getAsJsonObject(), "is_default").equals("Y")) {
                    week = e.getAsJsonObject();
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("children")) {
                JsonObject child = e.getAsJsonObject();
                if (!str(child, "class_id").equals(r.get("class_id"))) {
                    continue;
                }
                List<JsonObject> mine = records(s, o -> str(o, "term_id").equals(r.get("term_id"))
                        && str(o, "infant_id").equals(str(child, "id")) && str(o, "status").equals("Pu"));
                JsonObject w = week;
                JsonObject row = new JsonObject();
                row.addProperty("id", str(child, "id"));
                row.addProperty("name", str(child, "name"));
                row.addProperty("sex", str(child, "sex").equals("男") ? "M" : "F");
                row.addProperty("week_count", String.valueOf(mine.stream().filter(o -> w != null
                        && str(o, "create_date").compareTo(str(w, "begin_date")) >= 0 && str(o, "create_date").compareTo(str(w, "end_date")) <= 0).count()));
                row.addProperty("term_count", String.valueOf(mine.size()));
                row.addProperty("archive_count", String.valueOf(mine.stream().filter(o -> str(o, "check_status").equals("1")).count()));
                list.add(row);
            }
            return StubServer.ok(list);
        });
        // The classes of the branch in a term; the message is the user's own class among them.
        s.on("/api/obserEval/selectClassListAjax", r -> {
            JsonArray list = new JsonArray();
            String mine = "";
            for (JsonElement e : s.table("classes")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "branch_id").equals(r.get("branch_id")) && str(c, "term_id").equals(r.get("term_id"))) {
                    list.add(c.deepCopy());
                    if (mine.isEmpty() && str(c, "teacher_id").equals(r.get("user_id"))) {
                        mine = str(c, "id");
                    }
                }
            }
            JsonObject answer = StubServer.ok(list);
            answer.getAsJsonObject("msg").addProperty("message", mine);
            return answer;
        });
        // The user's class in the kindergarten's current term (cached at login).
        s.on("/api/obserEval/selectOnlyOneClass", r -> {
            for (JsonElement e : s.table("classes")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject term = s.find("terms", "id", str(c, "term_id"));
                if (str(c, "branch_id").equals(r.get("branch_id")) && str(c, "teacher_id").equals(r.get("user_id"))
                        && term != null && term.get("current").getAsBoolean()) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("term_id", str(c, "term_id"));
                    obj.addProperty("class_id", str(c, "id"));
                    obj.addProperty("class_name", str(c, "name"));
                    return StubServer.ok(obj);
                }
            }
            return StubServer.fail("本学期没有绑定班级");
        });
        // The codes of the evaluation functions the user may use.
        s.on("/api/obserEval/selectEvaPermissionAjax", r -> {
            JsonArray codes = new JsonArray();
            for (JsonElement e : s.table("eva_permission")) {
                if (str(e.getAsJsonObject(), "user_id").equals(r.get("user_id"))) {
                    codes.add(str(e.getAsJsonObject(), "code"));
                }
            }
            return StubServer.ok(codes);
        });
        // The branch's observation cases whose title holds the search text.
        s.on("/api/observe/selectObserveCaseListAjax", r -> {
            List<JsonObject> cases = new ArrayList<>();
            for (JsonElement e : s.table("observe_case")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "branch_id").equals(r.get("branch_id")) && str(c, "title").contains(r.get("search_key"))) {
                    cases.add(c);
                }
            }
            return page(r, cases);
        });
        // One observation case, its fields and its children.
        s.on("/api/observe/selectObserveCaseInfoAjax", r -> {
            JsonObject c = s.find("observe_case", "id", r.get("id"));
            if (c == null) {
                return StubServer.fail("观察案例不存在");
            }
            JsonObject obj = c.deepCopy();
            JsonArray fields = new JsonArray();
            for (JsonElement f : c.getAsJsonArray("fields")) {
                JsonObject field = new JsonObject();
                field.add("case_class_name", f);
                fields.add(field);
            }
            JsonArray infants = new JsonArray();
            for (JsonElement i : c.getAsJsonArray("infant_ids")) {
                JsonObject child = s.find("children", "id", i.getAsString());
                JsonObject infant = new JsonObject();
                infant.addProperty("infant_name", child == null ? "" : str(child, "name"));
                infant.addProperty("pic_url", "");
                infants.add(infant);
            }
            obj.add("case_field_list", fields);
            obj.add("case_infant_list", infants);
            return StubServer.ok(obj);
        });
        // The staff of a branch (as contacts: id and name are the user's), by name and
        // department; the asking user among them only with with_user "true".
        s.on("/api/org/searchContactListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (is(u, "branch_id", r.get("branch_id")) && str(u, "name").contains(r.get("search_key")) && is(u, "org_id", r.get("org_id"))
                        && (r.get("with_user").equals("true") || !str(u, "id").equals(r.get("user_id")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(u, "id"));
                    row.addProperty("name", str(u, "name"));
                    row.addProperty("user_id", str(u, "id"));
                    row.addProperty("user_name", str(u, "name"));
                    // the person's IM id, department and the department's group (its id is the department's)
                    row.addProperty("un_id", str(u, "un_id"));
                    row.addProperty("org_id", str(u, "org_id"));
                    JsonObject org = s.find("departments", "id", str(u, "org_id"));
                    row.addProperty("org_name", org == null ? "" : str(org, "name"));
                    JsonObject group = s.find("chat_groups", "id", str(u, "org_id"));
                    row.addProperty("recv_id", group == null ? "" : str(group, "recv_id"));
                    list.add(row);
                }
            }
            return StubServer.ok(list);
        });
    }

    private static JsonObject own(StubServer s, StubServer.Request r) {
        return s.find("observe_eva", "id", r.get("oe_id"));
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The field has the value, or the value is "" (no filter). */
    private static boolean is(JsonObject o, String field, String value) {
        return value.isEmpty() || str(o, field).equals(value);
    }

    /** The field is one of the comma-separated values, or they are "" (no filter). */
    private static boolean in(JsonObject o, String field, String values) {
        return values.isEmpty() || Arrays.asList(values.split(",")).contains(str(o, field));
    }

    /** The records not deleted that pass the test, newest first. */
    private static List<JsonObject> records(StubServer s, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("observe_eva")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "is_delete").equals("1") && test.test(o)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> str(b, "create_date").compareTo(str(a, "create_date")));
        return list;
    }

    /** The request's page ("page", from 1) of the rows, as {list, totalRow}; a record row gets its attachments' counts and first file. */
    private static JsonObject page(StubServer.Request r, List<JsonObject> rows) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            JsonObject row = rows.get(i).deepCopy();
            if (row.has("attachments")) {
                JsonArray files = row.getAsJsonArray("attachments");
                int images = 0;
                for (JsonElement f : files) {
                    images += str(f.getAsJsonObject(), "attach_type").contains("image") ? 1 : 0;
                }
                row.addProperty("image_cnt", String.valueOf(images));
                row.addProperty("vedio_cnt", String.valueOf(files.size() - images));
                row.add("attach_file_list", files);
                if (files.size() > 0) {
                    row.add("attach_file", files.get(0));
                }
            }
            list.add(row);
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        obj.addProperty("totalRow", rows.size());
        return StubServer.ok(obj);
    }
}
