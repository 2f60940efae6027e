/*
 * Contract for the per-department day statistics presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

interface PresenterAttenceInDayStatisticsListInterface {

    fun _get_attence_in_day_statistics_list(_date: String?)

}
