/*
 * Binds the rows of the personal attendance statistics list, where each model's type picks one of
 * two sections inside the same item view. Type 1 is a header with the signed-in user, their branch
 * or kindergarten, the month, and taps that open a calendar screen or a month picker. Type 0 is a
 * category row whose nested list, bound by AttenceInMineStatisticsWeekListAdapter, expands and
 * collapses on tap. Both sections are hidden at the start of every bind and only the matching one
 * is shown again. The month picker is set up through the shared global_date and global_type values
 * rather than through arguments.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.attence.list.calendar.AttenceCalendarListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global.get_branch_name
import hzkj.hzkj_data_library.base.global.get_branch_parent_id
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_user_head
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global.global_date
import hzkj.hzkj_data_library.base.global.global_type
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.ui.date.DatePickerUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _date is the display month used both as header text and as the picker's starting value; when
 * _fragment_manager is null the picker is never shown.
 */
class AttenceInMineStatisticsListAdapter(
        val _date: String
        , val _fragment_manager: FragmentManager?
        //注册传过来的_context
        , val _context: Context?
        //数据列表
        , _list: ArrayList<AttenceInMineStatisticsListModel.MsgModel.ObjModel>
        //布局ID
        , _layout: Int)
    : BaseRecyclerNoAutoAdapter<AttenceInMineStatisticsListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(
            _holder: SmartViewHolder?,
            _model: AttenceInMineStatisticsListModel.MsgModel.ObjModel?,
            _index: Int
    ) {
        // Binding needs a context for the nested layout manager and the click handlers, so nothing
        // is bound without one.
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {
            val _item_head_layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_mine_statistics_head_layout)
            val _item_content_layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_mine_statistics_content_layout)
            // Both sections are reset to GONE first because holders are reused across types; a
            // view that once showed a header must not keep it when rebound as a category row.
            _item_head_layout.visibility = View.GONE
            _item_content_layout.visibility = View.GONE
            // A type other than 0 or 1 leaves both sections hidden, so the row shows nothing.
            when (_model.type) {
                0 -> {
                    _item_content_layout.visibility = View.VISIBLE

                    val _item_layout = _holder.itemView.findViewById<RelativeLayout>(R.id._item_attence_mine_statistics_content_item_layout)

                    val _item_left = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_content_left_name)
                    _item_left.text = _model.name
                    val _item_right = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_content_right_name)
                    _item_right.text = _model.show_hint
                    // _model.color must be a string Color.parseColor accepts, such as "#FF0000" or
                    // a colour name; anything else throws IllegalArgumentException during binding.
                    _item_right.setTextColor(Color.parseColor(_model.color))

                    val _item_recycler = _holder.itemView.findViewById<RecyclerView>(R.id._item_attence_mine_statistics_content_recycler)
                    val _linearLayoutManager = LinearLayoutManager(_context)
                    // The nested list starts collapsed on every bind, even if it was expanded
                    // before the view was recycled.
                    _item_recycler.visibility = View.GONE
                    _item_recycler.layoutManager = _linearLayoutManager
                    //月的
                    val _adapter = AttenceInMineStatisticsWeekListAdapter(
                            _context
                            , _model.list
                            , R.layout.fragment_attence_in_mine_statistics_item_item_layout
                    )
                    // A new layout manager and adapter are built on each bind, so the nested rows
                    // always come from this model's list.
                    _item_recycler.adapter = _adapter

                    // Tapping the row toggles the nested list with an alpha animation; an empty
                    // list still toggles, after a toast that names the category.
                    _item_layout.setOnClickListener {
                        if (_model.list.size == 0) {
                            _hzkj_toast(_context!!, "暂无" + _model.name + "数据")
                        }
                        if (_item_recycler.visibility == View.GONE) {
                            VisableUtil._visable_alpha(_item_recycler)
                        } else {
                            VisableUtil._gone_alpha(_item_recycler)
                        }
                    }
                }
                1 -> {
                    _item_head_layout.visibility = View.VISIBLE

                    val _item_head = _holder.itemView.findViewById<ImageView>(R.id._item_attence_mine_statistics_user_head)
                    // Header data comes from the global session getters, not from _model, so the
                    // header model only needs its type set to 1.
                    ImageUtil.getIns()._load_http_image_circle(get_user_head(), _item_head, R.drawable.default_head)

                    val _item_name = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_user_name)
                    _item_name.text = get_user_name()

                    val _item_kinder = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_user_kinder)
                    // The branch name is shown only when the parent id is not "0" and the name is
                    // non-null, non-empty and not the excluded literal; otherwise the kindergarten
                    // name is used. For example, parent id "0" shows the kindergarten name
                    // whatever the branch name is.
                    if ((get_branch_parent_id() != "0")
                            && (get_branch_name() != "无分园")
                            && (get_branch_name() != null)
                            && (!get_branch_name()!!.isEmpty())
                    ) {
                        _item_kinder.text = get_branch_name()
                    } else {
                        _item_kinder.text = get_kinder_name()
                    }

                    val _item_calendar_layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_mine_statistics_user_calendar_layout)
                    // Opens the calendar list screen without extras.
                    _item_calendar_layout.setOnClickListener {
                        _context.startActivity<AttenceCalendarListActivity>()
                    }

                    val _item_date_layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_mine_statistics_user_date_layout)
                    _item_date_layout.setOnClickListener {
                        /**
                         * 此处打开日期选择器
                         */
                        global_date = _date
                        // The globals are written just before the picker is built, so anything
                        // that reads them sees this screen's month and type tag.
                        global_type = "type_attence_in_mine_statistics"
                        var _date_picker_fragment = DatePickerUtil()._get_month_picker_dialog()
                        // A fresh dialog is created on each tap; it is shown only when it is not
                        // already added and a fragment manager was supplied.
                        if (!_date_picker_fragment.isAdded) {
                            if (_fragment_manager != null) {
                                _date_picker_fragment
                                        ._show(_fragment_manager!!, "_dialog_attence_in_mine_statistics_list")
                            }
                        }
                    }
                    val _item_date = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_user_date)
                    _item_date.text = _date
                }
            }
        }
    }
}
