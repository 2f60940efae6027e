/*
 * Declares the request for the month list of a term, taking the term id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.disinfect.list

interface PresenterDisinfectMonthListInterface {

    fun _get_disinfect_month_list(_term_id: String?)

}
