package hzkj.hzkj_data_library.data.presenter.ekinder.plan.list

import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.presenter.base._kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface

/**
 * Pages of personal work plans: "mine" are the plans the user carries out, "other" the plans the
 * user arranged. The status filter is the quoted list the screens pass ("'Pu'", "'Cf'", "" = all).
 * The view hears the page it asked for (1 on a refresh; a load asks for the page after _page), an
 * empty one on failure.
 */
class PresenterPlanListImpl(val _view: ViewPlanListInterface) : PresenterPlanListInterface {

    /** The first page of the user's own plans (the home screen's plan block). */
    override fun _get_plan_list(_status: String?) = _get_plan_mine_list_refresh(_status)

    override fun _get_plan_mine_list_refresh(_status: String?) = _list("mine", _status, 1, true)

    override fun _get_plan_mine_list_load(_status: String?, _page: Int?) = _list("mine", _status, (_page ?: 1) + 1, false)

    override fun _get_plan_other_list_refresh(_status: String?) = _list("other", _status, 1, true)

    override fun _get_plan_other_list_load(_status: String?, _page: Int?) = _list("other", _status, (_page ?: 1) + 1, false)

    private fun _list(_type: String, _status: String?, _page: Int, _refresh: Boolean) {
        val _interface_name = "/api/schedule/selectPersonPlanListAjax"
        _kinder_request(_interface_name, mapOf(
                "type" to _type,
                "status" to (_status ?: ""),
                "page" to _page,
                "page_size" to HttpRequestInterface.HZ_PAGE_SIZE
        ), PlanListModel::class.java, { it.msg?.success == true && it.msg.obj != null }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_plan_list(_ok, _interface_name, if (_ok) _model!!.msg.obj else PlanListModel.MsgModel.ObjModel(), _message, _page, _refresh, null)
        }
    }
}
