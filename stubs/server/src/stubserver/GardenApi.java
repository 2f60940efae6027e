// Stand-in server: garden posts and fragment records (table frags: frag_type "b_frag" 园情 / "p_frag"
// 碎片, with their pictures), the places posts are shown (sectors), terms with their weeks and months
// (term_calendar), teaching zones, grade types, and the review files (批阅: review_sectors,
// review_templates, review_files).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Registers three groups of handlers on the StubServer: fragment records, terms with their
 * calendars, and review files. A save parses frag_obj, requires a name and at least one picture,
 * and then creates a record or updates the caller's own. Pictures come either from picList_obj or
 * from the attach rows that addAttachmentAjax stored, looked up by file_ids. Weeks and months are
 * computed from a term_calendar row's begin_date and week_cnt, and a week's id is term_id times
 * 100 plus its number (term 3, week 2 gives 302). Review actions go through actOn, which gathers
 * the ids in rObj_ids and rObj_id split on commas or semicolons. It refuses the whole request if a
 * non-manager names another user's file, and otherwise applies the action to each file. New files
 * and copies take pf_id from nextPf, the largest pf_id plus one.
 */
final class GardenApi {

    private GardenApi() {
    }

    static void register(StubServer s) {
        registerFrags(s);
        registerTerms(s);
        registerReview(s);
    }

    // ---- garden posts and fragment records

    private static void registerFrags(StubServer s) {
        // The user's records of one type, newest first, a page at a time; zone_id (when given) filters.
        s.on("/api/selectUserFragListAjax", r -> {
            List<JsonObject> mine = select(s, "frags", f -> str(f, "creator").equals(r.get("user_id"))
                    && str(f, "frag_type").equals(r.get("frag_type"))
                    && (r.get("zone_id").isEmpty() || str(f, "zone_id").equals(r.get("zone_id"))));
            mine.sort((a, b) -> str(b, "create_date").compareTo(str(a, "create_date")));
            int size = intOr(r.get("page_size"), 20);
            int page = intOr(r.get("page_no"), 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(mine.size(), page * size); i++) {
                JsonObject row = fragInfo(s, mine.get(i));
                row.add("picList", mine.get(i).get("pics").deepCopy());
                list.add(row);
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("pageNumber", page);
            obj.addProperty("pageSize", size);
            obj.addProperty("totalRow", mine.size());
            obj.add("list", list);
            return StubServer.ok(obj);
        });
        s.on("/api/selectFragByIdAjax", r -> {
            JsonObject frag = s.find("frags", "id", r.get("frag_id"));
            if (frag == null || !str(frag, "frag_type").equals(r.get("frag_type"))) {
                return StubServer.fail("记录不存在");
            }
            JsonObject obj = new JsonObject();
            obj.add("fragInfo", fragInfo(s, frag));
            obj.add("picList", frag.get("pics").deepCopy());
            return StubServer.ok(obj);
        });
        s.on("/api/deleteFragAjax", r -> {
            JsonObject frag = s.find("frags", "id", r.get("frag_id"));
            if (frag == null) {
                return StubServer.fail("记录不存在");
            }
            if (!str(frag, "creator").equals(r.get("user_id"))) {
                return StubServer.fail("只能删除自己的记录");
            }
            s.table("frags").remove(frag);
            return StubServer.ok(null);
        });
        // frag_obj (name, remark, flag, zone_id, sector_id, ct_id, frag_type; an id that exists
        // updates) with its pictures: picList_obj (attach_id, url, title or name) or file_ids (attachments).
        s.on("/api/insertFragInfoAjax", r -> {
            JsonObject in;
            try {
                in = JsonParser.parseString(r.get("frag_obj")).getAsJsonObject();
            } catch (RuntimeException e) {
                return StubServer.fail("数据有误");
            }
            if (str(in, "name").isEmpty()) {
                return StubServer.fail("标题不能为空");
            }
            JsonObject frag = s.find("frags", "id", str(in, "id"));
            if (frag != null && !str(frag, "creator").equals(r.get("user_id"))) {
                return StubServer.fail("只能修改自己的记录");
            }
            JsonArray pics = pics(s, r);
            if (pics == null || pics.size() == 0) {
                return StubServer.fail("请至少选择一张图片");
            }
            if (frag == null) {
                frag = new JsonObject();
                frag.addProperty("id", s.nextId("frags"));
                frag.addProperty("creator", r.get("user_id"));
                JsonObject user = s.find("users", "id", r.get("user_id"));
                frag.addProperty("creator_name", user == null ? "" : str(user, "name"));
                frag.addProperty("create_date", LocalDate.now() + " 00:00:00");
                s.table("frags").add(frag);
            }
            frag.addProperty("frag_type", str(in, "frag_type").isEmpty() ? "p_frag" : str(in, "frag_type"));
            frag.addProperty("status", str(in, "status").isEmpty() ? "v" : str(in, "status"));
            for (String key : new String[]{"name", "remark", "flag"}) {
                frag.addProperty(key, str(in, key));
            }
            for (String key : new String[]{"zone_id", "sector_id", "ct_id"}) {
                frag.addProperty(key, intOr(str(in, key), 0));
            }
            frag.add("pics", pics);
            return StubServer.ok(null);
        });
        s.on("/uptoken", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("uptoken", "token-" + r.get("user_id") + "-" + s.table("attach").size());
            return answer;
        });
        // An attachment already stored in the cloud (aObj: uploader, file_url, file_path, name).
        s.on("/api/pub/addAttachmentAjax", r -> {
            JsonObject in = JsonParser.parseString(r.get("aObj")).getAsJsonObject();
            JsonObject attach = new JsonObject();
            attach.addProperty("id", s.nextId("attach"));
            for (String key : new String[]{"name", "uploader", "file_url", "file_path"}) {
                attach.addProperty(key, str(in, key));
            }
            s.table("attach").add(attach);
            return StubServer.ok(attach.deepCopy());
        });
        // The places a post can be shown, of the user's branch; the three paths are the app's variants.
        for (String path : new String[]{"/api/campusNotice/selectComplexSectorDefListAjax", "/api/pub/selectSectorDefListAjax",
                "/api/campusNoticeIcd/selectSectorDefListAjax"}) {
            s.on(path, r -> StubServer.ok(array(select(s, "sectors", x -> str(x, "branch_id").equals(r.get("branch_id"))))));
        }
    }

