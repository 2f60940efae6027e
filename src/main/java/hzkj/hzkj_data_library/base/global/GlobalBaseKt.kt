/*
 * Exposes this package's top-level properties and functions through an object whose @JvmStatic
 * members Java calls as static methods. The getters read those properties, the setters write them,
 * and the toast and log members forward to the top-level functions.
 */
package hzkj.hzkj_data_library.base.global

import android.content.Context

/** Lets callers name the library's global functions through a class (Java callers, and Kotlin ones that do). */
object GlobalBaseKt {

    /**
     * This is null until something assigns _app_context.
     */
    @JvmStatic
    fun get_app_context(): Context? = _app_context

    @JvmStatic
    fun get_user_phone(): String? = _user_phone

    @JvmStatic
    fun get_user_name(): String? = _user_name

    @JvmStatic
    fun get_user_head(): String? = _user_head

    @JvmStatic
    fun get_server_version_update(): Boolean = _server_version_update

    /**
     * The package name is spelled out because, inside the object, the bare name would resolve to
     * this member, which would then call itself.
     */
    @JvmStatic
    fun _hzkj_toast(_context: Context?, _msg: String?) = hzkj.hzkj_data_library.base.global._hzkj_toast(_context, _msg)

    @JvmStatic
    fun _hzkj_toast_error(_context: Context?, _msg: String?) = hzkj.hzkj_data_library.base.global._hzkj_toast_error(_context, _msg)

    @JvmStatic
    fun _hzkj_log(_msg: Any?) = hzkj.hzkj_data_library.base.global._hzkj_log(_msg)

    @JvmStatic
    fun set_kinder_name(_name: String?) {
        _kinder_name = _name
    }

    @JvmStatic
    fun set_kinder_domain(_domain: String?) {
        _kinder_domain = _domain
    }

    @JvmStatic
    fun set_user_id(_id: String?) {
        _user_id = _id
    }

    @JvmStatic
    fun set_un_id(_id: String?) {
        _un_id = _id
    }

    @JvmStatic
    fun set_user_name(_name: String?) {
        _user_name = _name
    }

    @JvmStatic
    fun set_user_head(_head: String?) {
        _user_head = _head
    }
}
