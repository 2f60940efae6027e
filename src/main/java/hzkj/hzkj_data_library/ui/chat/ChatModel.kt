package hzkj.hzkj_data_library.ui.chat

/** One chat message as the chat list shows it; _msg_type is a ChatMsgType. */
class ChatModel {
    var _app_user_id: String? = null
    var _send_user_id: String? = null
    var _msg_content: String? = null
    var _user_head: String? = null
    var _user_name: String? = null
    var _msg_date: String? = null
    var _msg_path: String? = null
    var _msg_mine: Boolean = false
    var _msg_load: Boolean = false
    var _msg_type: Int = ChatMsgType._CHAT_TXT
}
