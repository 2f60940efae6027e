/*
 * Holds the signed-in kindergarten's, branch's and user's values as top-level properties. Those
 * delegated to HzUserValue live in the local data group HZ_USER_GROUP and are read or written
 * there on each access, so they outlive the process and match what base.user reads by the same
 * keys. The plain vars sit in memory and reset with the process. While _app_context is still null,
 * as before HzkjApplication.onCreate sets it, delegated reads give null and writes are dropped.
 */
package hzkj.hzkj_data_library.base.global

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Group of the local data that holds the signed-in user's values (read by base.user too). */
const val HZ_USER_GROUP = "_hz"

/** A value of the signed-in user, kept in the local data so that it outlives the process. */
internal class HzUserValue<T>(private val _key: String) : ReadWriteProperty<Any?, T?> {

    /**
     * Each read decodes the stored value again; a missing key, an undecodable value or a null
     * _app_context all give null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
            _app_context?._hzkj_local_data?._get_object(HZ_USER_GROUP, _key) as? T

    /**
     * Each write is committed at once through _save_object, and writing null removes the key.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        _app_context?._hzkj_local_data?._save_object(value, HZ_USER_GROUP, _key)
    }
}

var _kinder_id: String? by HzUserValue("_kinder_id")
var _kinder_name: String? by HzUserValue("_kinder_name")
var _kinder_http: String? by HzUserValue("_kinder_http")
var _kinder_domain: String? by HzUserValue("_kinder_domain")
/**
 * The key differs from the property name: "_kinder_domain_qn_space_name" is the key that
 * get_kinder_domain_qn_space_name in base.user reads.
 */
var _kinder_qn_space_name: String? by HzUserValue("_kinder_domain_qn_space_name")
var _user_id: String? by HzUserValue("_user_id")
var _un_id: String? by HzUserValue("_un_id")
var _user_name: String? by HzUserValue("_user_name")
var _user_head: String? by HzUserValue("_user_head")
var _user_phone: String? by HzUserValue("_user_phone")
var _branch_id: String? by HzUserValue("_branch_id")
var _branch_name: String? by HzUserValue("_branch_name")
var _branch_parent_id: String? by HzUserValue("_branch_parent_id")
/**
 * Memory only: starts null on each process start.
 */
var _ali_token: String? = null
var global_date: String? = null
var global_type: String? = null

/**
 * These flags and values are memory only and are set through the functions below.
 */
internal var _cloud_or_app = false
internal var _scan_elk_id: String? = null
internal var _push_type: String? = null
internal var _device_px_width = 0
internal var _device_px_height = 0
internal var _server_version_update = false
internal var _server_version_type: String? = null

fun _set_branch_id(_id: String?) {
    _branch_id = _id
}

fun _set_ali_token(_token: String?) {
    _ali_token = _token
}

/**
 * Four separate writes, each committed on its own; the space name, branch and other user values
 * stay as they were.
 */
fun _cache_kinder(_id: String?, _name: String?, _http: String?, _domain: String?) {
    _kinder_id = _id
    _kinder_name = _name
    _kinder_http = _http
    _kinder_domain = _domain
}

fun _cache_user(_id: String?, _name: String?, _unid: String?) {
    _user_id = _id
    _user_name = _name
    _un_id = _unid
}

/**
 * Term and class have no property here, so they go straight to the local data, where get_term_id,
 * get_class_id and get_class_name in base.user read them; a null argument removes its key.
 */
fun _cache_term_and_class(_term_id: String?, _class_id: String?, _class_name: String?) {
    _app_context?._hzkj_local_data?.let {
        it._save_object(_term_id, HZ_USER_GROUP, "_term_id")
        it._save_object(_class_id, HZ_USER_GROUP, "_class_id")
        it._save_object(_class_name, HZ_USER_GROUP, "_class_name")
    }
}

/**
 * Any value is stored as its text, e.g. a numeric id 12 becomes "12"; a null argument clears that
 * key.
 */
fun _cache_you_e_branch(_id: Any?, _name: Any?, _parent_id: Any?) {
    _branch_id = _id?.toString()
    _branch_name = _name?.toString()
    _branch_parent_id = _parent_id?.toString()
}

fun _set_cloud_or_app(_cloud: Boolean) {
    _cloud_or_app = _cloud
}

fun _set_scan_elk_id(_id: String?) {
    _scan_elk_id = _id
}

fun _set_push_type(_type: String?) {
    _push_type = _type
}

fun _get_push_type(): String? = _push_type

fun _set_device_px_width(_width: Int) {
    _device_px_width = _width
}

fun _set_device_px_height(_height: Int) {
    _device_px_height = _height
}

/**
 * Stored as a Boolean under "_is_manager_position", which get_is_manager_position in base.user
 * reads back.
 */
fun _set_manager_position(_manager: Boolean) {
    _app_context?._hzkj_local_data?._save_object(_manager, HZ_USER_GROUP, "_is_manager_position")
}

/** _type names the server kind that asks for the update ("CA" or "ICLD"). */
fun _set_server_version_update(_update: Boolean, _type: String) {
    // Both values are memory only; get_server_version_update reads the flag.
    _server_version_update = _update
    _server_version_type = _type
}

/** The web address of the signed-in kindergarten, e.g. http://host:port. */
fun _get_kinder_url(): String? = _kinder_domain?.let { "${_kinder_http ?: "http"}://$it" }
