/*
 * Fetches the excellent-case templates once through _observe_request. The view always gets a
 * non-null model and a refresh flag of true, and on success it also gets a map holding the
 * server's message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.DailyExcellentConditionModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyExcellentEvaConditionListInterface

/** The excellent-case templates and their items (an empty pair on failure). */
class PresenterDailyExcellentEvaConditionListImpl(val _view: ViewDailyExcellentEvaConditionListInterface) : PresenterDailyExcellentEvaConditionListInterface {

    /**
     * On failure, or when obj is null, the view gets a fresh empty ObjModel rather than null. The
     * extra map is null unless _ok is true.
     */
    override fun _get_daily_excellent_eva_condition_list_refresh() =
            _observe_request(mapOf("_interface_name" to "/api/obserEval/selectExcellentConditionAjax"), DailyExcellentConditionModel::class.java,
                    { Triple(it.msg?.success, it.msg?.message, it.msg?.obj) }) { _ok, _name, _obj, _error, _message ->
                _view._get_daily_excellent_eva_condition_list(_ok, _name, _obj ?: DailyExcellentConditionModel.MsgModel.ObjModel(), _error, true,
                        if (_ok) hashMapOf<String, Any>("message" to (_message ?: "")) else null)
            }
}
