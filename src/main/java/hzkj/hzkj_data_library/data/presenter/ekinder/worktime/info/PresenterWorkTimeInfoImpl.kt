/*
 * Fetches one overtime request. The blocking _hz_post runs on a background thread, then _hz_tell
 * on the UI thread turns the answer into a success flag and a message for the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime.info

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** One overtime request, by its id and its approval flow's id. */
class PresenterWorkTimeInfoImpl(val _view: ViewWorkTimeInfoInterface) : PresenterWorkTimeInfoInterface {

    /**
     * Both ids are sent as plain integers.
     */
    override fun _get_work_time_info(_info_id: Int, _inst_id: Int) {
        doAsync {
            val _answer = _hz_post("/api/workTime/selectWorkTimeInfoAjax", mapOf("id" to _info_id, "inst_id" to _inst_id),
                    WorkTimeInfoModel::class.java)
            // The view is only ever called from the UI thread.
            uiThread {
                // The answer may be null. The obj is passed only when _hz_tell reports success.
                _hz_tell(_answer) { _ok, _message ->
                    _view._get_work_time_info(_ok, "/api/workTime/selectWorkTimeInfoAjax", _answer?._model?.msg?.obj?.takeIf { _ok }, _message)
                }
            }
        }
    }
}
