/*
 * Declares one schedule-permission check, with no arguments.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info

interface PresenterScheduleIfKinderInfoInterface {

    fun _get_schedule_has_kinder_info()

}
