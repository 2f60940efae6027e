/*
 * Fetches one observation case through _observe_request and passes the success flag, endpoint
 * path, case and message to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observe.info

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveInfoModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_request
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveInfoInterface

/** One observation case (个案) by its id. */
class PresenterObserveInfoImpl(val _view: ViewObserveInfoInterface) : PresenterObserveInfoInterface {

    /**
     * A null id is sent as an empty string; the server's raw message is ignored, and the case is
     * null whenever the request failed.
     */
    override fun _get_observe_info(_id: String?) =
            _observe_request(mapOf("_interface_name" to "/api/observe/selectObserveCaseInfoAjax", "id" to (_id ?: "")), ObserveInfoModel::class.java,
                    { Triple(it.msg?.success, it.msg?.message, it.msg?.obj) }) { _ok, _name, _obj, _error, _ ->
                _view._get_observe_info(_ok, _name, _obj, _error)
            }
}
