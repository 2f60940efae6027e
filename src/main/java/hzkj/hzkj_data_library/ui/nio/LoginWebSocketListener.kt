/*
 * Signs a web session in for the current user over a websocket. As soon as the socket connects, it
 * sends one JSON login message carrying the scanned room, the user id and the branch id, each
 * empty when unknown. Each reply is parsed as a ResultModel and handled on the main thread. On
 * success it shows a toast, disconnects and finishes the context when that is an Activity.
 * Anything else, including a reply that does not parse, shows the server's message or a default
 * error.
 */
package hzkj.hzkj_data_library.ui.nio

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._scan_elk_id
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.result.ResultModel

/**
 * Signs the web page whose code was scanned (room _scan_elk_id) in as the user: on connecting it
 * sends the room and the user; the answer (msg.success) is shown, and on success the socket is
 * closed and the scanning screen finishes.
 */
class LoginWebSocketListener(private val _context: Context) : WebSocketAdapter() {

    /**
     * Socket callbacks do not run on the main thread, and toasts and finish() need it, so this
     * handler carries them there.
     */
    private val _main = Handler(Looper.getMainLooper())

    override fun onConnected(websocket: WebSocket, headers: MutableMap<String, MutableList<String>>?) {
        websocket.sendText(Gson().toJson(mapOf(
                "type" to "login",
                "room" to (_scan_elk_id ?: ""),
                "user_id" to (get_user_id(_context) ?: ""),
                "branch_id" to (get_branch_id(_context) ?: "")
        )))
    }

    override fun onTextMessage(websocket: WebSocket, text: String?) {
        _hzkj_log("login socket: $text")
        // Malformed JSON becomes null, which falls into the failure branch below.
        val _answer = try {
            Gson().fromJson(text, ResultModel::class.java)
        } catch (e: Exception) {
            null
        }
        _main.post {
            if (_answer?.msg?.success == true) {
                _hzkj_toast(_context, "网页端登录成功")
                websocket.disconnect()
                (_context as? Activity)?.finish()
            } else {
                _hzkj_toast_error(_context, _answer?.message ?: "网页端登录失败")
            }
        }
    }

    /**
     * A failed connect never reaches onConnected, so no login is sent and the user sees only the
     * network error toast.
     */
    override fun onConnectError(websocket: WebSocket, exception: WebSocketException?) {
        _hzkj_log("login socket: $exception")
        _main.post { _hzkj_toast_error(_context, "网页端登录失败，请检查您的网络") }
    }
}
