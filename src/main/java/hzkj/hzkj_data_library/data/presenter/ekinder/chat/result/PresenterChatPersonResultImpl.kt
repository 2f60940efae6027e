package hzkj.hzkj_data_library.data.presenter.ekinder.chat.result

import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.global.get_model_sale_base
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/** Records a message to one person (its fields given as JSON) on the server [_server] names. */
class PresenterChatPersonResultImpl(val _view: ViewBaseResultInterface, val _server: String) : PresenterChatPersonResultInterface {

    override fun _insert_chat_person_info(_json: String?) {
        _chat_result(_view, if (_server == "_kinder") get_model_kinder_base() else get_model_sale_base(), "/api/chat/insertChatPersonAjax", _json)
    }
}
