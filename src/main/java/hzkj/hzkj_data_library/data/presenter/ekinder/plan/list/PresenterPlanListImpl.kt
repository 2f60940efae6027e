package hzkj.hzkj_data_library.data.presenter.ekinder.plan.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Pages of personal work plans: "mine" are the plans the user carries out, "other" the plans the
 * user arranged. The status filter is the quoted list the screens pass ("'Pu'", "'Cf'", "" = all).
 * The view hears the page it asked for (1 on a refresh; a load asks for the page after _page).
 */
class PresenterPlanListImpl(val _view: ViewPlanListInterface) : PresenterPlanListInterface {

    private val _interface_name = "/api/schedule/selectPersonPlanListAjax"

    /** The first page of the user's own plans (the home screen's plan block). */
    override fun _get_plan_list(_status: String?) = _get_plan_mine_list_refresh(_status)

    override fun _get_plan_mine_list_refresh(_status: String?) = _list("mine", _status, 1, true)

    override fun _get_plan_mine_list_load(_status: String?, _page: Int?) = _list("mine", _status, (_page ?: 1) + 1, false)

    override fun _get_plan_other_list_refresh(_status: String?) = _list("other", _status, 1, true)

    override fun _get_plan_other_list_load(_status: String?, _page: Int?) = _list("other", _status, (_page ?: 1) + 1, false)

    private fun _list(_type: String, _status: String?, _page: Int, _refresh: Boolean) {
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "branch_id" to (c?.let { get_branch_id(it) } ?: "0"),
                    "type" to _type,
                    "status" to (_status ?: ""),
                    "page" to _page,
                    "page_size" to HttpRequestInterface.HZ_PAGE_SIZE
            ), _clazz = PlanListModel::class.java) as? PlanListModel
            uiThread {
                val _obj = _model?.msg?.obj
                when {
                    // No answer from the server.
                    _model == null -> _view._get_plan_list(false, _interface_name, PlanListModel.MsgModel.ObjModel(), "请求失败", _page, _refresh, null)
                    _model.msg?.success == true && _obj != null -> _view._get_plan_list(true, _interface_name, _obj, "请求成功", _page, _refresh, null)
                    else -> _view._get_plan_list(false, _interface_name, PlanListModel.MsgModel.ObjModel(), _model.msg?.message ?: "请求失败", _page, _refresh, null)
                }
            }
        }
    }
}
