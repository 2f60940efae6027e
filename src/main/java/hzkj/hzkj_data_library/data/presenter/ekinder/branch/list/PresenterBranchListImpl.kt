/*
 * Loads a group's branch list via _kinder_request, reading success and message at the top level of
 * BranchListModel rather than inside msg.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.branch.list

import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.data.presenter.base._kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface

/** The branches of the group headed by branch result_id (itself first) for the business _code. */
class PresenterBranchListImpl(val _view: ViewBranchListInterface) : PresenterBranchListInterface {

    override fun _get_branch_list(result_id: String?, _code: String?) {
        val _interface_name = "/api/branch/selectBranchListAjax"
        // _model is present whenever _ok is true, since the shared request reports success only
        // for a non-null model; null ids and codes go as empty strings.
        _kinder_request(_interface_name, mapOf("branch_id" to (result_id ?: ""), "code" to (_code ?: "")), BranchListModel::class.java,
                { it.success }, { it.message }) { _ok, _model, _message ->
            _view._get_branch_list(_ok, _interface_name, if (_ok) _model!!.obj else ArrayList(), _message, 1, true, null)
        }
    }
}
