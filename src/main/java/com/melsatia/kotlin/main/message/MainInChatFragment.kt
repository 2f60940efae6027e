/*
 * Runs the messages tab on RecyclerFragment. Both the first load and pull-to-refresh call
 * _get_org_list, which asks the chat org presenter for the branch's contacts. The presenter
 * answers through _get_main_org_list, which replaces the adapter and toggles the empty view.
 * Loading more does nothing.
 */
package com.melsatia.kotlin.main.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melsatia.kotlin.chat.group.ChatGroupListActivity
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.kotlin.message.copy.list.CopyMessageListActivity
import com.melsatia.kotlin.message.work.list.WorkMessageListActivity
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder
import java.util.HashMap

/**
 * The messages tab: 工作消息 and 抄送消息 open those lists; the people of the branch's departments
 * ("部门 · 姓名", reloaded by [_get_org_list]): a department opens its group chat, a name the chat with
 * that person.
 */
class MainInChatFragment : RecyclerFragment(), ViewMainOrgListInterface {

    /**
     * Not attached to the container here; the fragment manager adds the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_main_chat_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two fixed rows above the contacts are wired once here because they do not depend on
        // the loaded data.
        view.findViewById<View>(R.id._main_chat_work).setOnClickListener { requireActivity().startActivity<WorkMessageListActivity>() }
        view.findViewById<View>(R.id._main_chat_copy).setOnClickListener { requireActivity().startActivity<CopyMessageListActivity>() }
    }

    override fun _get_data() {
        _get_org_list()
    }

    override fun _get_refresh() {
        _get_org_list()
    }

    override fun _get_load() {}

    override fun _get_refresh_time(): Int = 1000

    override fun _get_load_time(): Int = 0

    /**
     * Public so other code can reload the list. With no view it sends nothing, since the answer
     * would only update views. A null branch id is sent as "0".
     */
    fun _get_org_list() {
        if (view != null) {
            _presenter_main_chat_org(this)._get_main_search_contact_list(_branch_id ?: "0", "", "", false)
        }
    }

    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Drops an answer that arrives after the view is gone, since it would touch the recycler
        // and empty view.
        if (view == null) return
        // A failure does not return: after the toast, the list is still rebuilt from whatever
        // _model holds, and the empty view appears if that is empty.
        if (!_result) {
            _hzkj_toast_error(activity, _error ?: "请求失败")
        }
        _recycler_view.adapter = object : BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_model, R.layout.item_main_chat_org_kt) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: MainChatOrgListModel.MsgModel.ObjModel?, index: Int) {
                holder?.itemView?.findViewById<TextView>(R.id._item_main_chat_org_dept)?.apply {
                    // The trailing " · " joins this text to the name view beside it; a null
                    // org_name leaves just " · ".
                    text = "${model?.org_name ?: ""} · "
                    // org_name, org_id and recv_id go out under these keys as they are, nulls
                    // included.
                    setOnClickListener { requireActivity().startActivity<ChatGroupListActivity>("_user_name" to model?.org_name, "_group_id" to model?.org_id, "_recv_id" to model?.recv_id) }
                }
                holder?.itemView?.findViewById<TextView>(R.id._item_main_chat_org_name)?.apply {
                    text = model?.user_name ?: ""
                    // user_name and un_id go out under these keys as they are, nulls included.
                    setOnClickListener { requireActivity().startActivity<ChatPersonListActivity>("_user_name" to model?.user_name, "_un_id" to model?.un_id) }
                }
            }
        }
        // Empty view only when the answer has no rows, whether the call succeeded or failed.
        _data_error.visibility = if (_model.isEmpty()) View.VISIBLE else View.GONE
    }
}
