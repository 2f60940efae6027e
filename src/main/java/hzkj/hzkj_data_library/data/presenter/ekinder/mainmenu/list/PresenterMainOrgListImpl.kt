package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The contacts (staff) of a branch whose names hold _search_key ("" = all): id and user_id are
 * the user's id, name and user_name the user's name.
 */
class PresenterMainOrgListImpl(val _view: ViewMainOrgListInterface) : PresenterMainOrgListInterface {

    override fun _get_main_search_contact_list(_branch_id: String?, _search_key: String?, _org_id: String?, _with_user: Boolean) {
        val _interface_name = "/api/chat/selectOrgContactListAjax"
        doAsync {
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "branch_id" to (_branch_id ?: ""),
                    "search_key" to (_search_key ?: ""),
                    "org_id" to (_org_id ?: ""),
                    "with_user" to _with_user
            ), _clazz = MainChatOrgListModel::class.java) as? MainChatOrgListModel
            uiThread {
                when {
                    _model == null -> _view._get_main_org_list(false, _interface_name, ArrayList(), "请求失败", 1, true, null)
                    _model.msg?.success == true -> _view._get_main_org_list(true, _interface_name, _model.msg.obj, "请求成功", 1, true, null)
                    else -> _view._get_main_org_list(false, _interface_name, ArrayList(), _model.msg?.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
