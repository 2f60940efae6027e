package hzkj.hzkj_data_library.data.presenter.ekinder.store.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for the approvers of a check type ("lend_check", "pick_check"), the default one
 * marked is_default "1". Reports once to _view through _get_store_add_person_list.
 */
class PresenterStoreLoanAddPersonListImpl(val _view: ViewStoreLoanAddPersonListInterface) : PresenterStoreLoanAddPersonListInterface {

    override fun _get_store_add_person_list(_check_type: String?) {
        val _interface_name = "/api/storage/selectCheckerListAjax"
        doAsync {
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                    "check_type" to (_check_type ?: "")
            ), _clazz = StoreLoanAddPersonListModel::class.java) as? StoreLoanAddPersonListModel
            uiThread {
                when {
                    _model == null -> _view._get_store_add_person_list(false, _interface_name, arrayListOf(), "请求失败", 1, true, null)
                    _model.msg?.success == true -> _view._get_store_add_person_list(true, _interface_name, _model.msg.obj ?: arrayListOf(), "请求成功", 1, true, null)
                    else -> _view._get_store_add_person_list(false, _interface_name, arrayListOf(), _model.msg?.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
