/*
 * Declares one schedule-item lookup, where source and id may be null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info

interface PresenterScheduleInfoInterface {

    fun _get_schedule_info(_source: String?, _id: String?)

}
