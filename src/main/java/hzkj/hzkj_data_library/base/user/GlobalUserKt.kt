package hzkj.hzkj_data_library.base.user

import android.content.Context

/** Lets Kotlin callers name the user functions through a class, as Java callers do. */
object GlobalUserKt {

    @JvmStatic
    fun get_branch_id(_context: Context): String? = hzkj.hzkj_data_library.base.user.get_branch_id(_context)

    @JvmStatic
    fun get_user_id(_context: Context): String? = hzkj.hzkj_data_library.base.user.get_user_id(_context)

    @JvmStatic
    fun get_kinder_domain_qn_space_name(_context: Context): String? = hzkj.hzkj_data_library.base.user.get_kinder_domain_qn_space_name(_context)

    @JvmStatic
    fun _get_kinder_domain_qn_space_name(_context: Context): String? = get_kinder_domain_qn_space_name(_context)
}
