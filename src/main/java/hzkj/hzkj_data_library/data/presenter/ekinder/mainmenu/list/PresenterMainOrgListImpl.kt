package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_list_request
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

/**
 * The staff of a branch (id = the user's id): names containing [_search_key] ("" all), of the
 * department [_org_id] ("" all), the signed-in user among them only with [_with_user].
 */
class PresenterMainOrgListImpl(val _view: ViewMainOrgListInterface) : PresenterMainOrgListInterface {

    override fun _get_main_search_contact_list(_branch_id: String?, _search_key: String?, _org_id: String?, _with_user: Boolean) =
            _observe_list_request(mapOf(
                    "_interface_name" to "/api/org/searchContactListAjax",
                    "branch_id" to (_branch_id ?: ""),
                    "search_key" to (_search_key ?: ""),
                    "org_id" to (_org_id ?: ""),
                    "with_user" to _with_user
            ), MainChatOrgListModel::class.java, 1, true, { Triple(it.msg?.success, it.msg?.message, it.msg?.obj) }, _view::_get_main_org_list)
}
