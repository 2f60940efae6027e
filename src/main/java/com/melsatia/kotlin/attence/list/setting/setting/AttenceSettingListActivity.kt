/*
 * _load asks the setting-list presenter for the branch's attendance settings. The callback shows
 * one row per setting, a kind label beside the address, or toasts the error.
 */
package com.melsatia.kotlin.attence.list.setting.setting

import com.melsatia.kotlin.attence.AttenceRowListActivity

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_setting_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceSettingListInterface

/** The branch's attendance places: Wi-Fi (by BSSID) and sites. */
class AttenceSettingListActivity : AttenceRowListActivity(), ViewAttenceSettingListInterface {

    override val _activity_title = "考勤设置"

    override fun _load() {
        _presenter_attence_setting_list(this)._get_attence_setting_list()
    }

    override fun _get_attence_setting_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>,
                                           _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            // Only a type of exactly wifi shows WIFI. Any other type, null included, is labelled
            // 地点.
            _show_rows(_model.map { listOf(if (it.type == "wifi") "WIFI" else "地点", it.address) })
        } else {
            _hzkj_toast_error(this, _error)
        }
    }
}
