/*
 * Declares one call that fetches a term's class list, where the term id may be null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

interface PresenterClassesListInterface {

    fun _get_classses_list(_term_id: String?)

}
