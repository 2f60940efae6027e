package hzkj.hzkj_data_library.data.presenter.ekinder.branch.list

import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The branches of the group headed by branch result_id (itself first) for the business _code. */
class PresenterBranchListImpl(val _view: ViewBranchListInterface) : PresenterBranchListInterface {

    override fun _get_branch_list(result_id: String?, _code: String?) {
        val _interface_name = "/api/branch/selectBranchListAjax"
        doAsync {
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "branch_id" to (result_id ?: ""),
                    "code" to (_code ?: "")
            ), _clazz = BranchListModel::class.java) as? BranchListModel
            uiThread {
                when {
                    _model == null -> _view._get_branch_list(false, _interface_name, ArrayList(), "请求失败", 1, true, null)
                    _model.success -> _view._get_branch_list(true, _interface_name, _model.obj, "请求成功", 1, true, null)
                    else -> _view._get_branch_list(false, _interface_name, ArrayList(), _model.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
