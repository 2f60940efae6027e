/*
 * Gives getter-function names for the values of GlobalValues.kt. The delegated ones read the local
 * data on each call, while the context, _ali_token and the update flag come from memory.
 */
package hzkj.hzkj_data_library.base.global

import android.content.Context

// The getter-name forms of the values in GlobalValues.kt, which callers use too.

fun get_app_context(): Context? = _app_context

fun get_kinder_name(): String? = _kinder_name

fun get_kinder_domain(): String? = _kinder_domain

fun get_user_id(): String? = _user_id

fun get_un_id(): String? = _un_id

fun get_user_name(): String? = _user_name

fun get_user_head(): String? = _user_head

fun get_user_phone(): String? = _user_phone

fun get_branch_id(): String? = _branch_id

fun get_branch_name(): String? = _branch_name

fun get_branch_parent_id(): String? = _branch_parent_id

fun get_ali_token(): String? = _ali_token

/**
 * Stays false until _set_server_version_update is called in this process.
 */
fun get_server_version_update(): Boolean = _server_version_update
