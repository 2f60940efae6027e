package com.melsatia.kotlin.attence.list.attence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global.get_branch_name
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global.get_user_phone
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread

/**
 * "_upload_attence_exception": with _is_show_snack true (no Wi-Fi of the kindergarten found) the
 * screen's snackbar asks "检测到您无法打卡，是否上报？"; its 上报 sends what the fragment found
 * (the Wi-Fi searched for and seen) as an exception of type "3". With false the snackbar goes.
 */
class UploadAttenceExceptionReceiver(val _activity: AttenceListActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, _intent: Intent?) {
        val _snack_bar = _activity._snack_bar ?: return
        if (_intent?.getBooleanExtra("_is_show_snack", false) == true) {
            if (!_activity._snack_show) {
                _activity._snack_show = true
                _snack_bar.setAction("上报") {
                    val _fragment = _activity._attence_list_fragment_model
                    ExceptionHzUploadThread._add_data("3",
                            "${get_kinder_name()}-${get_branch_name()}-${get_user_name()}-${get_user_phone()}考勤异常(无法打卡)",
                            "${_fragment?._wifi_exception ?: ""}\n${_fragment?._gps_exception ?: ""}")
                    _activity._snack_show = false
                    _hzkj_toast(_activity, "上报成功")
                }
                _snack_bar.show()
            }
        } else {
            _activity._snack_show = false
            _snack_bar.dismiss()
        }
    }
}
