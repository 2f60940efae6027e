package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.result.PresenterScheduleResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/** The receiver form, called inside a class that is the view. */
fun ViewBaseResultInterface._presenter_schedule_result(): PresenterScheduleResultInterface = _presenter_schedule_result(this)
