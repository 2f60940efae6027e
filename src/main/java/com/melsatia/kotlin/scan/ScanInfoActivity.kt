/*
 * Handles the result of a QR or bar code scan by parsing its text as JSON into a ScanInfoModel and
 * branching on its code. An "elk" code stores the room id and opens a WebSocket login, while
 * "scan_upload" and "disinfection" open other screens. The activity overrides hooks of
 * ZxingScanActivity for layout, view setup, scan results and light readings. _base_light holds the
 * torch state that the one-time light check and the click toggle both read and update.
 */
package com.melsatia.kotlin.scan

import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.melsatia.kotlin.disinfect.list.scan.area.DisinfectScanAreaListActivity
import com.melsatia.kotlin.scan.upload.ScanUploadActivity
import com.melsatia.org.R
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFactory

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._set_scan_elk_id
import hzkj.hzkj_data_library.base.properties._get_socket_url
import hzkj.hzkj_data_library.data.entity.ekinder.scan.ScanInfoModel
import hzkj.hzkj_data_library.ui.nio.LoginWebSocketListener

import kotlinx.android.synthetic.main.activity_scan_kt_layout.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.network.parser.json.JsonUtil
import qqkj.qqkj_library.zxing.ZxingScanActivity

class ScanInfoActivity : ZxingScanActivity(), View.OnClickListener {

    /**
     * title
     */
    private val _activity_title = "扫一扫"

    /**
     * anim
     */
    private var _animation: Animation? = null

    /**
     * true:已处理过灯光检测结果
     */
    private var _auto_result = false

    /**
     * true:灯光已打开
     */
    private var _base_light = false

    /**
     * Set only when an "elk" code is scanned and disconnected in onDestroy; otherwise it stays
     * null.
     */
    private var _web_socket: WebSocket? = null

    override fun _get_scan_result(_scan_result: String?) {
        // Null or empty results return without any toast.
        if (_scan_result.isNullOrEmpty()) return

        _hzkj_log(_msg = "_scan_json:$_scan_result")

        try {
            // A parse failure or a failed cast lands in the catch and shows the unsupported-code
            // toast. Valid JSON with any other code matches no branch and does nothing.
            val _scan_model = JsonUtil.getIns()._get_json_to_object(_scan_result, ScanInfoModel()) as ScanInfoModel

            when (_scan_model.code) {
                "elk" -> {
                    // A missing room id is stored as an empty string before the socket connects.
                    _set_scan_elk_id(_scan_model.params?.room ?: "")
                    _init_web_scoket()
                    _hzkj_toast(_context = this@ScanInfoActivity, _msg = "正在为您登录网页端...")
                }
                "scan_upload" -> {
                    // A missing token is passed on as an empty string.
                    startActivity<ScanUploadActivity>("_token" to (_scan_model.params?.token ?: ""))
                }
                "disinfection" -> {
                    startActivity<DisinfectScanAreaListActivity>("_scan_model" to _scan_model)
                }
            }
        } catch (e: Exception) {
            _hzkj_toast(_context = this@ScanInfoActivity, _msg = "暂不支持该二维码/条形码")
        }
    }

    override fun _set_content_view() {

        // The window feature has to be requested before setContentView, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)

        setContentView(R.layout.activity_scan_kt_layout)

        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun _get_light_result(_light_sensor: Boolean, _light: Boolean) {
        // Only the first light reading acts, so later sensor callbacks cannot override what the
        // user toggled.
        if (_auto_result) return

        _auto_result = true
        // The torch turns on automatically only when a sensor exists and reports darkness. For
        // example, sensor true and light false turns the torch on with the label "关闭灯光", and every
        // other pair leaves it off.
        if (_light_sensor && !_light) {
            _get_scan_light_open()
            _base_light = true
            _scan_light_txt.text = "关闭灯光"
        } else {
            _base_light = false
            _scan_light_txt.text = "轻触照亮"
        }
    }

    override fun onClick(_view: View?) {
        when (_view) {
            _scan_light_txt, _scan_light -> {
                // Each tap flips the torch, and the label always shows the action the next tap
                // will take.
                if (_base_light) {
                    _get_scan_light_close()
                    _base_light = false
                    _scan_light_txt.text = "轻触照亮"
                } else {
                    _get_scan_light_open()
                    _base_light = true
                    _scan_light_txt.text = "关闭灯光"
                }
            }
        }
    }

    private fun _init_web_scoket() {
        // Uses a 10,000 ms connect timeout. connectAsynchronously returns at once, and
        // LoginWebSocketListener handles the login exchange.
        _web_socket = WebSocketFactory()
                .createSocket(_get_socket_url(), 1000 * 10)
                .setFrameQueueSize(5)
                .setMissingCloseFrameAllowed(false)
                .addListener(LoginWebSocketListener(_context = this@ScanInfoActivity))
                .connectAsynchronously()
    }

    override fun _init_view() {
        _action_title.text = _activity_title

        _animation = AnimationUtils.loadAnimation(this@ScanInfoActivity, R.anim.scan)
        _animation?.fillAfter = false
        _scan_anmi_bg.startAnimation(_animation)
    }

    override fun finish() {
        super.finish()
        // Stops the looping scan-line animation once the activity is finishing.
        _animation?.cancel()
    }

    override fun onDestroy() {
        // Closes any open login socket before the activity is torn down.
        _web_socket?.disconnect()
        super.onDestroy()
    }
}
