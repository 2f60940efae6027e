/*
 * Fetches the signed-in user's evaluation permissions through _observe_request and passes the
 * success flag, endpoint path, list and message to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.info

import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.EvaPermissionModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewEvaPermissionInterface

/** The evaluation functions the signed-in user may use (codes such as "evalInspect"). */
class PresenterEvaPermissionImpl(val _view: ViewEvaPermissionInterface) : PresenterEvaPermissionInterface {

    /**
     * Only the endpoint is given, since user_id and branch_id are added by the helper; on failure
     * the view receives a null list, not an empty one.
     */
    override fun _get_eva_permission() =
            _observe_request(mapOf("_interface_name" to "/api/obserEval/selectEvaPermissionAjax"), EvaPermissionModel::class.java,
                    { Triple(it.msg?.success, it.msg?.message, it.msg?.obj) }) { _ok, _name, _list, _error, _ ->
                _view._get_eva_permission_info(_ok, _name, _list, _error)
            }
}
