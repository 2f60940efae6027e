/*
 * Contract for the branch list presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.branch.list

interface PresenterBranchListInterface {

    fun _get_branch_list(result_id: String?, _code: String?)

}
