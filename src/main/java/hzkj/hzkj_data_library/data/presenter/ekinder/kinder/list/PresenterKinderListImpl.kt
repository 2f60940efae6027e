package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user._un_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for the kindergartens the signed-in person has an account in (the switch-kindergarten
 * list), filtered by a search key; reported once to _view as page 1.
 */
class PresenterKinderListImpl(val _view: ViewKinderListInterface) : PresenterKinderListInterface {

    override fun _get_kinder_list(_search_key: String?) {
        val _interface_name = "/api/kinder/selectKinderListAjax"
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "un_id" to (c?._un_id ?: "0"),
                    "search_key" to (_search_key ?: "")
            ), KinderListModel::class.java) as? KinderListModel
            uiThread {
                when {
                    _model?.msg == null -> _view._get_kinder_list(false, _interface_name, arrayListOf(), "请求失败", 1, true, null)
                    _model.msg.success -> _view._get_kinder_list(true, _interface_name, _model.msg.obj ?: arrayListOf(), "请求成功", 1, true, null)
                    else -> _view._get_kinder_list(false, _interface_name, arrayListOf(), _model.msg.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
