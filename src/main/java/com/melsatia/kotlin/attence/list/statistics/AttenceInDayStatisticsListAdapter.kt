/*
 * Binds one department row of a daily attendance statistics list. It shows the name and a "zc/yd"
 * count, and sizes a bar to the zc share of the background bar's measured width. Tapping the row
 * opens the department detail screen. That width is only known after layout, so a one-shot global
 * layout listener on the background view sets it and then passes the bar to
 * VisableUtil._visable_alpha.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.os.Build
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.attence.info.statistics.department.AttenceDepartmentInfoActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _date goes unchanged into every row's click; a null _context makes the binding skip every row.
 */
class AttenceInDayStatisticsListAdapter(val _date: String,
                                        val _context: Context?,
                                        _list: ArrayList<AttenceInDayStatisticsListModel.MsgModel.ObjModel>,
                                        _layout: Int) : BaseRecyclerNoAutoAdapter<AttenceInDayStatisticsListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceInDayStatisticsListModel.MsgModel.ObjModel?, _index: Int) {
        // If the model, holder, context or item view is null, nothing is bound, so a recycled row
        // keeps its previous text, bar width and click listener.
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {
            val _item_attence_day_statistics_department_name = _holder.itemView!!.findViewById<TextView>(R.id._item_attence_day_statistics_department_name)
            val _item_attence_day_statistics_department_number = _holder.itemView!!.findViewById<TextView>(R.id._item_attence_day_statistics_department_number)
            val _item_attence_day_statistics_department_progress = _holder.itemView!!.findViewById<View>(R.id._item_attence_day_statistics_department_progress)
            val _item_attence_day_statistics_department_bg_progress = _holder.itemView!!.findViewById<View>(R.id._item_attence_day_statistics_department_bg_progress)

            _item_attence_day_statistics_department_name.text = _model.name
            // For example, zc_count 8 and yd_count 10 show "8/10".
            _item_attence_day_statistics_department_number.text = "${_model.zc_count}/${_model.yd_count}"

            // This guards the division below against zero; with yd_count 0 the else branch
            // collapses the bar instead.
            if (_model.yd_count > 0) {
                // The cast requires the bar's parent to be a RelativeLayout; any other parent type
                // throws ClassCastException here.
                val params = _item_attence_day_statistics_department_progress.layoutParams as RelativeLayout.LayoutParams
                // The ratio stays within 0..1 while zc_count does not exceed yd_count; for
                // example, 8 / 10 gives 0.8.
                val _progress = _model.zc_count.toDouble() / _model.yd_count.toDouble()
                // 等背景条测量完成后按比例设置进度条宽度
                _item_attence_day_statistics_department_bg_progress.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            // Removing the listener first makes it run once per bind; left
                            // attached, every later layout pass would reset the width and repeat
                            // the fade. API 16 and above use removeOnGlobalLayoutListener, older
                            // levels the older method name.
                            _item_attence_day_statistics_department_bg_progress.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            _item_attence_day_statistics_department_bg_progress.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                        // For example, a background measured at 500 px with a ratio of 0.8 gives
                        // 400 px; toInt truncates any fraction.
                        params.width = (_item_attence_day_statistics_department_bg_progress.measuredWidth * _progress).toInt()
                        _item_attence_day_statistics_department_progress.layoutParams = params
                        VisableUtil._visable_alpha(_item_attence_day_statistics_department_progress, 1000)
                    }
                })
            } else {
                // Width 0 hides the bar for rows with no yd_count and also clears a width left
                // over from a recycled row.
                val params = _item_attence_day_statistics_department_progress.layoutParams as RelativeLayout.LayoutParams
                params.width = 0
                _item_attence_day_statistics_department_progress.layoutParams = params
            }

            // The listener is replaced on each bind, so a recycled row opens the department it
            // currently shows.
            _holder.itemView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The department id is sent as a string, alongside the name and the adapter's
                    // date.
                    _context.startActivity<AttenceDepartmentInfoActivity>("_department_title" to _model.name,
                            "_date" to _date, "_department_org_id" to _model.id.toString())
                }
            })
        }
    }

}
