// Stand-in server: personal work plans (share "P") and the garden schedule (share "S"), kept together
// in table schedules; schedule_tasks holds a plan's executors (each with the status of their own task)
// or the people an item reminds; schedule_scopes the ranges of a branch's schedule; branch_codes the
// business codes a group head branch handles for its whole group. Also the staff of a branch for the
// people pickers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PlanApi {

    private PlanApi() {
    }

    static void register(StubServer s) {
        // "mine": the plans the user carries out, by the status of their own task; "other": the plans the
        // user arranged, by the plan's status. status is a quoted list ("'Pu'", "'Pu','Cf'") or "" for all.
        s.on("/api/schedule/selectPersonPlanListAjax", r -> {
            List<String> states = new ArrayList<>();
            for (String state : r.get("status").replace("'", "").split(",")) {
                if (!state.trim().isEmpty()) {
                    states.add(state.trim());
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject plan : records(s, "schedules")) {
                if (!plan.get("share").getAsString().equals("P")) {
                    continue;
                }
                JsonObject task = task(s, plan, r.get("user_id"));
                boolean mine = r.get("type").equals("mine");
                if (mine ? task == null : !text(plan, "creator_id").equals(r.get("user_id"))) {
                    continue;
                }
                String state = mine ? text(task, "status") : planStatus(s, plan);
                if (states.isEmpty() || states.contains(state)) {
                    found.add(plan);
                }
            }
            found.sort((a, b) -> text(b, "begin_date").compareTo(text(a, "begin_date")));
            int size = number(r.get("page_size"), 10);
            int from = (number(r.get("page"), 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (JsonObject plan : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
                JsonObject row = new JsonObject();
                JsonObject info = planInfo(s, plan, r.get("user_id"));
                for (String key : new String[]{"id", "begin_date", "creator_name", "oneself_plan", "task_count", "cf_task_count"}) {
                    row.add(key, info.get(key));
                }
                row.add("show_content", info.get("content"));
                list.add(row);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalRow", found.size());
            page.add("list", list);
            return StubServer.ok(page);
        });
        s.on("/api/schedule/selectPersonPlanInfoAjax", r -> {
            JsonObject plan = item(s, r.get("id"), r.get("source").equals("individual") ? "P" : "");
            return plan == null ? StubServer.fail("工作计划不存在") : StubServer.ok(planInfo(s, plan, r.get("user_id")));
        });
        s.on("/api/schedule/selectScheduleInfoAjax", r -> {
            JsonObject item = item(s, r.get("id"), r.get("source").equals("garden") ? "S" : "");
            return item == null ? StubServer.fail("日程不存在") : StubServer.ok(scheduleInfo(s, item));
        });
        // The branch's managers may change its garden schedule.
        s.on("/api/schedule/selectScheduleKinderPermissionAjax", r -> {
            JsonObject user = s.find("users", "id", r.get("user_id"));
            return user == null ? StubServer.fail("用户不存在") : StubServer.ok(user.get("manager_position").getAsBoolean());
        });
        // The items of a branch's garden schedule on a day, or (mine "Y") those the user made or is reminded of.
        s.on("/api/schedule/selectScheduleListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : records(s, "schedules")) {
                if (!item.get("share").getAsString().equals("S")) {
                    continue;
                }
                boolean shown = r.get("mine").equals("Y")
                        ? text(item, "creator_id").equals(r.get("user_id")) || task(s, item, r.get("user_id")) != null
                        : Arrays.asList(text(item, "branch_id").split(",")).contains(r.get("branch_id"))
                        && text(item, "begin_date").startsWith(r.get("date"));
                if (shown) {
                    list.add(scheduleInfo(s, item));
                }
            }
            return StubServer.ok(list);
        });
        s.on("/api/schedule/selectSchemeScopeListAjax", r -> {
            JsonArray scopes = new JsonArray();
            for (JsonObject scope : records(s, "schedule_scopes")) {
                if (text(scope, "branch_id").equals(r.get("branch_id"))) {
                    scopes.add(scope);
                }
            }
            return StubServer.flat(scopes);
        });
        s.on("/api/addScheduleAjax", r -> {
            String wrong = wrong(r);
            if (wrong != null) {
                return StubServer.fail(wrong);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(s.nextId("schedules")));
            item.addProperty("share", r.get("share"));
            item.addProperty("creator_id", r.get("user_id"));
            item.addProperty("show_branch_id", r.get("user_branch_id"));
            s.table("schedules").add(item);
            write(s, item, r);
            return StubServer.ok(null);
        });
        s.on("/api/updateScheduleAjax", r -> {
            JsonObject item = item(s, r.get("id"), "");
            if (item == null) {
                return StubServer.fail("日程不存在");
            }
            String wrong = wrong(r);
            if (wrong != null) {
                return StubServer.fail(wrong);
            }
            write(s, item, r);
            return StubServer.ok(null);
        });
        // An executor marks their own task of a plan done ("Cf") or not done ("Pu").
        s.on("/api/schedule/updateSchemeTaskAjax", r -> {
            JsonObject task = s.find("schedule_tasks", "id", r.get("task_id"));
            if (task == null || !text(task, "schedule_id").equals(r.get("id"))) {
                return StubServer.fail("工作计划不存在");
            }
            if (!text(task, "user_id").equals(r.get("user_id"))) {
                return StubServer.fail("只能更改自己的任务");
            }
            if (!r.get("status").equals("Pu") && !r.get("status").equals("Cf")) {
                return StubServer.fail("状态不正确");
            }
            task.addProperty("status", r.get("status"));
            return StubServer.ok(null);
        });
        s.on("/api/deleteScheduleAjax", r -> {
            JsonObject item = item(s, r.get("id"), "");
            if (item == null) {
                return StubServer.fail("日程不存在");
            }
            s.table("schedules").remove(item);
            for (JsonObject task : tasks(s, item)) {
                s.table("schedule_tasks").remove(task);
            }
            return StubServer.ok(null);
        });
        // A branch heads a group for a business code when it has branches under it and handles the code.
        s.on("/api/branch/selectBranchGroupInfoAjax", r -> group(s, r.get("user_branch_id"), r.get("code")) ? StubServer.ok(null) : StubServer.fail("不是集团园"));
        // The branches of the group: the head first, then the branches under it.
        s.on("/api/branch/selectBranchListAjax", r -> {
            JsonArray branches = new JsonArray();
            if (group(s, r.get("branch_id"), r.get("code"))) {
                for (JsonObject branch : records(s, "branches")) {
                    if (text(branch, "id").equals(r.get("branch_id")) || text(branch, "parent_id").equals(r.get("branch_id"))) {
                        JsonObject row = new JsonObject();
                        row.add("id", branch.get("id"));
                        row.add("name", branch.get("name"));
                        branches.add(row);
                    }
                }
            }
            return StubServer.flat(branches);
        });
    }

    /** What is missing from an add or an update, or null. */
    private static String wrong(StubServer.Request r) {
        if (r.get("begin_date").isEmpty()) {
            return "请选择日期";
        }
        if (r.get("content").isEmpty()) {
            return "请输入内容";
        }
        if (r.get("share").equals("P") && r.get("user_ids").isEmpty()) {
            return "请选择执行人";
        }
        return null;
    }

    /** Writes the fields of an add or an update; the people become the item's tasks (a kept executor keeps their task). */
    private static void write(StubServer s, JsonObject item, StubServer.Request r) {
        for (String key : new String[]{"status", "content", "begin_date", "reminder_date", "branch_id", "scope_id"}) {
            item.addProperty(key, r.get(key));
        }
        List<String> people = new ArrayList<>();
        for (String id : r.get("user_ids").split(",")) {
            if (!id.isEmpty() && !people.contains(id)) {
                people.add(id);
            }
        }
        for (JsonObject task : tasks(s, item)) {
            if (!people.remove(text(task, "user_id"))) {
                s.table("schedule_tasks").remove(task);
            }
        }
        for (String id : people) {
            JsonObject task = new JsonObject();
            task.addProperty("id", String.valueOf(s.nextId("schedule_tasks")));
            task.add("schedule_id", item.get("id"));
            task.addProperty("user_id", id);
            task.addProperty("status", "Pu");
            s.table("schedule_tasks").add(task);
        }
    }

    private static JsonObject planInfo(StubServer s, JsonObject plan, String user) {
        JsonObject info = common(s, plan);
        JsonObject mine = task(s, plan, user);
        int done = 0;
        List<String> names = new ArrayList<>();
        for (JsonObject task : tasks(s, plan)) {
            done += text(task, "status").equals("Cf") ? 1 : 0;
            names.add(name(s, text(task, "user_id")));
        }
        info.addProperty("status", planStatus(s, plan));
        info.addProperty("task_id", mine == null ? "" : text(mine, "id"));
        info.addProperty("task_status", mine == null ? "" : text(mine, "status"));
        info.addProperty("oneself_plan", text(plan, "creator_id").equals(user) ? "Y" : "N");
        info.addProperty("show_reminder_name", String.join(",", names));
        info.addProperty("is_arranger", text(plan, "creator_id").equals(user));
        info.addProperty("is_executor", mine != null);
        info.addProperty("task_count", names.size());
        info.addProperty("cf_task_count", done);
        return info;
    }

    private static JsonObject scheduleInfo(StubServer s, JsonObject item) {
        JsonObject info = common(s, item);
        JsonObject scope = s.find("schedule_scopes", "id", text(item, "scope_id"));
        List<String> ids = new ArrayList<>();
        for (JsonElement person : info.getAsJsonArray("reminderList")) {
            ids.add(person.getAsJsonObject().get("user_id").getAsString());
        }
        for (String key : new String[]{"status", "branch_id", "show_branch_id", "scope_id"}) {
            info.add(key, item.get(key));
        }
        info.addProperty("reminder", String.join(",", ids));
        info.addProperty("scope_name", scope == null ? "" : text(scope, "name"));
        info.addProperty("color", scope == null ? "" : text(scope, "color"));
        return info;
    }

    /** The fields plans and items show alike: content, dates, creator and the people of their tasks. */
    private static JsonObject common(StubServer s, JsonObject item) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "content", "begin_date", "reminder_date"}) {
            info.add(key, item.get(key));
        }
        info.addProperty("creator_name", name(s, text(item, "creator_id")));
        JsonArray people = new JsonArray();
        for (JsonObject task : tasks(s, item)) {
            JsonObject person = new JsonObject();
            person.add("id", task.get("user_id"));
            person.add("user_id", task.get("user_id"));
            person.addProperty("name", name(s, text(task, "user_id")));
            person.addProperty("user_name", name(s, text(task, "user_id")));
            people.add(person);
        }
        info.add("reminderList", people);
        return info;
    }

    /** A plan is done ("Cf") once every executor's task is. */
    private static String planStatus(StubServer s, JsonObject plan) {
        for (JsonObject task : tasks(s, plan)) {
            if (!text(task, "status").equals("Cf")) {
                return "Pu";
            }
        }
        return "Cf";
    }

    private static boolean group(StubServer s, String branch, String code) {
        boolean handles = false;
        for (JsonObject record : records(s, "branch_codes")) {
            handles |= text(record, "branch_id").equals(branch) && text(record, "code").equals(code);
        }
        return handles && s.find("branches", "parent_id", branch) != null;
    }

    /** The item with the id, of the share given ("" any). */
    private static JsonObject item(StubServer s, String id, String share) {
        JsonObject item = s.find("schedules", "id", id);
        return item != null && (share.isEmpty() || text(item, "share").equals(share)) ? item : null;
    }

    private static List<JsonObject> tasks(StubServer s, JsonObject item) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : records(s, "schedule_tasks")) {
            if (text(task, "schedule_id").equals(text(item, "id"))) {
                found.add(task);
            }
        }
        return found;
    }

    private static JsonObject task(StubServer s, JsonObject item, String user) {
        for (JsonObject task : tasks(s, item)) {
            if (text(task, "user_id").equals(user)) {
                return task;
            }
        }
        return null;
    }

    private static String name(StubServer s, String user) {
        JsonObject record = s.find("users", "id", user);
        return record == null ? "" : text(record, "name");
    }

    private static List<JsonObject> records(StubServer s, String table) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            records.add(e.getAsJsonObject());
        }
        return records;
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static int number(String text, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
