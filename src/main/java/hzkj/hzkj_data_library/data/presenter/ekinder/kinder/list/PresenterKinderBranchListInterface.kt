/*
 * Declares the request for the current kindergarten's branch list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.list

interface PresenterKinderBranchListInterface {

    fun _get_kinder_branch_list()

}
