/*
 * Reads the signed-in user's values by key from the local data group HZ_USER_GROUP, the group
 * GlobalValues writes. _user_value picks the context, and each typed getter casts its result,
 * giving null for a missing key or a value of another type.
 */
package hzkj.hzkj_data_library.base.user

import android.content.Context
import androidx.fragment.app.Fragment
import hzkj.hzkj_data_library.base.global.HZ_USER_GROUP
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._hzkj_local_data

/** A value of the signed-in user, read from the local data of [_owner] (a Context or a Fragment). */
internal fun _user_value(_owner: Any?, _key: String): Any? {
    // A Context is used as it is; a Fragment lends its context when attached; anything else, null
    // included, falls back to _app_context. For example, a detached Fragment reads through
    // _app_context.
    val _context = (_owner as? Context) ?: (_owner as? Fragment)?.context ?: _app_context
    return _context?._hzkj_local_data?._get_object(HZ_USER_GROUP, _key)
}

/**
 * Takes Any? so that a Fragment can be passed as well as a Context.
 */
fun get_branch_id(_context: Any?): String? = _user_value(_context, "_branch_id") as? String

/**
 * With no owner, the read goes through _app_context.
 */
fun get_branch_id(): String? = get_branch_id(null)

fun get_user_id(_context: Context): String? = _user_value(_context, "_user_id") as? String

fun get_user_name(_context: Context): String? = _user_value(_context, "_user_name") as? String

fun get_un_id(_context: Context): String? = _user_value(_context, "_un_id") as? String

fun get_user_head(_context: Context): String? = _user_value(_context, "_user_head") as? String

fun get_kinder_domain_qn_space_name(_context: Context): String? = _user_value(_context, "_kinder_domain_qn_space_name") as? String

fun _get_kinder_domain_qn_space_name(_context: Context): String? = get_kinder_domain_qn_space_name(_context)

/**
 * A missing or non-Boolean value gives false, so the result is never null even though the type
 * allows it.
 */
fun get_is_manager_position(_context: Context): Boolean? = _user_value(_context, "_is_manager_position") as? Boolean ?: false
