package com.melsatia.kotlin.readtape.handle

import android.content.Context

import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Minimal copy (issue 15) of issue 11's adapter, so ReadtapeHandleActivity compiles: the chosen
 * receivers by name. Issue 11's adapter replaces it at the merge.
 */
class ReadtapeHandleContactListAdapter(val _context: Context?, _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: MainChatOrgListModel.MsgModel.ObjModel?, index: Int) {
        holder?.text(R.id._item_readtape_handle_name, model?.name ?: model?.user_name)
    }
}
