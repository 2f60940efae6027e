/*
 * Returns a fresh PresenterUserResultImpl made with the given result view; callers depend only on
 * PresenterUserResultInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.user.result.PresenterUserResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.result.PresenterUserResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

fun _presenter_user_result(_view: ViewBaseResultInterface): PresenterUserResultInterface = PresenterUserResultImpl(_view)
