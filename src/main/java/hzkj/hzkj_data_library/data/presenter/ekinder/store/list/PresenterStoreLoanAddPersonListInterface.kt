/*
 * Contract to load the approvers for one check type.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.list

interface PresenterStoreLoanAddPersonListInterface {

    fun _get_store_add_person_list(_check_type: String?)

}
