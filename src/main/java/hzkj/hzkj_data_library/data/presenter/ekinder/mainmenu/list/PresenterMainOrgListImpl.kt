package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.presenter.base._kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

/**
 * The contacts (staff) of a branch whose names hold _search_key ("" = all): id and user_id are
 * the user's id, name and user_name the user's name.
 */
class PresenterMainOrgListImpl(val _view: ViewMainOrgListInterface) : PresenterMainOrgListInterface {

    override fun _get_main_search_contact_list(_branch_id: String?, _search_key: String?, _org_id: String?, _with_user: Boolean) {
        val _interface_name = "/api/chat/selectOrgContactListAjax"
        _kinder_request(_interface_name, mapOf(
                "branch_id" to (_branch_id ?: ""),
                "search_key" to (_search_key ?: ""),
                "org_id" to (_org_id ?: ""),
                "with_user" to _with_user
        ), MainChatOrgListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_main_org_list(_ok, _interface_name, if (_ok) _model!!.msg.obj else ArrayList(), _message, 1, true, null)
        }
    }
}
