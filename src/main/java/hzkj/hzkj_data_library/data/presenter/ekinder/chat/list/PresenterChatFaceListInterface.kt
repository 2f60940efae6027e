/*
 * Contract for the chat face list presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.list

interface PresenterChatFaceListInterface {

    fun _get_chat_face_list()

}
