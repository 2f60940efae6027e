// Stand-in server: the attendance endpoints (/api/attendance/...): the branches' attendance places
// (attendance_setting: Wi-Fi by BSSID, sites), office hours (attendance_rule), the staff's shifts
// (attendance_shift), button permissions (attendance_permission), departments (attendance_orgs),
// punches (attendance_io), leave (attendance_leave) and the server clock's offset (attendance_clock).
// Every statistic is counted from the punches and the leave held.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AttendanceApi {

    private AttendanceApi() {
    }

    static void register(StubServer s) {
        s.on("/api/attendance/selectBtnPermissionAjax", r -> StubServer.ok(permitted(s, r, r.get("btn_code")) ? "yes" : "no"));
        s.on("/api/attendance/selectOutAttendancePermissionAjax", r -> StubServer.ok(String.valueOf(permitted(s, r, "out_attendance"))));
        s.on("/api/attendance/selectServerTimeAjax", r -> StubServer.ok(now(s).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        s.on("/api/attendance/selectAttendanceSettingListAjax", r -> StubServer.ok(where(s, "attendance_setting", "branch_id", r.get("branch_id"))));
        // The user's shift punches of the day, each with the punch made for it.
        s.on("/api/attendance/selectShiftListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject shift : where(s, "attendance_shift", "user_id", r.get("user_id"))) {
                JsonObject row = shift.deepCopy();
                for (JsonObject io : punches(s, r.get("user_id"), r.get("date"))) {
                    if (str(io, "sa_id").equals(str(shift, "id"))) {
                        putPunch(row, io);
                    }
                }
                list.add(row);
            }
            return StubServer.ok(list);
        });
        s.on("/api/attendance/selectStaffIoListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject io : punches(s, r.get("user_id"), r.get("date"))) {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(io, "type").equals("1") ? "上班" : "下班");
                putPunch(row, io);
                list.add(row);
            }
            return StubServer.ok(list);
        });
        s.on("/api/attendance/addStaffIoAjax", r -> addPunch(s, r));
        s.on("/api/attendance/icd/addStaffIoAjax", r -> addPunch(s, r));
        s.on("/api/attendance/updateStaffIoAjax", r -> updatePunch(s, r));
        s.on("/api/attendance/icd/updateStaffIoAjax", r -> updatePunch(s, r));
        // A day's counts of the branch, or of the department org_id.
        s.on("/api/attendance/selectDayStatisticsAjax", r -> {
            List<JsonObject> staff = staff(s, r.get("branch_id"), r.get("org_id"));
            int present = 0, late = 0, leave = 0;
            for (JsonObject user : staff) {
                JsonObject first = first(s, str(user, "id"), r.get("date"));
                if (first != null) {
                    present++;
                    late += str(first, "status").equals("迟到") ? 1 : 0;
                } else if (leave(s, str(user, "id"), r.get("date")) != null) {
                    leave++;
                }
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("yd_count", staff.size());
            counts.addProperty("zc_count", present);
            counts.addProperty("cd_count", late);
            counts.addProperty("qj_count", leave);
            counts.addProperty("wdk_count", staff.size() - present - leave);
            return StubServer.ok(counts);
        });
        s.on("/api/attendance/selectDepartmentStatisticsAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject org : where(s, "attendance_orgs", "branch_id", r.get("branch_id"))) {
                List<JsonObject> staff = staff(s, r.get("branch_id"), str(org, "id"));
                JsonObject row = new JsonObject();
                row.addProperty("id", str(org, "id"));
                row.addProperty("name", str(org, "name"));
                row.addProperty("yd_count", staff.size());
                row.addProperty("zc_count", staff.stream().filter(u -> first(s, str(u, "id"), r.get("date")) != null).count());
                list.add(row);
            }
            return StubServer.ok(list);
        });
        s.on("/api/attendance/selectEarlyArrivalLeaderboardAjax", r -> StubServer.ok(rank(s, r, false)));
        s.on("/api/attendance/selectLateArrivalLeaderboardAjax", r -> StubServer.ok(rank(s, r, true)));
        // The staff who clocked in (type 0, is_late: only the late) or did not (type 1, leave aside).
        s.on("/api/attendance/selectStaffPunchListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject user : staff(s, r.get("branch_id"), r.get("org_id"))) {
                JsonObject first = first(s, str(user, "id"), r.get("date"));
                if (r.get("type").equals("1") && first == null && leave(s, str(user, "id"), r.get("date")) == null) {
                    list.add(staffRow(user, "", "未打卡"));
                } else if (r.get("type").equals("0") && first != null
                        && (!r.get("is_late").equals("true") || str(first, "status").equals("迟到"))) {
                    list.add(staffRow(user, str(first, "time"), str(first, "status")));
                }
            }
            return StubServer.ok(list);
        });
        s.on("/api/attendance/selectLeaveStaffListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject user : staff(s, r.get("branch_id"), "")) {
                JsonObject leave = leave(s, str(user, "id"), r.get("date"));
                if (leave != null) {
                    list.add(staffRow(user, str(leave, "begin_date") + "~" + str(leave, "end_date"), str(leave, "reason")));
                }
            }
            return StubServer.ok(list);
        });
        // The user's month (date "yyyy-MM") by kind, with the dated lines of each.
        s.on("/api/attendance/selectMineStatisticsAjax", r -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<String[]>> kind : month(s, r.get("user_id"), r.get("date")).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("type", 0);
                row.addProperty("name", kind.getKey());
                row.addProperty("show_hint", kind.getValue().size() + (kind.getKey().equals("出勤天数") || kind.getKey().equals("请假") ? "天" : "次"));
                row.addProperty("color", kind.getKey().equals("出勤天数") ? "#333333" : "#e64340");
                JsonArray lines = new JsonArray();
                for (String[] line : kind.getValue()) {
                    JsonObject l = new JsonObject();
                    l.addProperty("show_date", line[0]);
                    l.addProperty("show_hint", line[1]);
                    lines.add(l);
                }
                row.add("list", lines);
                list.add(row);
            }
            return StubServer.ok(list);
        });
        s.on("/api/attendance/selectMonthStatisticsAjax", r -> {
            String[] types = {"attend", "late", "early", "leave"};
            JsonArray list = new JsonArray();
            int i = 0;
            for (Map.Entry<String, List<String[]>> kind : month(s, r.get("user_id"), r.get("date")).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("name", kind.getKey());
                row.addProperty("count", kind.getValue().size());
                row.addProperty("type", types[i++]);
                list.add(row);
            }
            JsonObject obj = new JsonObject();
            obj.add("list", list);
            return StubServer.ok(obj);
        });
    }

    // ---- punches

    private static Object addPunch(StubServer s, StubServer.Request r) {
        JsonObject shift = null;
        if (!r.get("sa_id").isEmpty()) {
            shift = s.find("attendance_shift", "id", r.get("sa_id"));
            if (shift == null || !str(shift, "user_id").equals(r.get("user_id"))) {
                return StubServer.fail("班次不存在");
            }
        }
        String refused = refused(s, r);
        if (refused != null) {
            return StubServer.fail(refused);
        }
        String today = now(s).toLocalDate().toString();
        List<JsonObject> made = punches(s, r.get("user_id"), today);
        if (shift != null && made.stream().anyMatch(io -> str(io, "sa_id").equals(r.get("sa_id")))) {
            return StubServer.fail("今日已打卡");
        }
        JsonObject io = new JsonObject();
        io.addProperty("id", String.valueOf(s.nextId("attendance_io")));
        io.addProperty("user_id", r.get("user_id"));
        io.addProperty("branch_id", r.get("branch_id"));
        io.addProperty("date", today);
        io.addProperty("sa_id", r.get("sa_id"));
        io.addProperty("type", shift != null ? str(shift, "type") : made.isEmpty() ? "1" : "2");
        io.addProperty("photo_url", r.get("photo_url"));
        stamp(s, io, r, shift);
        s.table("attendance_io").add(io);
        return StubServer.ok(null);
    }

    private static Object updatePunch(StubServer s, StubServer.Request r) {
        JsonObject io = s.find("attendance_io", "id", r.get("io_id"));
        if (io == null || !str(io, "user_id").equals(r.get("user_id")) || !str(io, "date").equals(now(s).toLocalDate().toString())) {
            return StubServer.fail("打卡记录不存在");
        }
        String refused = refused(s, r);
        if (refused != null) {
            return StubServer.fail(refused);
        }
        stamp(s, io, r, str(io, "sa_id").isEmpty() ? null : s.find("attendance_shift", "id", str(io, "sa_id")));
        return StubServer.ok(null);
    }

    /** Why a punch is refused: away from the branch's Wi-Fi without a photo or leave to clock in outside it. */
    private static String refused(StubServer s, StubServer.Request r) {
        if (!r.get("setting_id").isEmpty()) {
            JsonObject setting = s.find("attendance_setting", "id", r.get("setting_id"));
            return setting == null || !str(setting, "branch_id").equals(r.get("branch_id")) ? "考勤设置不存在" : null;
        }
        return r.get("photo_url").isEmpty() && !r.get("out_attence").equals("true") ? "不在考勤范围内，无法打卡" : null;
    }

    /** The punch's time now and its status against the shift's (or the branch's) time: 迟到 / 早退 / 正常. */
    private static void stamp(StubServer s, JsonObject io, StubServer.Request r, JsonObject shift) {
        String time = now(s).toLocalTime().withNano(0).toString();
        time = time.length() == 5 ? time + ":00" : time;
        JsonObject rule = s.find("attendance_rule", "branch_id", r.get("branch_id"));
        boolean on = str(io, "type").equals("1");
        String due = shift != null ? str(shift, "commuter_time") : rule == null ? "" : str(rule, on ? "begin" : "end");
        io.addProperty("time", time);
        io.addProperty("setting_id", r.get("setting_id"));
        io.addProperty("out", r.get("out_attence"));
        io.addProperty("status", due.isEmpty() ? "正常" : on && time.compareTo(due) > 0 ? "迟到" : !on && time.compareTo(due) < 0 ? "早退" : "正常");
    }

    private static void putPunch(JsonObject row, JsonObject io) {
        row.addProperty("io_id", str(io, "id"));
        row.addProperty("io_time", str(io, "time"));
        row.addProperty("status", str(io, "status"));
    }

    /** The user's punches of the day, earliest first. */
    private static List<JsonObject> punches(StubServer s, String user, String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject io : where(s, "attendance_io", "user_id", user)) {
            if (str(io, "date").equals(date)) {
                list.add(io);
            }
        }
        list.sort(Comparator.comparing(io -> str(io, "time")));
        return list;
    }

    private static JsonObject first(StubServer s, String user, String date) {
        List<JsonObject> list = punches(s, user, date);
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject leave(StubServer s, String user, String date) {
        for (JsonObject leave : where(s, "attendance_leave", "user_id", user)) {
            if (str(leave, "begin_date").compareTo(date) <= 0 && str(leave, "end_date").compareTo(date) >= 0) {
                return leave;
            }
        }
        return null;
    }

    /** The day's first punches of the branch's staff, earliest first (latest first when [latest]). */
    private static JsonArray rank(StubServer s, StubServer.Request r, boolean latest) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : staff(s, r.get("branch_id"), "")) {
            JsonObject first = first(s, str(user, "id"), r.get("date"));
            if (first != null) {
                rows.add(staffRow(user, str(first, "time"), str(first, "status")));
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing(row -> str(row, "io_time"));
        rows.sort(latest ? byTime.reversed() : byTime);
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    /** The user's month ("yyyy-MM") by kind: 出勤天数, 迟到, 早退, 请假, each a list of (date, hint). */
    private static Map<String, List<String[]>> month(StubServer s, String user, String month) {
        Map<String, List<String[]>> kinds = new LinkedHashMap<>();
        for (String kind : new String[]{"出勤天数", "迟到", "早退", "请假"}) {
            kinds.put(kind, new ArrayList<>());
        }
        List<JsonObject> ios = new ArrayList<>();
        for (JsonObject io : where(s, "attendance_io", "user_id", user)) {
            if (str(io, "date").startsWith(month)) {
                ios.add(io);
            }
        }
        ios.sort(Comparator.comparing(io -> str(io, "date") + str(io, "time")));
        String day = "";
        for (JsonObject io : ios) {
            if (!str(io, "date").equals(day)) {
                day = str(io, "date");
                kinds.get("出勤天数").add(new String[]{day, str(io, "time")});
            }
            if (kinds.containsKey(str(io, "status"))) {
                kinds.get(str(io, "status")).add(new String[]{day, str(io, "time")});
            }
        }
        for (JsonObject leave : where(s, "attendance_leave", "user_id", user)) {
            if (str(leave, "begin_date").startsWith(month) || str(leave, "end_date").startsWith(month)) {
                kinds.get("请假").add(new String[]{str(leave, "begin_date") + "~" + str(leave, "end_date"), str(leave, "reason")});
            }
        }
        return kinds;
    }

    // ---- staff and helpers

    private static boolean permitted(StubServer s, StubServer.Request r, String code) {
        return where(s, "attendance_permission", "user_id", r.get("user_id")).stream().anyMatch(p -> str(p, "btn_code").equals(code));
    }

    /** The branch's staff, or those of the department [org] when given. */
    private static List<JsonObject> staff(StubServer s, String branch, String org) {
        JsonObject department = org.isEmpty() ? null : s.find("attendance_orgs", "id", org);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : where(s, "users", "branch_id", branch)) {
            if (department == null ? org.isEmpty() : department.getAsJsonArray("user_ids").contains(user.get("id"))) {
                list.add(user);
            }
        }
        return list;
    }

    private static JsonObject staffRow(JsonObject user, String time, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("staff_name", str(user, "name"));
        row.addProperty("io_time", time);
        row.addProperty("status", status);
        return row;
    }

    private static List<JsonObject> where(StubServer s, String table, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The server's clock: the machine's, off by attendance_clock's offset_seconds. */
    private static LocalDateTime now(StubServer s) {
        JsonArray clock = s.table("attendance_clock");
        return LocalDateTime.now().plusSeconds(clock.size() == 0 ? 0 : clock.get(0).getAsJsonObject().get("offset_seconds").getAsLong());
    }
}