    /** A record as the detail and list screens read it; ids and the zone/sector names resolved. */
    private static JsonObject fragInfo(StubServer s, JsonObject frag) {
        JsonObject info = frag.deepCopy();
        info.remove("pics");
        JsonObject zone = s.find("teach_zones", "id", str(frag, "zone_id"));
        info.addProperty("zone_name", zone == null ? "" : str(zone, "zone_name"));
        JsonObject sector = s.find("sectors", "id", str(frag, "sector_id"));
        info.addProperty("sec_name", sector == null ? "" : str(sector, "name"));
        info.addProperty("org_id", sector == null ? 0 : sector.get("org_id").getAsInt());
        info.addProperty("org_name", sector == null ? "" : str(sector, "org_name"));
        return info;
    }

    /** The pictures a save names: picList_obj items as they are, or the attachments of file_ids. */
    private static JsonArray pics(StubServer s, StubServer.Request r) {
        JsonArray pics = new JsonArray();
        try {
            if (!r.get("picList_obj").isEmpty()) {
                for (JsonElement e : JsonParser.parseString(r.get("picList_obj")).getAsJsonArray()) {
                    JsonObject in = e.getAsJsonObject();
                    String name = str(in, "title").isEmpty() ? str(in, "name") : str(in, "title");
                    pics.add(pic(intOr(str(in, "attach_id"), 0), name, str(in, "url")));
                }
            } else {
                for (JsonElement e : JsonParser.parseString(r.get("file_ids")).getAsJsonArray()) {
                    JsonObject attach = s.find("attach", "id", e.getAsString());
                    if (attach == null) {
                        return null;
                    }
                    pics.add(pic(attach.get("id").getAsInt(), str(attach, "name"), str(attach, "file_path")));
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return pics;
    }

    private static JsonObject pic(int id, String name, String path) {
        JsonObject pic = new JsonObject();
        pic.addProperty("attach_id", id);
        pic.addProperty("attach_name", name);
        pic.addProperty("file_path", path);
        pic.addProperty("file_url", path);
        String lower = (name + path).toLowerCase();
        pic.addProperty("file_type", lower.matches(".*\\.(mp4|mov|3gp).*") ? "video/mp4" : "image/jpeg");
        return pic;
    }

    // ---- terms, their weeks and months, zones, grade types, classes and children

    private static void registerTerms(StubServer s) {
        // The terms of the user's kindergarten (every term when no user is named).
        s.on("/api/pub/selectTermsAjax", r -> {
            JsonObject user = s.find("users", "id", r.get("user_id"));
            JsonArray terms = new JsonArray();
            for (JsonElement e : s.table("terms")) {
                JsonObject t = e.getAsJsonObject();
                if (user != null && !str(t, "kinder_id").equals(str(user, "kinder_id"))) {
                    continue;
                }
                JsonObject cal = s.find("term_calendar", "term_id", str(t, "id"));
                JsonObject term = new JsonObject();
                term.addProperty("id", str(t, "id"));
                term.addProperty("other_name", str(t, "name"));
                term.addProperty("is_default", t.get("current").getAsBoolean() ? "Y" : "N");
                term.addProperty("curr_term", t.get("current").getAsBoolean());
                term.addProperty("begin_date", cal == null ? "" : str(cal, "begin_date"));
                term.addProperty("week_cnt", cal == null ? "0" : str(cal, "week_cnt"));
                for (String key : new String[]{"seq_no", "create_date", "status", "status_date", "school_year", "creator"}) {
                    term.addProperty(key, "");
                }
                terms.add(term);
            }
            return StubServer.ok(terms);
        });
        // The term's weeks, numbered from its first day; the week holding today is the default.
        s.on("/api/disinfect/selectTermWeekListAjax", r -> {
            JsonObject cal = s.find("term_calendar", "term_id", r.get("term_id"));
            if (cal == null) {
                return StubServer.fail("没有此学期");
            }
            LocalDate begin = LocalDate.parse(str(cal, "begin_date"));
            JsonArray weeks = new JsonArray();
            for (int n = 1; n <= cal.get("week_cnt").getAsInt(); n++) {
                LocalDate from = begin.plusWeeks(n - 1);
                JsonObject week = new JsonObject();
                week.addProperty("id", String.valueOf(Integer.parseInt(r.get("term_id")) * 100 + n));
                week.addProperty("week_no", String.valueOf(n));
                week.addProperty("seq_no", String.valueOf(n));
                week.addProperty("is_default", !LocalDate.now().isBefore(from) && LocalDate.now().isBefore(from.plusWeeks(1)) ? "1" : "0");
                weeks.add(week);
            }
            return StubServer.flat(weeks);
        });
        // The months ("yyyy-MM") the term's weeks cover.
        s.on("/api/disinfect/selectTermMonthListAjax", r -> {
            JsonObject cal = s.find("term_calendar", "term_id", r.get("term_id"));
            if (cal == null) {
                return StubServer.fail("没有此学期");
            }
            LocalDate day = LocalDate.parse(str(cal, "begin_date")).withDayOfMonth(1);
            LocalDate end = LocalDate.parse(str(cal, "begin_date")).plusWeeks(cal.get("week_cnt").getAsInt()).minusDays(1);
            JsonArray months = new JsonArray();
            for (int n = 1; !day.isAfter(end); day = day.plusMonths(1), n++) {
                JsonObject month = new JsonObject();
                month.addProperty("month_id", day.toString().substring(0, 7));
                month.addProperty("seq_no", String.valueOf(n));
                months.add(month);
            }
            return StubServer.flat(months);
        });
        // The zones of a term and grade type, keyed by their number.
        s.on("/api/pub/selectTeachZoneListAjax", r -> {
            JsonObject zones = new JsonObject();
            for (JsonObject z : select(s, "teach_zones", z -> (r.get("term_id").isEmpty() || str(z, "term_id").equals(r.get("term_id")))
                    && (r.get("grade_type").isEmpty() || str(z, "grade_type").equals(r.get("grade_type"))))) {
                JsonObject zone = z.deepCopy();
                for (String key : new String[]{"remark", "status", "del_date", "creator", "zone_ip", "deleter", "create_date", "creator_name", "area_pic"}) {
                    zone.addProperty(key, "");
                }
                zones.add(str(z, "zone_code"), zone);
            }
            return StubServer.ok(zones);
        });
        s.on("/api/lessonLibrary/selectDomainGradeTypeListAjax", r -> StubServer.ok(s.table("grade_types")));
        s.on("/api/userreview/selectClassChildListAjax", r -> {
            JsonArray children = new JsonArray();
            for (JsonObject c : select(s, "children", c -> str(c, "class_id").equals(r.get("class_id")))) {
                JsonObject row = c.deepCopy();
                row.addProperty("infant_id", str(c, "id"));
                row.addProperty("infant_name", str(c, "name"));
                children.add(row);
            }
            return StubServer.ok(children);
        });
    }

    // ---- review files (批阅)

    private static final List<String> FILTERS = Arrays.asList("sector_id", "dir_id", "term_id", "month_id", "week_id", "class_id", "grade_id", "infant_id");

    private static void registerReview(StubServer s) {
        s.on("/api/userreview/selectSectorListAjax", r -> StubServer.ok(s.table("review_sectors")));
        s.on("/api/userreview/selectSectorTemplateAjax", r -> StubServer.ok(array(select(s, "review_templates", t -> str(t, "sector_id").equals(r.get("sector_id"))))));
        // The branch's files that match every filter given, and search_key in their name.
        s.on("/api/userreview/selectFileListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : select(s, "review_files", f -> str(f, "branch_id").equals(r.get("branch_id"))
                    && FILTERS.stream().allMatch(k -> r.get(k).isEmpty() || str(f, k).equals(r.get(k)))
                    && str(f, "file_name").contains(r.get("search_key")))) {
                JsonObject row = f.deepCopy();
                row.addProperty("file_id", str(f, "pf_id"));
                row.addProperty("attach_id", str(f, "pf_id"));
                list.add(row);
            }
            JsonObject obj = new JsonObject();
            obj.add("list", list);
            return StubServer.ok(obj);
        });
        // A new file of the section from a template (file_path) or blank (word/excel); its address comes back.
        s.on("/api/userreview/createNewFileAjax", r -> {
            if (r.get("title").isEmpty() || !Arrays.asList("word", "excel").contains(r.get("file_type"))) {
                return StubServer.fail("创建失败");
            }
            JsonObject process = JsonParser.parseString(r.get("process_file")).getAsJsonObject();
            String id = String.valueOf(nextPf(s));
            JsonObject file = new JsonObject();
            file.addProperty("pf_id", id);
            file.addProperty("sector_id", r.get("sector_id"));
            file.addProperty("branch_id", r.get("branch_id"));
            file.addProperty("file_name", r.get("title"));
            file.addProperty("attach_type", r.get("file_type"));
            file.addProperty("file_path", "https://res.school-files.example/userreview/" + id + (r.get("file_type").equals("word") ? ".docx" : ".xlsx"));
            file.addProperty("template", r.get("file_path"));
            file.addProperty("size", "0");
            file.addProperty("create_date", LocalDate.now() + " 00:00:00");
            file.addProperty("creator", r.get("user_id"));
            file.addProperty("creator_name", r.get("user_name"));
            file.addProperty("is_review", "0");
            for (String key : FILTERS.subList(1, FILTERS.size())) {
                file.addProperty(key, process.has(key) && !process.get(key).isJsonNull() ? process.get(key).getAsString() : "");
            }
            s.table("review_files").add(file);
            return StubServer.ok(str(file, "file_path"));
        });
        s.on("/api/userreview/deleteFileAjax", r -> actOn(s, r, false, f -> s.table("review_files").remove(f)));
        s.on("/api/userreview/renameFileAjax", r -> r.get("file_name").isEmpty() ? StubServer.fail("请填写文件名")
                : actOn(s, r, false, f -> f.addProperty("file_name", r.get("file_name"))));
        // 已阅: managers only.
        s.on("/api/userreview/reviewFileAjax", r -> actOn(s, r, true, f -> f.addProperty("is_review", "1")));
        s.on("/api/userreview/moveFileAjax", r -> toSector(s, r, false));
        s.on("/api/userreview/copyFileAjax", r -> toSector(s, r, true));
    }

