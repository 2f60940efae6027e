/*
 * Contract for the late-arrival ranking presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

interface PresenterAttenceRankLateListInterface {

    fun _get_attence_rank_late_list(_date: String?)

}
