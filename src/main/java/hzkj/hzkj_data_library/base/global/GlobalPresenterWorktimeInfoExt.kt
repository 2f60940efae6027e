package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.info.PresenterWorkTimeInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface

/** The receiver form of [_presenter_worktime_info] (called inside the view). */
fun ViewWorkTimeInfoInterface._presenter_worktime_info(): PresenterWorkTimeInfoInterface = _presenter_worktime_info(this)
