// Stand-in server: teacher learning (/api/teachStudy/...): the sections, grades and category tree,
// the lessons and materials (table teach_lessons, one record each with its files; context_type
// HB_Theme for an original lesson, else the code of its section), their comments, replies, likes
// and views; and the child game zones (/api/teachzone/...): zones with their games and time slots,
// and the children's bookings per date, zone, slot and game.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Predicate;

final class TeachStudyApi {

    private TeachStudyApi() {
    }

    static void register(StubServer s) {
        s.on("/api/teachStudy/selectTeachStudySectorAjax", r -> StubServer.ok(s.table("teach_sectors")));
        s.on("/api/teachStudy/selectGradeTypeListAjax", r -> {
            JsonArray grades = new JsonArray();
            for (JsonElement e : s.table("teach_grades")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.remove("class_ids");
                grades.add(g);
            }
            return StubServer.ok(grades);
        });
        s.on("/api/teachStudy/selectThemeClassListAjax", r -> StubServer.ok(s.table("teach_theme_classes")));

        // Lessons and material sets of a grade ("" or "0" every grade) and a category (and those
        // under it), whose title holds search_key, newest first.
        s.on("/api/teachStudy/selectOriClassListAjax", r -> page(r, lessons(s, r, l -> str(l, "context_type").equals("HB_Theme"))));
        s.on("/api/teachStudy/selectSourceMaterialListAjax", r -> page(r, lessons(s, r, l -> str(l, "context_type").equals("HB_TM"))));
        // A section's materials holding a file of the type ("" every type).
        s.on("/api/teachStudy/selectMaterialListAjax", r -> page(r, lessons(s, r, l -> str(l, "sector_id").equals(r.get("sector_id"))
                && (r.get("type").isEmpty() || files(l, f -> str(f, "purpose").equals(r.get("type"))).size() > 0))));

        // The files of a lesson or material: by length (a lesson's videos) or media type, and name.
        s.on("/api/teachStudy/selectLessonFileListAjax", r -> {
            JsonObject lesson = s.find("teach_lessons", "id", r.get("context_id"));
            if (lesson == null) {
                return StubServer.fail("课程不存在");
            }
            String param = r.get("param_type");
            boolean theme = str(lesson, "context_type").equals("HB_Theme");
            JsonArray list = new JsonArray();
            for (JsonElement e : files(lesson, f -> str(f, "name").contains(r.get("search_key")) && (param.isEmpty()
                    || (theme ? minutes(f, param) : str(f, "purpose").equals(param))))) {
                JsonObject f = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("title", str(f, "name"));
                row.addProperty("t_title", str(lesson, "title"));
                row.addProperty("purpose", str(f, "purpose"));
                row.addProperty("file_path", path(r, str(f, "file_path")));
                row.addProperty("file_size", str(f, "file_size"));
                row.addProperty("user_name", name(s, str(lesson, "creator")));
                row.addProperty("create_date", str(lesson, "create_date"));
                list.add(row);
            }
            return page(r, list);
        });

        // A lesson's detail; each look is a view.
        s.on("/api/teachStudy/selectLessonInfoAjax", r -> {
            JsonObject lesson = s.find("teach_lessons", "id", r.get("id"));
            if (lesson == null) {
                return StubServer.fail("课程不存在");
            }
            lesson.addProperty("view_cnt", num(lesson, "view_cnt") + 1);
            JsonObject info = new JsonObject();
            info.addProperty("id", str(lesson, "id"));
            info.addProperty("context_type", str(lesson, "context_type"));
            JsonArray files = lesson.getAsJsonArray("files");
            JsonObject first = files.size() > 0 ? files.get(0).getAsJsonObject() : new JsonObject();
            info.addProperty("purpose", str(first, "purpose"));
            info.addProperty("file_path", path(r, str(first, "file_path")));
            info.addProperty("user_name", name(s, str(lesson, "creator")));
            info.addProperty("create_date", str(lesson, "create_date"));
            info.addProperty("view_cnt", String.valueOf(num(lesson, "view_cnt")));
            info.addProperty("like_cnt", String.valueOf(count(s, "teach_likes", l -> str(l, "context_id").equals(r.get("id")))));
            info.addProperty("down_cnt", String.valueOf(num(lesson, "down_cnt")));
            info.addProperty("is_like", like(s, r.get("id"), r.get("user_id")) != null);
            return StubServer.ok(info);
        });
        s.on("/api/teachStudy/selectCommentListAjax", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("teach_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "context_id").equals(r.get("id"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", str(c, "id"));
                row.addProperty("name", name(s, str(c, "creator")));
                row.addProperty("pic_url", head(s, str(c, "creator")));
                row.addProperty("content", str(c, "content"));
                row.addProperty("create_date", str(c, "create_date"));
                JsonArray replies = new JsonArray();
                for (JsonElement re : s.table("teach_comment_replies")) {
                    JsonObject reply = re.getAsJsonObject();
                    if (str(reply, "comment_id").equals(str(c, "id"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("replier_name", name(s, str(reply, "replier")));
                        item.addProperty("pic_url", head(s, str(reply, "replier")));
                        item.addProperty("content", str(reply, "content"));
                        item.addProperty("reply_date", str(reply, "reply_date"));
                        replies.add(item);
                    }
                }
                row.add("cList", replies);
                list.add(row);
            }
            JsonObject obj = new JsonObject();
            obj.add("list", list);
            return StubServer.ok(obj);
        });

        // An original lesson (its linked material sets in tmIds), a material set, a section's
        // material: the fields of json, the files of attachIds (from the attachments).
        s.on("/api/teachStudy/addOriClassAjax", r -> add(s, r, "HB_Theme", ""));
        s.on("/api/teachStudy/addSourceMaterialAjax", r -> add(s, r, "HB_TM", ""));
        s.on("/api/teachStudy/addMaterialAjax", r -> {
            JsonObject sector = s.find("teach_sectors", "sector_id", r.get("sector_id"));
            return sector == null ? StubServer.fail("栏目不存在") : add(s, r, str(sector, "func_code"), r.get("sector_id"));
        });
        s.on("/api/teachStudy/addCommentAjax", r -> {
            JsonObject json = json(r);
            if (json == null || str(json, "content").isEmpty()) {
                return StubServer.fail("请输入评论内容");
            }
            if (s.find("teach_lessons", "id", str(json, "context_id")) == null) {
                return StubServer.fail("课程不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(s.nextId("teach_comments")));
            for (String key : new String[]{"context_id", "context_type", "content", "creator"}) {
                c.addProperty(key, str(json, key));
            }
            c.addProperty("create_date", now());
            s.table("teach_comments").add(c);
            return StubServer.ok(null);
        });
        // A reply: context_id is the comment's id.
        s.on("/api/teachStudy/addCommentReplyAjax", r -> {
            JsonObject json = json(r);
            if (json == null || str(json, "content").isEmpty()) {
                return StubServer.fail("请输入回复内容");
            }
            if (s.find("teach_comments", "id", str(json, "context_id")) == null) {
                return StubServer.fail("评论不存在");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("comment_id", str(json, "context_id"));
            reply.addProperty("replier", str(json, "replier"));
            reply.addProperty("content", str(json, "content"));
            reply.addProperty("reply_date", now());
            s.table("teach_comment_replies").add(reply);
            return StubServer.ok(null);
        });
        s.on("/api/teachStudy/addLikeAjax", r -> {
            if (s.find("teach_lessons", "id", r.get("id")) == null) {
                return StubServer.fail("课程不存在");
            }
            if (like(s, r.get("id"), r.get("user_id")) != null) {
                return StubServer.fail("已经点过赞");
            }
            JsonObject like = new JsonObject();
            like.addProperty("context_id", r.get("id"));
            like.addProperty("user_id", r.get("user_id"));
            s.table("teach_likes").add(like);
            return StubServer.ok(null);
        });
        s.on("/api/teachStudy/cancelLikeAjax", r -> {
            JsonObject like = like(s, r.get("id"), r.get("user_id"));
            if (like == null) {
                return StubServer.fail("没有点过赞");
            }
            s.table("teach_likes").remove(like);
            return StubServer.ok(null);
        });

        registerZones(s);
    }

    private static void registerZones(StubServer s) {
        // The branch's zones with their bookings of the date: booked, signed in, not signed in.
        s.on("/api/teachzone/selectTeachZoneList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("teach_zones")) {
                JsonObject zone = e.getAsJsonObject();
                if (str(zone, "branch_id").equals(r.get("branch_id"))) {
                    JsonObject row = counts(s, b -> str(b, "date").equals(r.get("date")) && str(b, "zone_id").equals(str(zone, "id")));
                    row.addProperty("id", str(zone, "id"));
                    row.addProperty("zone_name", str(zone, "zone_name"));
                    list.add(row);
                }
            }
            return StubServer.ok(list);
        });
        s.on("/api/teachzone/selectTeachZonePhase", r -> {
            JsonObject zone = zone(s, r);
            if (zone == null) {
                return StubServer.fail("场地不存在");
            }
            JsonObject obj = new JsonObject();
            obj.add("phase_list", zone.get("phases"));
            return StubServer.ok(obj);
        });
        // The children booked in a zone's time slot on the date, one group a game of the zone.
        s.on("/api/teachzone/selectTeachZoneBespeak", r -> {
            JsonObject zone = zone(s, r);
            if (zone == null) {
                return StubServer.fail("场地不存在");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement g : zone.getAsJsonArray("games")) {
                JsonObject game = g.getAsJsonObject();
                JsonArray infants = new JsonArray();
                for (JsonElement e : s.table("teach_zone_bespeaks")) {
                    JsonObject b = e.getAsJsonObject();
                    if (str(b, "date").equals(r.get("date")) && str(b, "zone_id").equals(str(zone, "id"))
                            && str(b, "phase_id").equals(r.get("phase_id")) && str(b, "game_id").equals(str(game, "id"))) {
                        JsonObject child = s.find("children", "id", str(b, "infant_id"));
                        JsonObject cls = child == null ? null : s.find("classes", "id", str(child, "class_id"));
                        JsonObject row = new JsonObject();
                        row.addProperty("infant_name", child == null ? "" : str(child, "name"));
                        row.addProperty("class_name", cls == null ? "" : str(cls, "name"));
                        row.addProperty("game_name", str(game, "name"));
                        row.addProperty("is_arrive", str(b, "is_arrive"));
                        infants.add(row);
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("name", str(game, "name"));
                group.add("infant_list", infants);
                groups.add(group);
            }
            return StubServer.ok(groups);
        });
        // The branch's classes by grade, each with its children's bookings of the date.
        s.on("/api/teachzone/selectGradeList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement g : s.table("teach_grades")) {
                JsonArray orgs = new JsonArray();
                for (JsonElement id : g.getAsJsonObject().getAsJsonArray("class_ids")) {
                    JsonObject cls = s.find("classes", "id", id.getAsString());
                    if (cls != null && str(cls, "branch_id").equals(r.get("branch_id"))) {
                        JsonObject row = counts(s, b -> str(b, "date").equals(r.get("date")) && classOf(s, b).equals(str(cls, "id")));
                        row.addProperty("id", str(cls, "id"));
                        row.addProperty("term_id", str(cls, "term_id"));
                        row.addProperty("name", str(cls, "name"));
                        orgs.add(row);
                    }
                }
                if (orgs.size() > 0) {
                    JsonObject grade = new JsonObject();
                    grade.addProperty("name", str(g.getAsJsonObject(), "name"));
                    grade.add("orgList", orgs);
                    list.add(grade);
                }
            }
            return StubServer.ok(list);
        });
        // Each child of the class: its bookings of the date and how many it signed in to.
        s.on("/api/teachzone/selectGradeBespeak", r -> {
            JsonObject cls = s.find("classes", "id", r.get("class_id"));
            if (cls == null || !str(cls, "branch_id").equals(r.get("branch_id")) || !str(cls, "term_id").equals(r.get("term_id"))) {
                return StubServer.fail("班级不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("children")) {
                JsonObject child = e.getAsJsonObject();
                if (str(child, "class_id").equals(str(cls, "id"))) {
                    JsonObject c = counts(s, b -> str(b, "date").equals(r.get("date")) && str(b, "infant_id").equals(str(child, "id")));
                    JsonObject row = new JsonObject();
                    row.addProperty("infant_name", str(child, "name"));
                    row.addProperty("bespeak", str(c, "bespeak_num"));
                    row.addProperty("arrive", str(c, "arrive_num"));
                    list.add(row);
                }
            }
            return StubServer.ok(list);
        });
    }

    // ---- teacher learning

    /** The lessons [keep] holds, filtered by the request's grade, category and search key, newest first. */
    private static JsonArray lessons(StubServer s, StubServer.Request r, Predicate<JsonObject> keep) {
        String grade = r.get("grade");
        String themeClass = r.get("theme_class");
        JsonArray list = new JsonArray();
        for (int i = s.table("teach_lessons").size() - 1; i >= 0; i--) {
            JsonObject l = s.table("teach_lessons").get(i).getAsJsonObject();
            if (!keep.test(l) || !str(l, "title").contains(r.get("search_key"))
                    || !(grade.isEmpty() || grade.equals("0") || grade.equals(str(l, "grade")))
                    || !(themeClass.isEmpty() || themeClass.equals("null") || under(s, str(l, "theme_class"), themeClass))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "title", "content", "sector_id", "create_date"}) {
                row.addProperty(key, str(l, key));
            }
            JsonObject cls = s.find("teach_theme_classes", "id", str(l, "theme_class"));
            row.addProperty("class_name", cls == null ? "" : str(cls, "class_name"));
            row.addProperty("sector_code", str(l, "context_type"));
            row.addProperty("create_name", name(s, str(l, "creator")));
            JsonArray files = l.getAsJsonArray("files");
            row.addProperty("purpose", files.size() > 0 ? str(files.get(0).getAsJsonObject(), "purpose") : "");
            row.addProperty("nums", String.valueOf(files.size()));
            row.addProperty("material_num", String.valueOf(files.size()));
            for (String type : new String[]{"file", "image", "audio", "video"}) {
                row.addProperty(type + "_cnt", String.valueOf(files(l, f -> str(f, "purpose").equals(type)).size()));
            }
            list.add(row);
        }
        return list;
    }

    /** Whether category id is the category ancestor or one under it. */
    private static boolean under(StubServer s, String id, String ancestor) {
        for (JsonObject c = s.find("teach_theme_classes", "id", id); c != null; c = s.find("teach_theme_classes", "id", str(c, "parent_id"))) {
            if (str(c, "id").equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray files(JsonObject lesson, Predicate<JsonObject> keep) {
        JsonArray list = new JsonArray();
        for (JsonElement e : lesson.getAsJsonArray("files")) {
            if (keep.test(e.getAsJsonObject())) {
                list.add(e);
            }
        }
        return list;
    }

    /** A video's length against the filter: "0" under a minute, "1" over one, "10" over ten. */
    private static boolean minutes(JsonObject file, String param) {
        int seconds = num(file, "duration");
        return param.equals("0") ? seconds < 60 : seconds > Integer.parseInt(param) * 60;
    }

    private static JsonObject add(StubServer s, StubServer.Request r, String contextType, String sectorId) {
        JsonObject json = json(r);
        if (json == null || str(json, "title").isEmpty()) {
            return StubServer.fail("请输入名称");
        }
        JsonArray files = new JsonArray();
        for (String id : str(json, "attachIds").split(",")) {
            JsonObject attach = s.find("attach", "id", id);
            if (attach == null) {
                return StubServer.fail("附件不存在");
            }
            JsonObject file = new JsonObject();
            String type = str(attach, "attach_type");
            file.addProperty("name", str(attach, "name"));
            file.addProperty("purpose", type.startsWith("image") ? "image" : type.startsWith("video") ? "video" : type.startsWith("audio") ? "audio" : "file");
            file.addProperty("file_path", str(attach, "file_path"));
            file.addProperty("duration", num(attach, "duration"));
            files.add(file);
        }
        JsonObject lesson = new JsonObject();
        lesson.addProperty("id", String.valueOf(s.nextId("teach_lessons")));
        lesson.addProperty("context_type", contextType);
        lesson.addProperty("sector_id", sectorId.isEmpty() ? str(s.find("teach_sectors", "func_code", contextType), "sector_id") : sectorId);
        for (String key : new String[]{"title", "content", "grade", "theme_class", "status", "creator"}) {
            lesson.addProperty(key, str(json, key));
        }
        JsonArray linked = new JsonArray();
        for (String id : str(json, "tmIds").split(",")) {
            if (!id.isEmpty()) {
                linked.add(id);
            }
        }
        lesson.add("tm_ids", linked);
        lesson.addProperty("create_date", now());
        lesson.add("files", files);
        s.table("teach_lessons").add(lesson);
        return StubServer.ok(null);
    }

    private static JsonObject like(StubServer s, String contextId, String userId) {
        for (JsonElement e : s.table("teach_likes")) {
            JsonObject like = e.getAsJsonObject();
            if (str(like, "context_id").equals(contextId) && str(like, "user_id").equals(userId)) {
                return like;
            }
        }
        return null;
    }

    private static JsonObject json(StubServer.Request r) {
        try {
            JsonElement e = JsonParser.parseString(r.get("json"));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A page of the list (page from 1, rows a page) as {list}. */
    private static JsonObject page(StubServer.Request r, JsonArray all) {
        int rows = r.get("rows").isEmpty() ? 10 : Integer.parseInt(r.get("rows"));
        int from = (Math.max(1, r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"))) - 1) * rows;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + rows); i++) {
            list.add(all.get(i));
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        return StubServer.ok(obj);
    }

    /** A stored file's address as the app reaches it (seed files are paths on this server). */
    private static String path(StubServer.Request r, String path) {
        return path.startsWith("/") ? "http://" + r.host + path : path;
    }

    private static String name(StubServer s, String userId) {
        JsonObject user = s.find("users", "id", userId);
        return user == null ? "" : str(user, "name");
    }

    private static String head(StubServer s, String userId) {
        JsonObject user = s.find("users", "id", userId);
        return user == null ? "" : str(user, "head");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---- child game zones

    private static JsonObject zone(StubServer s, StubServer.Request r) {
        JsonObject zone = s.find("teach_zones", "id", r.get("zone_id"));
        return zone != null && str(zone, "branch_id").equals(r.get("branch_id")) ? zone : null;
    }

    private static String classOf(StubServer s, JsonObject booking) {
        JsonObject child = s.find("children", "id", str(booking, "infant_id"));
        return child == null ? "" : str(child, "class_id");
    }

    /** The bookings kept, counted: bespeak_num, arrive_num (signed in), un_arrive_num. */
    private static JsonObject counts(StubServer s, Predicate<JsonObject> keep) {
        int booked = 0;
        int arrived = 0;
        for (JsonElement e : s.table("teach_zone_bespeaks")) {
            JsonObject b = e.getAsJsonObject();
            if (keep.test(b)) {
                booked++;
                arrived += str(b, "is_arrive").equals("1") ? 1 : 0;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("bespeak_num", String.valueOf(booked));
        row.addProperty("arrive_num", String.valueOf(arrived));
        row.addProperty("un_arrive_num", String.valueOf(booked - arrived));
        return row;
    }

    private static int count(StubServer s, String table, Predicate<JsonObject> keep) {
        int n = 0;
        for (JsonElement e : s.table(table)) {
            n += keep.test(e.getAsJsonObject()) ? 1 : 0;
        }
        return n;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }
}
