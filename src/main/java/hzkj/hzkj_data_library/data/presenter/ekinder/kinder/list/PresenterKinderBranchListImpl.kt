package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.list

import hzkj.hzkj_data_library.base.global._kinder_id
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface

/**
 * Presenter for the branches of the current kindergarten the signed-in user belongs to; reported
 * once to _view as page 1 (an empty list is the view's to judge).
 */
class PresenterKinderBranchListImpl(val _view: ViewKinderBranchListInterface) : PresenterKinderBranchListInterface {

    override fun _get_kinder_branch_list() {
        val _interface_name = "/api/kinder/selectKinderBranchListAjax"
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "user_id" to _hz_user_id(),
                "kinder_id" to (_kinder_id ?: "0")
        ), KinderBranchListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            _view._get_kinder_branch_list(_result, _interface_name, _model?.msg?.obj?.takeIf { _result } ?: arrayListOf(), _error, 1, true, null)
        }
    }
}
