// Stand-in server: the file store and the attachments (/api/pub/...), and the app's exception and
// statistics records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class UploadApi {

    private UploadApi() {
    }

    static void register(StubServer s) {
        // A multipart upload: the part "file" is stored (table upload_file, content in base64) and
        // its id, storage key (file_url), address (file_path) and type come back.
        s.on("/api/pub/uploadFileAjax", r -> {
            Map<String, String> fields = new HashMap<>();
            Map<String, String> names = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseMultipart(r, fields, names, files);
            byte[] content = files.get("file");
            if (content == null) {
                return StubServer.fail("没有上传文件");
            }
            int id = s.nextId("upload_file");
            String name = names.get("file");
            String type = fields.getOrDefault("file_type", "");
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("name", name);
            file.addProperty("picture_type", type);
            file.addProperty("user_id", fields.getOrDefault("user_id", "0"));
            file.addProperty("size", content.length);
            file.addProperty("file_url", "upload/" + id + "/" + name);
            file.addProperty("file_path", "http://" + r.host + "/api/pub/getUploadFileAjax?id=" + id);
            file.addProperty("content", Base64.getEncoder().encodeToString(content));
            s.table("upload_file").add(file);
            JsonObject answer = file.deepCopy();
            answer.remove("content");
            return StubServer.ok(answer);
        });

        // A stored file, as it was uploaded.
        s.on("/api/pub/getUploadFileAjax", r -> {
            JsonObject file = s.find("upload_file", "id", r.get("id"));
            return file == null ? StubServer.fail("没有此文件") : Base64.getDecoder().decode(file.get("content").getAsString());
        });

        // Attachment records, one per item of attachList (name, uploader, attach_type, duration,
        // file_url and, when the file is stored already, file_path); their ids come back in order.
        s.on("/api/pub/advanceCreateAttach", r -> {
            JsonElement list;
            try {
                list = JsonParser.parseString(r.get("attachList"));
            } catch (RuntimeException e) {
                return StubServer.fail("附件列表有误");
            }
            if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                return StubServer.fail("附件列表有误");
            }
            JsonArray created = new JsonArray();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject attach = new JsonObject();
                attach.addProperty("id", s.nextId("attach"));
                for (String key : new String[]{"name", "uploader", "attach_type", "duration", "file_url", "file_path"}) {
                    attach.addProperty(key, item.has(key) ? item.get(key).getAsString() : "");
                }
                attach.addProperty("branch_id", r.get("branch_id"));
                s.table("attach").add(attach);
                JsonObject obj = new JsonObject();
                obj.addProperty("id", attach.get("id").getAsInt());
                obj.addProperty("name", attach.get("name").getAsString());
                obj.addProperty("file_path", attach.get("file_path").getAsString());
                created.add(obj);
            }
            return StubServer.ok(created);
        });

        // Points attachment id at the stored file file_url; its file_path becomes that file's address.
        s.on("/api/pub/updateAttachFilePath", r -> {
            JsonObject attach = s.find("attach", "id", r.get("id"));
            if (attach == null) {
                return StubServer.fail("没有此附件");
            }
            JsonObject file = s.find("upload_file", "file_url", r.get("file_url"));
            if (file == null) {
                return StubServer.fail("没有此文件");
            }
            attach.addProperty("file_url", r.get("file_url"));
            attach.addProperty("file_path", file.get("file_path").getAsString());
            return StubServer.ok(null);
        });

        s.on("/api/pub/addExceptionAjax", r -> addRecord(s, "app_exception", r));
        s.on("/api/pub/addStatisticsAjax", r -> addRecord(s, "app_statistics", r));
    }

    private static JsonObject addRecord(StubServer s, String table, StubServer.Request r) {
        if (r.get("title").isEmpty()) {
            return StubServer.fail("没有标题");
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", s.nextId(table));
        for (String key : new String[]{"type", "title", "detail", "user_id", "branch_id", "create_date"}) {
            record.addProperty(key, r.get(key));
        }
        s.table(table).add(record);
        return StubServer.ok(null);
    }

    /** The parts of a multipart body: text fields, and for file parts their file name and bytes. */
    private static void parseMultipart(StubServer.Request r, Map<String, String> fields, Map<String, String> names, Map<String, byte[]> files) {
        int at = r.contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + r.contentType.substring(at + 9).replace("\"", "");
        // ISO-8859-1 keeps one char a byte, so the file bytes come back unchanged.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headValue(head, "name");
            if (name == null) {
                continue;
            }
            String fileName = headValue(head, "filename");
            if (fileName == null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                names.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    private static String headValue(String head, String key) {
        int at = head.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }
}
