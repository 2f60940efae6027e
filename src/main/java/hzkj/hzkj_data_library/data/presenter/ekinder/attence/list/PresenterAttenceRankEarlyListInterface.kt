/*
 * Contract for the early-arrival ranking presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

interface PresenterAttenceRankEarlyListInterface {

    fun _get_attence_rank_early_list(_date: String?)

}
