// Stand-in for qqkj_library's JsonUtil (qqkj.qqkj_library.network.parser.json), a library no registry
// here serves: only the members this app calls, through Gson (served). The app reaches it three ways:
// JsonUtil(), JsonUtil.ins and JsonUtil.getIns().
package qqkj.qqkj_library.network.parser.json;

import com.google.gson.Gson;

public class JsonUtil {

    public static final JsonUtil ins = new JsonUtil();

    private final Gson gson = new Gson();

    public static JsonUtil getIns() {
        return ins;
    }

    public String _get_object_to_json(Object object) {
        return gson.toJson(object);
    }

    /** Parses [json] into a new object of [proto]'s class. */
    public Object _get_json_to_object(String json, Object proto) {
        return gson.fromJson(json, proto.getClass());
    }
}
