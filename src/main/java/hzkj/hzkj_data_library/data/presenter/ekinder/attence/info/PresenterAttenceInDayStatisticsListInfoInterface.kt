/*
 * Contract for the day-statistics info presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info

interface PresenterAttenceInDayStatisticsListInfoInterface {

    fun _get_attence_in_day_statistics_list_info(_date: String?, _other: String?)

}
