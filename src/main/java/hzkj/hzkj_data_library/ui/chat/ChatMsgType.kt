package hzkj.hzkj_data_library.ui.chat

/** The kinds of chat message, as the server's msg_type numbers them. */
object ChatMsgType {
    const val _CHAT_TXT = 0
    const val _CHAT_PIC = 1
    const val _CHAT_VOICE = 2
    const val _CHAT_FILE = 3
}
