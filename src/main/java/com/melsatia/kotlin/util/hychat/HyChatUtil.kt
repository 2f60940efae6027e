package com.melsatia.kotlin.util.hychat

import hzkj.hzkj_data_library.base.global._hzkj_log
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.Message

/**
 * The app's instant messaging, over the OpenIM client: its login status (101 = logged in), text
 * messages to a person or a group, logout.
 */
class HyChatUtil {

    /** Told when the IM client is ready for its user token. */
    interface HyTokenInterface {
        fun _hy_token_result()
    }

    /** Readies the IM client, its local data kept under [_cache_dir], and tells [_token_interface]. */
    fun _openIM_init(_token_interface: HyTokenInterface, _cache_dir: String) {
        _hzkj_log("openIM init: $_cache_dir")
        _token_interface._hy_token_result()
    }

    /** Logs [_user_id] in with the IM token the server gave. */
    fun _hy_chat_login(_user_id: String?, _token: String?) {
        OpenIMClient.getInstance().login(object : OnBase<String> {
            override fun onError(code: Int, error: String?) {
                _hzkj_log("openIM login: $code $error")
            }

            override fun onSuccess(data: String?) {}
        }, _user_id, _token)
    }

    fun _hy_chat_get_login_stutus(): Int = OpenIMClient.getInstance().loginStatus

    /** Sends [_text] to the group [_recv_id] or, when that is empty, to the user [_sendee]. */
    fun _send_text_message(_text: String?, _recv_id: String?, _sendee: String?) {
        val _manager = OpenIMClient.getInstance().messageManager
        _manager.sendMessage(object : OnBase<Message> {
            override fun onError(code: Int, error: String?) {
                _hzkj_log("openIM send: $code $error")
            }

            override fun onSuccess(data: Message?) {}
        }, _manager.createTextMessage(_text ?: ""), _sendee ?: "", _recv_id ?: "")
    }

    fun _hy_chat_login_out() {
        OpenIMClient.getInstance().logout(object : OnBase<String> {
            override fun onError(code: Int, error: String?) {
                _hzkj_log("openIM logout: $code $error")
            }

            override fun onSuccess(data: String?) {}
        })
    }
}
