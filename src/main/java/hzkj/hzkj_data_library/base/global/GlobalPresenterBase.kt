/*
 * Each call builds a new PresenterBaseInfoImpl for the given view, typed as its interface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.info.PresenterBaseInfoImpl
import hzkj.hzkj_data_library.data.presenter.info.PresenterBaseInfoInterface
import hzkj.hzkj_data_library.data.view.info.ViewBaseInfoInterface

fun _presenter_base_info(_view: ViewBaseInfoInterface): PresenterBaseInfoInterface = PresenterBaseInfoImpl(_view)
