/*
 * Contract for the branch group info presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.branch.info

interface PresenterBranchInfoInterface {

    fun _get_branch_info(_code: String?)

}
