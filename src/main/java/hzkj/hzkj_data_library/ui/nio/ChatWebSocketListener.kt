/*
 * Logs the chat socket's life through _hzkj_log: its connection, each text frame as it arrives,
 * connect errors and its close. Nothing received is parsed or answered.
 */
package hzkj.hzkj_data_library.ui.nio

import android.content.Context
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame
import hzkj.hzkj_data_library.base.global._hzkj_log

/** The message socket of the main screen: records its connection and what it hears. */
class ChatWebSocketListener(private val _context: Context) : WebSocketAdapter() {

    override fun onConnected(websocket: WebSocket, headers: MutableMap<String, MutableList<String>>?) {
        _hzkj_log("chat socket connected")
    }

    override fun onTextMessage(websocket: WebSocket, text: String?) {
        _hzkj_log("chat socket: $text")
    }

    override fun onConnectError(websocket: WebSocket, exception: WebSocketException?) {
        _hzkj_log("chat socket: $exception")
    }

    /**
     * The same line is logged whichever side closed. The close frames and closedByServer do not
     * change it.
     */
    override fun onDisconnected(websocket: WebSocket, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {
        _hzkj_log("chat socket closed")
    }
}
