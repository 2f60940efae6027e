/*
 * Contract for the person chat message presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.result

interface PresenterChatPersonResultInterface {

    fun _insert_chat_person_info(_json: String?)

}
