/*
 * Binds one copied message per row, showing the assignment date, step name and task title. The
 * title's background is gray when task_status is "f" and green otherwise. Tapping a row opens
 * ProcessInfoWebActivity with the row's inst_id and task_id passed as "_process_id" and
 * "_task_id".
 */
package com.melsatia.kotlin.message.copy.list

import android.content.Context
import android.widget.TextView

import com.melsatia.kotlin.process.info.ProcessInfoWebActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.message.copy.MessageCopyModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class CopyMessageListAdpater(val _context: Context?,
                          _list: ArrayList<MessageCopyModel.ObjModel.ListModel>,
                          _layout: Int
) :  BaseRecyclerNoAutoAdapter<MessageCopyModel.ObjModel.ListModel>(_list,_layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MessageCopyModel.ObjModel.ListModel?, _index: Int) {

        // When any input is null, binding is skipped and the recycled row keeps whatever it showed
        // before.
        if (_model!=null && _holder != null && _context!=null && _holder?.itemView != null) {


            _holder?.text(R.id._item_work_message_time, _model.assign_date)
            _holder?.text(R.id._item_work_message_name, _model.tache_name)
            _holder?.text(R.id._item_work_message_content, _model.task_title)

            val _message_state = _holder?.itemView!!.find<TextView>(R.id._item_work_message_content)

            // Any status other than exactly "f", null included, gets the green background.
            if(_model.task_status == "f") {

                _message_state.setBackgroundResource(R.drawable.bg_message_gray_background)

            }
            else
            {
                _message_state.setBackgroundResource(R.drawable.bg_message_green_background)
            }

            _holder?.itemView!!.setOnClickListener {

                if(_context!=null)
                {
                    // Missing ids become "0", so the opened screen always receives non-null string
                    // extras.
                    var process_id = _model.inst_id ?: "0"
                    var task_id = _model.task_id ?: "0"

                    // Anko builds the intent from these pairs, and the context passed in from the
                    // fragment is its hosting activity.
                    _context.startActivity<ProcessInfoWebActivity>("_process_id" to  process_id ,"_task_id" to task_id)
                }


            }
        }

    }
}
