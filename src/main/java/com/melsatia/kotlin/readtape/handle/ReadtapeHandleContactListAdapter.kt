package com.melsatia.kotlin.readtape.handle

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The chosen people of a form (executors, receivers), one name a cell; tapping a cell takes that
 * person out of the form's list and sends _br_delete, on which the form shows the list again.
 */
open class ReadtapeHandleContactListAdapter(
        val _context: Context,
        _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
        _layout: Int,
        private val _br_delete: String = "_delete_readtape_type_contact_info"
) : BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: MainChatOrgListModel.MsgModel.ObjModel?, index: Int) {
        val _model = model ?: return
        holder?.itemView?.findViewById<TextView>(R.id._item_contact_name)?.text = _model.user_name ?: _model.name
        holder?.itemView?.setOnClickListener {
            mList.remove(_model)
            _context.sendBroadcast(Intent(_br_delete))
        }
    }
}
