/*
 * Loads the chat faces off the main thread from either the kinder or the sale model base and
 * reports them once, on the UI thread, as a single page.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.list

import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.data.entity.face.FaceModel
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The faces (emoji) a chat offers, from the server [_server] names, reported once to [_view]. */
class PresenterChatFaceListImpl(val _view: ViewChatFaceListInterface, val _server: String) : PresenterChatFaceListInterface {

    override fun _get_chat_face_list() {
        val _interface_name = "/api/chat/selectFaceListAjax"
        doAsync {
            // Only the exact string "_kinder" selects the kinder base; any other _server value
            // uses the sale base.
            val _base = if (_server == "_kinder") get_model_kinder_base() else get_model_sale_base()
            // Only _interface_name is sent, with no user or branch ids; an answer that is not a
            // FaceModel becomes null and is reported as a failure.
            val _model = _base._get_base_object(mapOf("_interface_name" to _interface_name), FaceModel::class.java) as? FaceModel
            uiThread {
                if (_model?.success == true) {
                    _view._get_chat_face_list(true, _interface_name, _model.obj, "请求成功", 1, true, null)
                } else {
                    // A failure hands the view an empty list and the server's message, or 请求失败
                    // when there was no answer.
                    _view._get_chat_face_list(false, _interface_name, arrayListOf(), _model?.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
