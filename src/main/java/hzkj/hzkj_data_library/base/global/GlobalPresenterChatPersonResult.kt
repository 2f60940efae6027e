package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.chat.result.PresenterChatPersonResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.result.PresenterChatPersonResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/** [_server] names the server the message is recorded on ("_kinder": the kindergarten server). */
fun _presenter_chat_person_result(_view: ViewBaseResultInterface, _server: String): PresenterChatPersonResultInterface = PresenterChatPersonResultImpl(_view, _server)
