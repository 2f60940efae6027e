/*
 * Forwards four presenter factories to the top-level functions of the same names. Without
 * @JvmStatic, Java callers reach them through GlobalClassKt.INSTANCE.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderListInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface

/** Lets callers name the presenter factories through a class, as MainInMineFragment does. */
object GlobalClassKt {

    /**
     * The full package name picks the top-level function; the bare name would mean this member,
     * which would call itself forever.
     */
    fun _presenter_kinder_list(_view: ViewKinderListInterface) = hzkj.hzkj_data_library.base.global._presenter_kinder_list(_view)

    fun _presenter_attence_permission_info(_view: ViewAttencePermissionInfoInterface) =
            hzkj.hzkj_data_library.base.global._presenter_attence_permission_info(_view)

    fun _presenter_user_result(_view: ViewBaseResultInterface) = hzkj.hzkj_data_library.base.global._presenter_user_result(_view)

    fun _presenter_user_info(_view: ViewUserLoginInfoInterface) = hzkj.hzkj_data_library.base.global._presenter_user_info(_view)
}
