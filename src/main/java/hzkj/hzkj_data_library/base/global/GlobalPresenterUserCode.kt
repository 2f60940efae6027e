/*
 * Each call creates a PresenterUserCodeInfoImpl for the view passed in and hands it back typed as
 * its interface only.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterUserCodeInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterUserCodeInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeInfoInterface

fun _presenter_user_code(_view: ViewUserCodeInfoInterface): PresenterUserCodeInfoInterface = PresenterUserCodeInfoImpl(_view)
