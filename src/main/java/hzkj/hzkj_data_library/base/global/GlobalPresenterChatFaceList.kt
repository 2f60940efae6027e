package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.chat.list.PresenterChatFaceListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.list.PresenterChatFaceListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface

/** [_server] names the server the faces come from ("_kinder": the kindergarten server). */
fun _presenter_chat_face_list(_view: ViewChatFaceListInterface, _server: String): PresenterChatFaceListInterface = PresenterChatFaceListImpl(_view, _server)
