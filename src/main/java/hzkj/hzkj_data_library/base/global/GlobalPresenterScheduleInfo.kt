/*
 * Each call builds a fresh PresenterScheduleInfoImpl around the view passed in and hands it back
 * typed as its interface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info.PresenterScheduleInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info.PresenterScheduleInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleInfoInterface

fun _presenter_schedule_info(_view: ViewScheduleInfoInterface): PresenterScheduleInfoInterface = PresenterScheduleInfoImpl(_view)
