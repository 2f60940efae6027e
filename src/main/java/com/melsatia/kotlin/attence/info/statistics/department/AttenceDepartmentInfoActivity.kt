/*
 * Shows one department's counts for a day. _load puts the date in the hint and asks the
 * day-statistics presenter, passing the date and the department org id. The callback turns the
 * model into four rows, or toasts the error.
 */
package com.melsatia.kotlin.attence.info.statistics.department

import com.melsatia.kotlin.attence.AttenceRowListActivity

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_day_list_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInfoInterface

/** A department's ("_department_org_id", titled "_department_title") counts of the day "_date". */
class AttenceDepartmentInfoActivity : AttenceRowListActivity(), ViewAttenceInDayStatisticsListInfoInterface {

    /**
     * This is a getter, so the title is read from the intent each time it is used. A missing extra
     * gives an empty title.
     */
    override val _activity_title: String
        get() = intent.getStringExtra("_department_title") ?: ""

    override fun _load() {
        _show_hint(intent.getStringExtra("_date"))
        _presenter_attence_statistics_day_list_info(this)._get_attence_in_day_statistics_list_info(
                intent.getStringExtra("_date"), intent.getStringExtra("_department_org_id"))
    }

    override fun _get_attence_in_day_statistics_list_info(_result: Boolean, _interface_name: String,
                                                          _model: AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel?, _error: String?) {
        // A success that comes with a null model is handled as a failure, and _error is toasted.
        if (_result && _model != null) {
            // The first row reads present over expected: for example, zc_count 18 and yd_count 20
            // show 18/20. A null count prints as null.
            _show_rows(listOf(listOf("实到/应到", "${_model.zc_count}/${_model.yd_count}"), listOf("未打卡", "${_model.wdk_count}"),
                    listOf("迟到", "${_model.cd_count}"), listOf("请假", "${_model.qj_count}")))
        } else {
            _hzkj_toast_error(this, _error)
        }
    }
}
