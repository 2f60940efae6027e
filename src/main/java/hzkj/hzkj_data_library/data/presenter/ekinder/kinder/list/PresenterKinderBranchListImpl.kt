package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.list

import hzkj.hzkj_data_library.base.global._kinder_id
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for the branches of the current kindergarten the signed-in user belongs to; reported
 * once to _view as page 1 (an empty list is the view's to judge).
 */
class PresenterKinderBranchListImpl(val _view: ViewKinderBranchListInterface) : PresenterKinderBranchListInterface {

    override fun _get_kinder_branch_list() {
        val _interface_name = "/api/kinder/selectKinderBranchListAjax"
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "kinder_id" to (_kinder_id ?: "0")
            ), KinderBranchListModel::class.java) as? KinderBranchListModel
            uiThread {
                when {
                    _model?.msg == null -> _view._get_kinder_branch_list(false, _interface_name, arrayListOf(), "请求失败", 1, true, null)
                    _model.msg.success -> _view._get_kinder_branch_list(true, _interface_name, _model.msg.obj ?: arrayListOf(), "请求成功", 1, true, null)
                    else -> _view._get_kinder_branch_list(false, _interface_name, arrayListOf(), _model.msg.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
