package hzkj.hzkj_data_library.data.presenter.ekinder.branch.info

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Whether the user's branch heads a group of branches for the business _code ("private_schedule",
 * "public_schedule", "official_documents"): success means the people pickers go by branch.
 */
class PresenterBranchInfoImpl(val _view: ViewBranchInfoInterface) : PresenterBranchInfoInterface {

    override fun _get_branch_info(_code: String?) {
        val _interface_name = "/api/branch/selectBranchGroupInfoAjax"
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "branch_id" to (c?.let { get_branch_id(it) } ?: "0"),
                    "code" to (_code ?: "")
            ), _clazz = BranchInfoModel::class.java) as? BranchInfoModel
            uiThread {
                when {
                    _model == null -> _view._get_branch_info(false, _interface_name, null, "请求失败")
                    _model.msg?.success == true -> _view._get_branch_info(true, _interface_name, _model, "请求成功")
                    else -> _view._get_branch_info(false, _interface_name, _model, _model.msg?.message ?: "请求失败")
                }
            }
        }
    }
}
