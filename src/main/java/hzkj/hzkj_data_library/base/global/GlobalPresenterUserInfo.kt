/*
 * Builds a new PresenterUserLoginInfoImpl for the given login-info view on each call and returns
 * it as the interface type.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterUserLoginInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterUserLoginInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface

fun _presenter_user_info(_view: ViewUserLoginInfoInterface): PresenterUserLoginInfoInterface = PresenterUserLoginInfoImpl(_view)
