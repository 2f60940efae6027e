/*
 * Shows today's attendance rows in a refreshable list and decides whether clocking in is allowed
 * by matching configured WIFI access points against the device. A refresh asks for today's shift
 * list; if it comes back empty, the normal attendance list is loaded instead with one extra locked
 * row added. Either list callback installs a fresh adapter and then requests the attendance
 * settings, which are split into WIFI and site entries. The WIFI entries are checked first against
 * the connected BSSID and then against scan results gathered by a broadcast receiver. A match
 * pushes the setting id and an enabled state into the adapters and broadcasts that the photo step
 * can be hidden; otherwise a delayed check disables clocking and broadcasts an exception notice,
 * with shared flags tying these asynchronous steps together.
 */
package com.melsatia.kotlin.attence.list.attence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_normal_list
import hzkj.hzkj_data_library.base.global._presenter_attence_out_permission_info
import hzkj.hzkj_data_library.base.global._presenter_attence_result
import hzkj.hzkj_data_library.base.global._presenter_attence_setting_list
import hzkj.hzkj_data_library.base.global._presenter_attence_shift_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceNormalListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceOutPermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceSettingListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceShiftListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.Date

import org.jetbrains.anko.doAsync

class AttenceListFragment : RecyclerFragment(),
        ViewAttenceSettingListInterface,
        ViewAttenceOutPermissionInfoInterface,
        ViewAttenceShiftListInterface,
        ViewAttenceNormalListInterface,
        ViewBaseResultInterface
{
    private var _load_gps = false
    // Set to true whenever scan data has been examined, even if a match was already found;
    // _init_fail reads it to tell "scanned, no match" apart from "not scanned yet".
    private var _load_wifi = false
    // Parsed from the permission response and passed as the third argument of every
    // _update_attence call.
    private var _out_attence = false
    // Becomes true on the first WIFI match and is reset on each settings load; it stops
    // _get_wifi_data from matching again and keeps the match broadcasts from being sent twice.
    var _result_location = false
    // Tracks whether _br_wifi is registered, so unregisterReceiver is only called on a registered
    // receiver, because Android throws IllegalArgumentException otherwise.
    private var _br_tag = false

    private var _page: Int = 1

    private var _wifi_manager: WifiManager? = null

    // Held in the companion object, so these values are shared by every instance of the fragment.
    companion object {
        var _lat: Double = 0.0
        var _lng: Double = 0.0
        var _address: String = ""
    }

    private var _adapter_normal: AttenceNormalListAdpater? = null
    private var _adapter_shift: AttenceShiftListAdpater? = null
    var _wifi_state = 0
    var _gps_state = 0
    private var _while_update_time: Boolean = true
    // Settings entries whose type is "site".
    val _list_gps = arrayListOf<AttenceSettingListModel.MsgModel.ObjModel>()
    // Settings entries whose type is "wifi"; each entry's address is compared with BSSID strings.
    val _list_wifi = arrayListOf<AttenceSettingListModel.MsgModel.ObjModel>()
    // Id of the last matched WIFI entry, handed to each newly built adapter so a rebuilt list
    // keeps the match.
    private var _setting_id = ""
    var _gps_exception = ""
    // Text listing the target and scanned BSSIDs; it is appended to on every scan pass and cleared
    // only when the settings load again.
    var _wifi_exception = ""

    var _connected_wifi_bssid: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Asks for the out-attendance permission, then starts the refresh layout.
    override fun _get_data() {
        _presenter_attence_out_permission_info(this)._get_attence_out_permission_info()
        _smart_layout.autoRefresh()
    }


    // Issues the same request as _get_refresh, so code outside the fragment can reload the list.
    fun _refresh_data() {
        _presenter_attence_shift_list(this)._get_attence_shift_list(DateFormatUtil()._get_time_3(Date()))
    }

    override fun _get_refresh() {
        _presenter_attence_shift_list(this)._get_attence_shift_list(DateFormatUtil()._get_time_3(Date()))
    }

    // Empty, so the list does no paging.
    override fun _get_load() {}

    override fun _get_refresh_time(): Int {
        return 800
    }

    override fun _get_load_time(): Int {
        return 0
    }

    // parseBoolean gives true only for "true", ignoring case, so any other text or a null obj
    // gives false; a failed response leaves the previous value in place.
    override fun _get_attence_out_permission_info(_result: Boolean,
                                                  _interface_name: String,
                                                  _model: AttenceOutPermissionInfoModel.MsgModel?,
                                                  _error: String?)
    {
        if (_result) {
            _out_attence = _model?.obj?.let { java.lang.Boolean.parseBoolean(it) }  ?: false
        }
    }

    // Either clock-in endpoint shows "clock-in succeeded", and any other success shows "clock-in
    // update succeeded"; every success reloads the shift list so the rows reflect the new state. A
    // null message on failure prints as "null".
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?,
                                  _other: HashMap<String, Any>?)
    {
        if (_result) {
            when (_interface_name) {
                "/api/attendance/addStaffIoAjax",
                "/api/attendance/icd/addStaffIoAjax"-> {
                    _hzkj_toast(context, "打卡成功")
                }

                else-> {
                    _hzkj_toast(context, "更新打卡成功")
                }
            }

            _presenter_attence_shift_list(this)._get_attence_shift_list(DateFormatUtil()._get_time_3(Date()))
        } else {
            _hzkj_toast_error(context, _message.toString())
        }
    }

    override fun _get_attence_shift_list(_result: Boolean,
                                         _interface_name: String,
                                         _model: ArrayList<AttenceListModel.MsgModel.ObjModel>,
                                         _error: String?,
                                         _page: Int?,
                                         _refresh: Boolean?,
                                         _other: HashMap<String, Any>?)
    {
        // _result is not checked, so a failed or empty response falls through to the normal
        // attendance list.
        if (_model.size > 0)
        {
            _data_error.visibility = View.GONE

            activity?.let {
                // A new adapter is built for every response rather than updated, so it needs the
                // current _setting_id right after it is attached.
                _adapter_shift = AttenceShiftListAdpater(
                        _presenter_attence_result(this@AttenceListFragment),
                        it,
                        _model,
                        R.layout.fragment_attence_shift_list_layout
                )
                _recycler_view.adapter = _adapter_shift
                _adapter_shift?._update_setting_id(_setting_id)
                _get_update_time()

                // 获取配置信息
                _presenter_attence_setting_list(this@AttenceListFragment)._get_attence_setting_list()
            }
        }
        else
        {
            // 获取普通考勤
            _presenter_attence_normal_list(this@AttenceListFragment)._get_attence_normal_list(DateFormatUtil()._get_time_3(Date()))
        }
    }

    override fun _get_attence_normal_list(_result: Boolean,
                                         _interface_name: String,
                                         _model: ArrayList<AttenceListModel.MsgModel.ObjModel>,
                                         _error: String?,
                                         _page: Int?,
                                         _refresh: Boolean?,
                                         _other: HashMap<String, Any>?)
    {
        // _result is not checked here either; the list is shown whatever came back.
        _data_error.visibility = View.GONE

        activity?.let {
            // A placeholder row with is_lock = "yes" is added to the received list itself, so even
            // an empty response produces one row.
            val _list_model = AttenceListModel.MsgModel.ObjModel()
            _list_model.is_lock = "yes"

            _model.add(_list_model)
            // _adapter_shift is not cleared here, so later _update_attence calls reach both
            // adapters, while only the one attached to the recycler is shown.
            _adapter_normal = AttenceNormalListAdpater(
                    _presenter_attence_result(this@AttenceListFragment),
                    it,
                    _model,
                    R.layout.fragment_attence_normal_list_layout
            )

            _recycler_view.adapter = _adapter_normal
            _adapter_normal?._update_setting_id(_setting_id)
            _get_update_time()
            // 获取配置信息
            _presenter_attence_setting_list(this@AttenceListFragment)._get_attence_setting_list()
        }
    }

    fun _get_update_time() {
        doAsync { }
    }

    // Runs on the main thread 3000 ms later; every scan pass schedules another check.
    private fun _init_fail() {
        Handler(Looper.getMainLooper()).postDelayed({

            // && binds tighter than ||, so this fires when no WIFI entries exist, or when scan
            // data was seen with no match yet. Example: two entries, _load_wifi true,
            // _result_location false → clocking is disabled; after a match _result_location is
            // true and the list is non-empty → nothing happens.
            if ((!_result_location)&&_load_wifi || _list_wifi.size == 0) {
                _adapter_shift?._update_attence(false, "", _out_attence)
                _adapter_normal?._update_attence(false, "", _out_attence)

                activity?.sendBroadcast(Intent("_hide_attence_photo").putExtra("_type", 0))
                activity?.sendBroadcast(Intent("_upload_attence_exception").putExtra("_is_show_snack", true))
            }

        }, 3000)
    } 



    // Fast path that uses the currently connected access point, falling back to a scan only when
    // it does not match.
    fun _check_connected_wifi() {
        _wifi_manager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

        if (_wifi_manager?.isWifiEnabled == true) {
            // Unregisters any earlier receiver first, so the registration below never happens
            // twice.
            _release_wifi_receiver()
            _connected_wifi_bssid = _wifi_manager?.connectionInfo?.bssid?.trim()

            var wifi_setting = false
            for (int in 0.._list_wifi.size - 1) {
                // An exact string comparison of the configured address against the trimmed BSSID.
                if (_list_wifi[int].address == _connected_wifi_bssid) {
                    _setting_id = _list_wifi[int].id.toString()
                    _adapter_shift?._update_setting_id(_list_wifi[int].id.toString())
                    _adapter_shift?._update_attence(true, _list_wifi[int].id.toString(), _out_attence)

                    _adapter_normal?._update_setting_id(_list_wifi[int].id.toString())
                    _adapter_normal?._update_attence(true, _list_wifi[int].id.toString(), _out_attence)

                    if (!_result_location) {
                        activity?.sendBroadcast(Intent("_hide_attence_photo").putExtra("_type", 1))
                        activity?.sendBroadcast(Intent("_upload_attence_exception").putExtra("_is_show_snack", false))
                    }

                    _result_location = true
                    wifi_setting = true
                    break
                }
            }

            if (!wifi_setting) {
                _br_tag = true
                // The receiver stays registered after a match; it is released on the next call or
                // in onDestroyView.
                activity?.registerReceiver(_br_wifi, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
                _wifi_manager?.startScan()

                // Reads whatever scan results are already cached, without waiting for the new scan
                // to finish.
                _get_wifi_data()
            }
        } else {
            // Records "target WIFI: user has not turned on WIFI", and the toast asks the user to
            // turn on WIFI and location.
            _wifi_exception = "目标WIFI：用户未打开WIFI\n"

            _release_wifi_receiver()
            _hzkj_toast(activity, "请打开您的WIFI和定位")
        }
    }

    // Guarded by _br_tag, so calling it repeatedly is harmless.
    private fun _release_wifi_receiver() {
        if (_br_tag) {
            _br_tag = false
            activity?.unregisterReceiver(_br_wifi)
        }
    }

    private fun _init_wifi() {
        _wifi_manager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (_wifi_manager?.isWifiEnabled == true) {
            _br_tag = true
            activity?.registerReceiver(_br_wifi, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            _wifi_manager?.startScan()

            _get_wifi_data()
        } else {
            _wifi_exception = "目标WIFI：用户未打开WIFI\n"

            _br_tag = false
            _hzkj_toast(activity, "请打开您的WIFI和定位")
        }
    }

    override fun _get_attence_setting_list(_result: Boolean,
                                           _interface_name: String,
                                           _model: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>,
                                           _error: String?,
                                           _page: Int?,
                                           _refresh: Boolean?,
                                           _other: HashMap<String, Any>?)
    {
        // A successful response with no "wifi" entries skips the WIFI check and runs _init_fail.
        // An empty or failed response goes straight to the delayed failure check.
        if (_result && _model.size > 0) {
            _list_wifi.clear()
            _list_gps.clear()
            _wifi_exception = ""
            // Resetting the flag lets a new settings load match again from scratch.
            _result_location = false
            for (int in 0.._model.size - 1) {
                if (_model[int].type == "wifi") {
                    // The lists are cleared above, so each load replaces the earlier entries.
                    _list_wifi?.add(_model[int])
                }

                if (_model[int].type == "site") {
                    _list_gps?.add(_model[int])
                }
            }

            if (_list_wifi.size > 0) {
               _check_connected_wifi()
            } else {
                _init_fail()
            }
        } else {
            _init_fail()
        }
    }

    // Each SCAN_RESULTS_AVAILABLE broadcast runs the matching again while the receiver stays
    // registered.
    private val _br_wifi = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            if (_intent?.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                _get_wifi_data()
            }
        }
    }

    private fun _get_wifi_data() {
        // Set before the early return, so _init_fail knows scan data was seen even after a match.
        _load_wifi = true

        if (_result_location) return

        val _scan_results = _wifi_manager?.scanResults
        val _list_model = ArrayList<ScanResult?>()
        for (int in 0..(_scan_results?.size ?: 0) - 1) {
            _list_model?.add(_scan_results?.get(int))
        }

        _hzkj_log("-------------------------------------")

        if (_list_model.size > 0) {
            // The outer loop walks configured entries and the inner one walks scan results; break
            // leaves only the inner loop, so a later configured entry that also matches overwrites
            // _setting_id, while the broadcasts are not sent again.
            for (int in 0.._list_wifi.size - 1) {
                for (int_1 in 0.._list_model.size - 1) {
                    _hzkj_log(_list_model[int_1]?.SSID)

                    if (_list_wifi?.get(int)?.address == _list_model[int_1]?.BSSID) {
                        _setting_id = _list_wifi[int].id.toString()
                        _adapter_shift?._update_setting_id(_list_wifi[int].id.toString())
                        _adapter_shift?._update_attence(true, _list_wifi[int].id.toString(), _out_attence)

                        _adapter_normal?._update_setting_id(_list_wifi[int].id.toString())
                        _adapter_normal?._update_attence(true, _list_wifi[int].id.toString(), _out_attence)

                        if (!_result_location) {
                            activity?.sendBroadcast(Intent("_hide_attence_photo").putExtra("_type", 1))
                            activity?.sendBroadcast(Intent("_upload_attence_exception").putExtra("_is_show_snack", false))
                        }

                        _result_location = true
                        break
                    }
                }
            }
        }

        if (_list_wifi.size > 0) {
            // For example, targets AA and BB with scanned CC add "目标WIFI：AA,BB,\n搜索WIFI：CC," to
            // the text.
            _wifi_exception += "目标WIFI："
            for (int in 0.._list_wifi.size - 1) {
                _wifi_exception += "${_list_wifi[int].address},"
            }
            _wifi_exception += "\n搜索WIFI："
            for (int in 0.._list_model.size - 1) {
                _wifi_exception += "${_list_model[int]?.BSSID?:""},"
            }
        } else {
            // Records that the kindergarten has no WIFI attendance set up; it replaces the text
            // instead of appending to it.
            _wifi_exception = "目标WIFI：当前幼儿园未设置WIFI考勤"
        }

        // Called even after a match; the delayed check then does nothing as long as WIFI entries
        // exist.
        _init_fail()
    }

    // Releases the scan receiver before the view goes away; a pending delayed check can still run
    // afterwards, but it reaches the activity only through safe calls.
    override fun onDestroyView() {
        _while_update_time = false
        if (_br_tag) {
            _br_tag = false
            activity?.unregisterReceiver(_br_wifi)
        }

        super.onDestroyView()
    }

}