    private static JsonObject toSector(StubServer s, StubServer.Request r, boolean copy) {
        JsonObject sector = s.find("review_sectors", "id", r.get("sector_id"));
        if (sector == null) {
            return StubServer.fail("请选择栏目");
        }
        return actOn(s, r, false, f -> {
            JsonObject target = f;
            if (copy) {
                target = f.deepCopy();
                target.addProperty("pf_id", String.valueOf(nextPf(s)));
                target.addProperty("creator", r.get("user_id"));
                target.addProperty("is_review", "0");
                s.table("review_files").add(target);
            }
            target.addProperty("sector_id", str(sector, "id"));
            target.addProperty("dir_id", str(sector, "dir_id"));
        });
    }

    /** Acts on the files rObj_ids (or rObj_id) names, each its creator's or, for a manager, anyone's. */
    private static JsonObject actOn(StubServer s, StubServer.Request r, boolean managerOnly, java.util.function.Consumer<JsonObject> act) {
        JsonObject user = s.find("users", "id", r.get("user_id"));
        boolean manager = user != null && user.get("manager_position").getAsBoolean();
        if (managerOnly && !manager) {
            return StubServer.fail("只有管理者可以批阅");
        }
        List<JsonObject> files = new ArrayList<>();
        for (String id : (r.get("rObj_ids") + "," + r.get("rObj_id")).split("[,;]")) {
            JsonObject f = id.isEmpty() ? null : s.find("review_files", "pf_id", id);
            if (f != null) {
                if (!manager && !str(f, "creator").equals(r.get("user_id"))) {
                    return StubServer.fail("不可操作他人文件");
                }
                files.add(f);
            }
        }
        if (files.isEmpty()) {
            return StubServer.fail("请选择文件");
        }
        files.forEach(act);
        return StubServer.ok(null);
    }

    private static int nextPf(StubServer s) {
        int max = 0;
        for (JsonElement e : s.table("review_files")) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "pf_id")));
        }
        return max + 1;
    }

    // ---- helpers

    private static List<JsonObject> select(StubServer s, String table, Predicate<JsonObject> keep) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOr(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
