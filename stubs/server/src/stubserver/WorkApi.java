// Stand-in server: to-dos and their approval flows (/api/task, /api/workTime, /api/apply: overtime,
// repair, purchase and join-kindergarten requests), work and CC messages (/api/message), incoming
// documents (/api/readtape), and the lists their pickers show. A request made goes to the approver
// (the kindergarten's manager) as a pending task; an audit finishes the task, records the step,
// moves the request on and tells the requester by a work message.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class WorkApi {

    private WorkApi() {
    }

    static void register(StubServer s) {
        // ---- to-dos: the user's tasks, pending or finished, newest first
        s.on("/api/task/selectTaskNoneListAjax", r -> StubServer.ok(page(r, select(s, "tasks", t -> own(t, r) && !is(t, "status", "f"), true))));
        s.on("/api/task/selectTaskAlreadyListAjax", r -> StubServer.ok(page(r, select(s, "tasks", t -> own(t, r) && is(t, "status", "f"), true))));

        // ---- overtime
        s.on("/api/workTime/selectWorkTimeTypeListAjax", r -> {
            JsonObject obj = new JsonObject();
            obj.add("processList", s.table("worktime_types"));
            obj.add("leaveCauseList", s.table("worktime_causes"));
            return StubServer.ok(obj);
        });
        s.on("/api/user/selectDepartmentListAjax", r -> StubServer.ok(select(s, "departments", d -> is(d, "branch_id", r.get("branch_id")), false)));
        // The user's overtime balance in minutes: approved overtime, and what has been taken of it.
        s.on("/api/user/getDepositHolidayInfoAjax", r -> {
            int deposit = 0;
            for (JsonObject w : select(s, "worktimes", w -> own(w, r) && is(w, "extra_work_status", "ok"), false)) {
                deposit += minutes(w, "actual_");
            }
            int used = 0;
            for (JsonObject u : select(s, "deposit_used", u -> own(u, r), false)) {
                used += u.get("minutes").getAsInt();
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("deposit_hldy", deposit);
            obj.addProperty("verify_deposit_hldy", used);
            return StubServer.flat(obj);
        });
        s.on("/api/workTime/selectWorkTimeListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : select(s, "worktimes", w -> own(w, r), true)) {
                JsonObject row = w.deepCopy();
                row.addProperty("status_name", statusName(w.get("extra_work_status").getAsString()));
                list.add(row);
            }
            return StubServer.ok(list);
        });
        s.on("/api/workTime/selectWorkTimeInfoAjax", r -> {
            JsonObject w = s.find("worktimes", "id", r.get("id"));
            return w == null ? StubServer.fail("加班单不存在") : StubServer.ok(w);
        });
        // The steps of an approval flow, in order.
        s.on("/api/workTime/selectWorkTimeHandleListAjax", r -> StubServer.ok(page(r, select(s, "tasks", t -> is(t, "inst_id", r.get("inst_id")), false))));
        s.on("/api/workTime/addWorkTimeAjax", r -> {
            JsonObject type = s.find("worktime_types", "id", r.get("process_id"));
            if (type == null) {
                return StubServer.fail("加班类型不存在");
            }
            JsonObject user = s.find("users", "id", r.get("user_id"));
            JsonObject w = JsonParser.parseString(r.get("json")).getAsJsonObject();
            JsonObject cause = s.find("worktime_causes", "id", str(w, "leave_cause_id"));
            if (user == null || cause == null || s.find("departments", "id", str(w, "org_id")) == null) {
                return StubServer.fail("申请信息不完整");
            }
            int id = s.nextId("worktimes");
            w.addProperty("id", id);
            w.addProperty("inst_id", nextInst(s));
            w.addProperty("user_id", r.get("user_id"));
            w.addProperty("branch_id", r.get("branch_id"));
            w.addProperty("process_id", type.get("id").getAsString());
            w.addProperty("applier_name", user.get("name").getAsString());
            w.addProperty("apply_date", now());
            w.addProperty("leave_cause_name", cause.get("name").getAsString());
            w.addProperty("extra_work_status", "no");
            w.addProperty("tache_temp_code", "check");
            w.addProperty("a_checker", "");
            w.remove("result");
            s.table("worktimes").add(w);
            submit(s, w, "ExWork", user, "加班申请");
            return StubServer.ok(null);
        });
        // The requester edits the request before it is audited, or after it came back; a returned
        // one goes to the approver again.
        s.on("/api/workTime/updateWorkTimeAjax", r -> {
            JsonObject edit = JsonParser.parseString(r.get("json")).getAsJsonObject();
            JsonObject w = s.find("worktimes", "id", str(edit, "id"));
            String status = w == null ? "" : w.get("extra_work_status").getAsString();
            if (w == null || !own(w, r)) {
                return StubServer.fail("加班单不存在");
            }
            if (!(status.equals("b") || status.equals("no") && str(w, "a_checker").isEmpty())) {
                return StubServer.fail("加班单已审核，不能修改");
            }
            for (String key : new String[] {"org_id", "org_name", "apply_reason", "begin_date", "end_date", "apply_day", "apply_hour", "apply_minute", "leave_cause_id", "deduct_way"}) {
                if (edit.has(key)) {
                    w.add(key, edit.get(key));
                }
            }
            JsonObject cause = s.find("worktime_causes", "id", str(w, "leave_cause_id"));
            if (cause != null) {
                w.addProperty("leave_cause_name", cause.get("name").getAsString());
            }
            if (status.equals("b")) {
                for (JsonObject t : select(s, "tasks", t -> is(t, "inst_id", str(w, "inst_id")) && !is(t, "status", "f"), false)) {
                    finish(s, t, "a", "重新提交");
                }
                w.addProperty("extra_work_status", "no");
                w.addProperty("tache_temp_code", "check");
                w.addProperty("a_checker", "");
                JsonObject requester = s.find("users", "id", str(w, "user_id"));
                task(s, w, "ExWork", approver(s, requester), requester, "加班申请", "check", "submit");
            }
            return StubServer.ok(null);
        });
        s.on("/api/workTime/deleteWorkTimeAjax", r -> {
            JsonObject w = s.find("worktimes", "id", r.get("id"));
            if (w == null || !own(w, r)) {
                return StubServer.fail("加班单不存在");
            }
            if (w.get("extra_work_status").getAsString().equals("ok") || w.get("extra_work_status").getAsString().equals("t")) {
                return StubServer.fail("加班单已审核，不能删除");
            }
            s.table("worktimes").remove(w);
            for (JsonObject t : select(s, "tasks", t -> is(t, "inst_id", str(w, "inst_id")), false)) {
                s.table("tasks").remove(t);
            }
            return StubServer.ok(null);
        });
        // The approver's audit: "a" agree, "t" refuse, "b" return to the requester.
        s.on("/api/workTime/auditWorkTimeAjax", r -> {
            JsonObject t = s.find("tasks", "id", r.get("task_id"));
            if (t == null || !own(t, r) || is(t, "status", "f")) {
                return StubServer.fail("任务不存在或已处理");
            }
            JsonObject audit = JsonParser.parseString(r.get("json")).getAsJsonObject();
            String result = str(audit, "result");
            JsonObject w = s.find("worktimes", "id", str(t, "context_id"));
            if (w == null || !(result.equals("a") || result.equals("t") || result.equals("b"))) {
                return StubServer.fail("审核信息不完整");
            }
            finish(s, t, result, str(audit, "opinion"));
            w.addProperty("extra_work_status", result.equals("a") ? "ok" : result);
            w.addProperty("a_checker", r.get("user_id"));
            w.addProperty("tache_temp_code", result.equals("b") ? "submit" : "end");
            for (String part : new String[] {"actual_day", "actual_hour", "actual_minute"}) {
                w.add(part, str(audit, part).isEmpty() ? null : audit.get(part));
            }
            JsonObject requester = s.find("users", "id", str(w, "user_id"));
            if (result.equals("b")) {
                task(s, w, "ExWork", requester, requester, "加班申请", "submit", "");
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", s.nextId("work_messages"));
            message.addProperty("user_id", str(w, "user_id"));
            message.addProperty("msg_title", "加班审核");
            message.addProperty("notify_content", "你" + str(w, "begin_date") + "的加班申请" + (result.equals("a") ? "已通过" : result.equals("t") ? "被拒绝" : "被退回") + "：" + str(audit, "opinion"));
            message.addProperty("create_date", now());
            JsonObject param = new JsonObject();
            param.addProperty("code", "ExWork");
            param.addProperty("id", str(w, "id"));
            message.add("param_list", param);
            s.table("work_messages").add(message);
            return StubServer.ok(null);
        });

        // ---- repair, purchase and join-kindergarten requests
        s.on("/api/purchase/selectPurchaseTypeListAjax", r -> StubServer.ok(select(s, "purchase_types", p -> is(p, "type", r.get("type")), false)));
        s.on("/api/apply/addApplyAjax", r -> {
            String label = r.get("type").equals("Fix") ? "报修申请" : r.get("type").equals("Purch") ? "申购申请" : r.get("type").equals("Enter") ? "入园申请" : null;
            JsonObject user = s.find("users", "id", r.get("user_id"));
            JsonObject type = s.find("purchase_types", "id", r.get("type_id"));
            if (label == null || user == null || r.get("title").trim().isEmpty() || r.get("type").equals("Fix") && type == null) {
                return StubServer.fail("申请信息不完整");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", s.nextId("applies"));
            a.addProperty("inst_id", nextInst(s));
            a.addProperty("type", r.get("type"));
            a.addProperty("user_id", r.get("user_id"));
            a.addProperty("applier_name", user.get("name").getAsString());
            a.addProperty("apply_date", now());
            a.addProperty("type_name", type == null ? null : type.get("count").getAsString());
            a.addProperty("title", r.get("title"));
            a.addProperty("content", r.get("content"));
            a.addProperty("status_name", "审核中");
            s.table("applies").add(a);
            submit(s, a, r.get("type"), user, label);
            return StubServer.ok(null);
        });
        s.on("/api/apply/selectApplyInfoAjax", r -> {
            JsonObject a = s.find("applies", "id", r.get("id"));
            return a == null || !is(a, "type", r.get("type")) ? StubServer.fail("申请不存在") : StubServer.ok(a);
        });

        // ---- messages and notices
        s.on("/api/message/selectWorkMessageListAjax", r -> StubServer.ok(page(r, select(s, "work_messages", m -> own(m, r), true))));
        // A CC message names a task; its process, title, status and date are the task's as they are now.
        s.on("/api/message/selectCopyMessageListAjax", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : select(s, "copy_messages", m -> own(m, r), true)) {
                JsonObject row = m.deepCopy();
                JsonObject t = s.find("tasks", "id", str(m, "task_id"));
                row.addProperty("inst_id", t == null ? "" : str(t, "inst_id"));
                row.addProperty("task_title", t == null ? "" : str(t, "task_title"));
                row.addProperty("task_status", t == null ? "" : str(t, "status"));
                row.addProperty("assign_date", t == null ? "" : str(t, "assign_date"));
                rows.add(row);
            }
            return StubServer.flat(page(r, rows));
        });
        s.on("/api/notice/selectNoticeListAjax", r -> StubServer.ok(select(s, "notices", n -> is(n, "branch_id", r.get("branch_id")), true)));

        // ---- incoming documents: "Pu" to handle, "F" handled
        s.on("/api/readtape/selectReadtapeNoneListAjax", r -> readtapes(s, r, "Pu"));
        s.on("/api/readtape/selectReadtapeAlreadyListAjax", r -> readtapes(s, r, "F"));
        s.on("/api/readtape/selectOftenAdviceListAjax", r -> {
            JsonArray list = new JsonArray();
            select(s, "readtape_often_advices", a -> own(a, r), false).forEach(list::add);
            return StubServer.flat(list);
        });
        s.on("/api/readtape/selectAdviceIndexListAjax", r -> StubServer.ok(select(s, "readtape_advice_indexes",
                a -> is(a, "type", r.get("type")) && is(a, "group", r.get("is_group_branch").equals("true") ? "1" : "0"), false)));
        s.on("/api/readtape/selectAdviceListAjax", r -> StubServer.ok(select(s, "readtape_advices", a -> is(a, "type", r.get("type")) && is(a, "index", r.get("index")), false)));
        // The user's opinion ends the document's step; with end_state "1" it goes on to the receivers.
        s.on("/api/readtape/handleReadtapeAjax", r -> {
            JsonObject doc = null;
            for (JsonObject d : select(s, "readtapes", d -> own(d, r) && is(d, "id", r.get("content_id")) && is(d, "ch_id", r.get("ch_id")), false)) {
                doc = d;
            }
            if (doc == null) {
                return StubServer.fail("来文不存在");
            }
            if (is(doc, "status", "F")) {
                return StubServer.fail("来文已处理");
            }
            doc.addProperty("status", "F");
            doc.addProperty("status_str", "已处理");
            doc.addProperty("handle_opinion", r.get("opinion"));
            doc.addProperty("handle_type", r.get("type"));
            if (r.get("end_state").equals("1")) {
                for (String receiver : r.get("user_ids").split(",")) {
                    if (s.find("users", "id", receiver) == null) {
                        continue;
                    }
                    JsonObject next = doc.deepCopy();
                    int ch = 0;
                    for (JsonObject d : select(s, "readtapes", d -> true, false)) {
                        ch = Math.max(ch, Integer.parseInt(str(d, "ch_id")));
                    }
                    next.addProperty("ch_id", String.valueOf(ch + 1));
                    next.addProperty("parent_ch_id", doc.get("ch_id").getAsString());
                    next.addProperty("user_id", receiver);
                    next.addProperty("status", "Pu");
                    next.addProperty("status_str", "未处理");
                    next.addProperty("come_time", now());
                    next.addProperty("handle_opinion", "");
                    s.table("readtapes").add(next);
                }
            }
            return StubServer.ok(null);
        });
    }

    // ---- the flow

    /** The manager of the requester's kindergarten, who approves the requests. */
    private static JsonObject approver(StubServer s, JsonObject requester) {
        for (JsonElement e : s.table("users")) {
            if (e.getAsJsonObject().get("manager_position").getAsBoolean()
                    && str(e.getAsJsonObject(), "kinder_id").equals(str(requester, "kinder_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A request starts its flow: the requester's submit step, done, and the approver's pending step. */
    private static void submit(StubServer s, JsonObject request, String type, JsonObject requester, String label) {
        JsonObject step = task(s, request, type, requester, requester, label, "submit", "");
        finish(s, step, "a", "");
        task(s, request, type, approver(s, requester), requester, label, "check", "submit");
    }

    private static JsonObject task(StubServer s, JsonObject request, String type, JsonObject assignee, JsonObject requester, String label, String tache, String back) {
        JsonObject t = new JsonObject();
        t.addProperty("id", s.nextId("tasks"));
        t.addProperty("inst_id", request.get("inst_id").getAsInt());
        t.addProperty("context_id", request.get("id").getAsInt());
        t.addProperty("context_type", type);
        t.addProperty("user_id", assignee.get("id").getAsString());
        t.addProperty("task_title", requester.get("name").getAsString() + "的" + label);
        t.addProperty("inst_name", requester.get("name").getAsString() + "的" + label);
        t.addProperty("status", "a");
        t.addProperty("back_tache", back);
        t.addProperty("tache_temp_code", tache);
        t.addProperty("creator_name", requester.get("name").getAsString());
        t.addProperty("create_date", str(request, "apply_date"));
        t.addProperty("assigner_name", requester.get("name").getAsString());
        t.addProperty("assign_date", now());
        s.table("tasks").add(t);
        return t;
    }

    private static void finish(StubServer s, JsonObject t, String result, String opinion) {
        t.addProperty("status", "f");
        t.addProperty("result", result);
        t.addProperty("result_detail", opinion);
        t.addProperty("operator_name", s.find("users", "id", t.get("user_id").getAsString()).get("name").getAsString());
        t.addProperty("finish_date", now());
    }

    /** Another area's request (a store order) goes to [assignee] as a pending to-do of [type], one flow however often submitted. */
    static void todo(StubServer s, JsonObject request, String type, JsonObject assignee, String label) {
        if (!request.has("inst_id")) {
            request.addProperty("inst_id", nextInst(s));
        }
        request.addProperty("apply_date", now());
        task(s, request, type, assignee, s.find("users", "id", str(request, "user_id")), label, "check", "submit");
    }

    private static int nextInst(StubServer s) {
        int max = 0;
        for (JsonElement e : s.table("tasks")) {
            max = Math.max(max, e.getAsJsonObject().get("inst_id").getAsInt());
        }
        return max + 1;
    }

    // ---- helpers

    private static JsonObject readtapes(StubServer s, StubServer.Request r, String status) {
        JsonObject obj = new JsonObject();
        obj.add("contentPage", page(r, select(s, "readtapes", d -> own(d, r) && is(d, "status", status), true)));
        return StubServer.ok(obj);
    }

    /** The records of a table that pass, in order (or newest first). */
    private static List<JsonObject> select(StubServer s, String table, Predicate<JsonObject> keep, boolean newest) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(newest ? 0 : out.size(), e.getAsJsonObject());
            }
        }
        return out;
    }

    /** {list: the request's page (page, rows) of the records}. */
    private static JsonObject page(StubServer.Request r, List<JsonObject> records) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int rows = r.get("rows").isEmpty() ? 10 : Integer.parseInt(r.get("rows"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(records.size(), page * rows); i++) {
            list.add(records.get(i));
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        return obj;
    }

    private static boolean own(JsonObject record, StubServer.Request r) {
        return is(record, "user_id", r.get("user_id"));
    }

    private static boolean is(JsonObject record, String field, String value) {
        return str(record, field).equals(value);
    }

    private static String str(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static int minutes(JsonObject w, String prefix) {
        return (int) (num(w, prefix + "day") * 8 * 60 + num(w, prefix + "hour") * 60 + num(w, prefix + "minute"));
    }

    private static double num(JsonObject w, String field) {
        String v = str(w, field);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static String statusName(String status) {
        return status.equals("ok") ? "已通过" : status.equals("t") ? "已拒绝" : status.equals("b") ? "已退回" : "审核中";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
