/*
 * Contract for the personal month statistics presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

interface PresenterAttenceInMineStatisticsListInterface {

    fun _get_attence_in_mine_statistics_list(_date: String?)

}
