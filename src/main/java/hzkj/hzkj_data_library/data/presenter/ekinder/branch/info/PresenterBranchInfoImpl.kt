package hzkj.hzkj_data_library.data.presenter.ekinder.branch.info

import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.presenter.base._kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface

/**
 * Whether the user's branch heads a group of branches for the business _code ("private_schedule",
 * "public_schedule", "official_documents"): success means the people pickers go by branch.
 */
class PresenterBranchInfoImpl(val _view: ViewBranchInfoInterface) : PresenterBranchInfoInterface {

    override fun _get_branch_info(_code: String?) {
        val _interface_name = "/api/branch/selectBranchGroupInfoAjax"
        _kinder_request(_interface_name, mapOf("code" to (_code ?: "")), BranchInfoModel::class.java,
                { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_branch_info(_ok, _interface_name, _model, _message)
        }
    }
}
