/*
 * Binds one row per org-list entry inside a class group. Each row shows the entry name with its
 * booked, arrived and not-arrived counts, and a tap opens ChildGameClassInfoActivity for that
 * entry. ChildGameClassListClassAdapter creates this adapter as the nested adapter for each group.
 */
package com.melsatia.kotlin.childgame.grade.list

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.melsatia.kotlin.childgame.grade.info.ChildGameClassInfoActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameClassListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.internals.AnkoInternals
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * func     ChildGameClassListAdapter list for inner
 */
class ChildGameClassListAdapter(val _context: Context?,
                                _list: ArrayList<ChildGameClassListModel.MsgModel.ObjModel.OrgListModel>,
                                _layout: Int):
        BaseRecyclerNoAutoAdapter<ChildGameClassListModel.MsgModel.ObjModel.OrgListModel>(_list, _layout){
    override fun onBindViewHolder(holder: SmartViewHolder?,
                                  _model: ChildGameClassListModel.MsgModel.ObjModel.OrgListModel?,
                                  index: Int){
        // Binding is skipped entirely when either the model or the context is missing.
        if(_model == null || _context == null) return

        // not arrived
        val no_sign = holder?.itemView?.
        findViewById<AppCompatTextView>(R.id._item_child_game_site_list_no_sign) as AppCompatTextView
        // arrived
        val sign = holder?.itemView?.
        findViewById<AppCompatTextView>(R.id._item_child_game_site_list_sign) as AppCompatTextView
        // total appiont
        val appiont = holder?.itemView?.
        findViewById<AppCompatTextView>(R.id._item_child_game_site_list_appiont) as AppCompatTextView
        // title
        (holder?.itemView?.
        findViewById<AppCompatTextView>(R.id._item_child_game_site_list_title) as AppCompatTextView).text = _model.name

        // The counts are numeric fields and are shown as plain text through toString.
        appiont.text = _model.bespeak_num.toString()
        sign.text = _model.arrive_num.toString()
        no_sign.text = _model.un_arrive_num.toString()
        // click for item class list
        holder?.itemView?.setOnClickListener {
            // All three extras are passed as strings. The title falls back to 详情 when the name is
            // null, and the term and class ids fall back to an empty string, so the started
            // activity receives all three keys on every tap.
            AnkoInternals.internalStartActivity(_context, ChildGameClassInfoActivity::class.java, arrayOf(
                        Pair("_activity_title", _model?.name?:"详情"),
                        Pair("_term_id", _model?.term_id?.toString() ?:""),
                        Pair("_class_id", _model?.id?.toString()?:"")
            ))
        }
    }
}
