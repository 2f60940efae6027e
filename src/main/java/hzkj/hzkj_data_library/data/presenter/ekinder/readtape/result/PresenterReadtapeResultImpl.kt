package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Handles an incoming document: the user's opinion and handling type (拟办/承办/批办), and with
 * end state "1" the receivers (comma-separated user ids) it is passed on to.
 */
class PresenterReadtapeResultImpl(val _view: ViewBaseResultInterface) : PresenterReadtapeResultInterface {

    override fun _handle_readtape_info(_content_id: String?, _ch_id: String?, _end_state: String?, _user_ids: String?, _content: String?, _type: String?) {
        doAsync {
            val _answer = _hz_post("/api/readtape/handleReadtapeAjax", mapOf("content_id" to (_content_id ?: ""),
                    "ch_id" to (_ch_id ?: ""), "end_state" to (_end_state ?: "0"), "user_ids" to (_user_ids ?: ""),
                    "opinion" to (_content ?: ""), "type" to (_type ?: "")), ResultModel::class.java)
            uiThread { _hz_tell(_answer) { _ok, _message -> _view._get_base_result(_ok, "/api/readtape/handleReadtapeAjax", _message, null) } }
        }
    }
}
