/*
 * Binds one row of the read-tape list and, on tap, opens the detail web screen with the entry's
 * id, ch_id and parent_ch_id. Each bind finds six child views by id. It writes the title, a
 * status-coloured time line, the handling opinion and an optional department. It then shows the
 * top view only for the first row and the divider for every row but the last. A row whose model,
 * holder, context or item view is null is skipped and keeps its earlier content.
 */
package com.melsatia.kotlin.readtape.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.readtape.info.ReadtapeInfoWebActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeNoneListAdpater(
        val _context:Context?,
        val _list: ArrayList<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel>,
        _layout: Int) : BaseRecyclerNoAutoAdapter<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel?, _index: Int) {
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {
            val _title: TextView = _holder.itemView.findViewById(R.id._item_readtape_list_title) as TextView
            val _time: TextView = _holder.itemView.findViewById(R.id._item_readtape_list_time) as TextView
            val _content: TextView = _holder.itemView.findViewById(R.id._item_readtape_list_content) as TextView
            val _location: TextView = _holder.itemView.findViewById(R.id._item_readtape_list_addr) as TextView
            val _top: View = _holder.itemView.findViewById(R.id._item_readtape_list_top) as View
            val _line:View = _holder.itemView.findViewById(R.id._item_readtape_list_line) as View




            // A null title falls back to the fixed placeholder text; an empty title is shown
            // unchanged.
            _title.text = if(_model.title == null) "暂无" else _model.title

            if(_time != null){
                // Colour by status: "Pu" and "F" have fixed colours, and every other value, null
                // included, uses the third.
                when(_model.status){
                    "Pu" -> {
                        _time.setTextColor(Color.parseColor("#f9aa33"))
                    }
                    "F" -> {
                        _time.setTextColor(Color.parseColor("#148f70"))
                    }
                    else -> {
                        _time.setTextColor(Color.parseColor("#e54046"))
                    }
                }
                // E.g. come_time "14:00" with status_str "Done" renders as "14:00 | Done".
                _time.text = "${_model.come_time}${" | "}${_model.status_str}"
            }

            _content.text = _model.handle_opinion
            if(_location != null){
                // Reset to hidden on each bind so a recycled row never keeps a previous
                // department; it becomes visible only when department is non-null and non-empty.
                _location.visibility = View.GONE
                if(_model.department != null && _model.department!!.isNotEmpty()){
                    _location.visibility = View.VISIBLE
                    _location.text = _model.department

                }
            }

            if(_top != null){
                // The top view is visible for index 0 and gone for every later row.
                if(_index == 0){
                    _top.visibility = View.VISIBLE
                }
                else{
                    _top.visibility = View.GONE
                }
            }
            if(_line != null){
                // Compared with the base adapter's list size: with 3 rows, index 2 hides the
                // divider and indices 0 and 1 show it.
                if(_index == mList.size -1){
                    _line.visibility = View.GONE
                }
                else{
                    _line.visibility = View.VISIBLE
                }
            }
            // The listener is replaced on each bind and captures this row's model; unlike the
            // processed-list adapter, it also passes parent_ch_id as an extra.
            _holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    _context.startActivity<ReadtapeInfoWebActivity>(
                            "_readtape_info_id" to _model.id,
                            "_readtape_ch_id" to _model.ch_id,
                        "_readtape_parent_ch_id" to _model.parent_ch_id
                    )
                }
            })
        }
    }
}
