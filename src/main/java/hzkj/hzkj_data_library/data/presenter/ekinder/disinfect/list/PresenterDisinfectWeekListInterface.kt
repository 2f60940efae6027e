/*
 * Declares the request for the weeks of a term, taking the term id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.disinfect.list

interface PresenterDisinfectWeekListInterface {

    fun _get_disinfect_week_list(_term_id: String?)

}
