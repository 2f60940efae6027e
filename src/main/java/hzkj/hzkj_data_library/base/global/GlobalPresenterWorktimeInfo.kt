/*
 * Each call builds a new PresenterWorkTimeInfoImpl around the given view and returns it typed as
 * PresenterWorkTimeInfoInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.info.PresenterWorkTimeInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.info.PresenterWorkTimeInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface

fun _presenter_worktime_info(_view: ViewWorkTimeInfoInterface): PresenterWorkTimeInfoInterface = PresenterWorkTimeInfoImpl(_view)
