/*
 * Contract for the group chat message presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.result

interface PresenterChatGroupResultInterface {

    fun _insert_chat_group_info(_json: String?)

}
