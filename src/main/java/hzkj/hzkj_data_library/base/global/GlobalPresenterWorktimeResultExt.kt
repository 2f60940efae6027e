package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.result.PresenterWorkTimeResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/** The receiver form of [_presenter_worktime_result] (called inside the view). */
fun ViewBaseResultInterface._presenter_worktime_result(): PresenterWorkTimeResultInterface = _presenter_worktime_result(this)
