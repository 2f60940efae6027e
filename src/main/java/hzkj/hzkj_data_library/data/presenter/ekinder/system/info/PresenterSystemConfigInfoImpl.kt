package hzkj.hzkj_data_library.data.presenter.ekinder.system.info

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.ViewSystemConfigInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for one setting (_item) of the branch's system configuration; the setting's value is
 * the answer's msg.obj. Reports once to _view through _get_system_config_info.
 */
class PresenterSystemConfigInfoImpl(val _view: ViewSystemConfigInfoInterface) : PresenterSystemConfigInfoInterface {

    override fun _get_system_config_info(_item: String?) {
        val _interface_name = "/api/pub/getSystemConfigureAjax"
        doAsync {
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                    "item" to (_item ?: "")
            ), _clazz = AttenceOutPermissionInfoModel::class.java) as? AttenceOutPermissionInfoModel
            uiThread {
                when {
                    _model == null -> _view._get_system_config_info(false, _interface_name, null, "请求失败")
                    _model.msg?.success == true -> _view._get_system_config_info(true, _interface_name, _model.msg, "请求成功")
                    else -> _view._get_system_config_info(false, _interface_name, _model.msg, _model.msg?.message ?: "请求失败")
                }
            }
        }
    }
}
