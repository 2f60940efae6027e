/*
 * Reads the signed-in user's values from the local data through a Context receiver; a missing key
 * or a non-String value gives null.
 */
package hzkj.hzkj_data_library.base.user

import android.content.Context

// The receiver forms of the signed-in user's values.

fun Context.get_branch_id(): String? = _user_value(this, "_branch_id") as? String

fun Context.get_user_id(): String? = _user_value(this, "_user_id") as? String

/**
 * Term and class keys are written by _cache_term_and_class.
 */
fun Context.get_term_id(): String? = _user_value(this, "_term_id") as? String

fun Context.get_class_id(): String? = _user_value(this, "_class_id") as? String

fun Context.get_class_name(): String? = _user_value(this, "_class_name") as? String
