// Stand-in server: the kindergarten's web pages that the app's web screens load (/app/..., and the
// document library and plaza pages). Each is a plain page that names the path and the query it was
// asked with, so a person can see which page a screen opened.
package stubserver;

import java.util.Map;

final class WebPages {

    private WebPages() {
    }

    static void register(StubServer s) {
        for (String prefix : new String[] {"/app/", "/documentLibrary/", "/yygc/"}) {
            s.on(prefix, WebPages::page);
        }
    }

    private static String page(StubServer.Request r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(r.path)).append("</title></head><body><h1>").append(escape(r.path)).append("</h1><ul>");
        for (Map.Entry<String, String> field : r.fields.entrySet()) {
            html.append("<li>").append(escape(field.getKey())).append(" = ").append(escape(field.getValue())).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
