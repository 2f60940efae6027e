/*
 * Each tab asks its own presenter (early or late) for the date's ranking. Both answer in
 * _get_attence_rank_list, which numbers the rows from 1 and shows each name and punch time, or
 * toasts the error.
 */
package com.melsatia.kotlin.attence.list.rank

import com.melsatia.kotlin.attence.AttenceRowListActivity

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_rank_early_list
import hzkj.hzkj_data_library.base.global._presenter_attence_rank_late_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceRankListInterface

/** A day's ("_date") earliest (tab 0) and latest (tab 1) arrivals of the branch. */
class AttenceRankListActivity : AttenceRowListActivity(), ViewAttenceRankListInterface {

    override val _activity_title = "打卡排行"

    override val _tabs = arrayOf("最早打卡", "最晚打卡")

    override fun _load() {
        val _date = intent.getStringExtra("_date") ?: ""
        _show_hint(_date)
        // The base sets _tab from the _tab_position extra, and a tab tap changes it before _load
        // runs again.
        if (_tab == 0) {
            _presenter_attence_rank_early_list(this)._get_attence_rank_early_list(_date)
        } else {
            _presenter_attence_rank_late_list(this)._get_attence_rank_late_list(_date)
        }
    }

    override fun _get_attence_rank_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceRankListModel.MsgModel.ObjModel>,
                                        _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            // The rank is the list's own order: for example, a list of two staff gives rows 1 and
            // 2.
            _show_rows(_model.mapIndexed { _index, it -> listOf("${_index + 1}", it.staff_name, it.io_time) })
        } else {
            _hzkj_toast_error(this, _error)
        }
    }
}
