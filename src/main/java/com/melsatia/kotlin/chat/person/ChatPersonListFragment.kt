/*
 * Shows one chat's messages in a RecyclerView. _activity_refresh_data fetches the records for the
 * current user with _sendee, or with _group_id for a group, and replaces _list.
 * _activity_add_local_data appends messages to the end. Both then go through _shown, which redraws
 * the list and scrolls to the last message. Set set_sendee or _group_id before refreshing, because
 * they are read when the request is built. A touch-down on the list broadcasts "_close_bottom".
 */
package com.melsatia.kotlin.chat.person

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.chat.ChatModel
import hzkj.hzkj_data_library.ui.chat.ChatMsgType

/**
 * The messages of a chat with one person ([set_sendee]) or, when [_group_id] is set, of a group:
 * the server's records, then the messages being sent, which the activity adds.
 */
open class ChatPersonListFragment : Fragment() {

    /**
     * Sent as "sendee", as an empty string while null.
     */
    private var _sendee: String? = null
    /**
     * Sent as "org_id", as an empty string while null.
     */
    var _group_id: String? = null
    /**
     * Shared by both loaders and the adapter; a successful refresh replaces everything, including
     * messages appended earlier.
     */
    private val _list = ArrayList<ChatModel>()
    /**
     * Null until onCreateView; before then, _shown only notifies the adapter.
     */
    private var _recycler: RecyclerView? = null

    fun set_sendee(_un_id: String?) {
        _sendee = _un_id
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val _view = inflater.inflate(R.layout.fragment_chat_list_layout, container, false)
        _recycler = _view.findViewById(R.id._chat_list_recycle)
        _recycler?.layoutManager = LinearLayoutManager(context)
        _recycler?.adapter = _adapter
        // Touching the messages closes the keyboard and the face and select panels.
        _recycler?.setOnTouchListener { _v, _event ->
            if (_event.action == MotionEvent.ACTION_DOWN) _v.context.sendBroadcast(Intent("_close_bottom"))
            // Returns false, so the touch still reaches the list for scrolling.
            false
        }
        return _view
    }

    /** Asks the server for the chat's messages and shows them in place of what is listed. */
    fun _activity_refresh_data() {
        // The current user's un_id, or "0" when there is no app context; it is used for the
        // request and to mark own messages.
        val _mine = get_app_context()?.let { get_un_id(it) } ?: "0"
        _request(mapOf(
                "_interface_name" to "/api/chat/selectChatListAjax",
                "un_id" to _mine,
                "sendee" to (_sendee ?: ""),
                "org_id" to (_group_id ?: "")
        ), ChatListModel()) { _result, _, _, _model ->
            if (!_result || (_model as ChatListModel).msg?.success != true) return@_request
            _list.clear()
            _model.msg.obj?.list?.forEach {
                _list.add(ChatModel().apply {
                    _app_user_id = _mine
                    _send_user_id = it.un_id
                    _user_name = it.user_name
                    _user_head = it.user_head
                    _msg_date = it.send_date
                    _msg_type = it.msg_type
                    // For text messages saying is the content; for the other types it is a path.
                    if (it.msg_type == ChatMsgType._CHAT_TXT) _msg_content = it.saying else _msg_path = it.saying
                    // A message counts as mine when its sender equals the current user, which
                    // aligns it to the end.
                    _msg_mine = it.un_id == _mine
                })
            }
            _shown()
        }
    }

    /** Adds the messages being sent at the end of the list. */
    fun _activity_add_local_data(_models: ArrayList<ChatModel>) {
        _list.addAll(_models)
        _shown()
    }

    private fun _shown() {
        _adapter.notifyDataSetChanged()
        // Scrolls to the newest message; an empty list is skipped, because the last index would be
        // -1.
        if (_list.isNotEmpty()) _recycler?.scrollToPosition(_list.size - 1)
    }

    /**
     * Created with the fragment, so it already exists when onCreateView attaches it.
     */
    private val _adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_list_layout, parent, false)) {}

        override fun getItemCount() = _list.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val _model = _list[position]
            // The name and date, separated by two spaces; null parts become empty.
            holder.itemView.findViewById<TextView>(R.id._item_chat_name).text = "${_model._user_name ?: ""}  ${_model._msg_date ?: ""}"
            holder.itemView.findViewById<TextView>(R.id._item_chat_content).text = when (_model._msg_type) {
                ChatMsgType._CHAT_PIC -> "[图片]"
                ChatMsgType._CHAT_VOICE -> "[语音]"
                // Example: the path "/a/b/report.pdf" shows "[文件] report.pdf".
                ChatMsgType._CHAT_FILE -> "[文件] " + (_model._msg_path ?: "").substringAfterLast('/')
                else -> _model._msg_content
            }
            holder.itemView.textAlignment = if (_model._msg_mine) View.TEXT_ALIGNMENT_VIEW_END else View.TEXT_ALIGNMENT_VIEW_START
        }
    }
}
