/*
 * Shows the app's version and the server's version, and gives each row a tap handler that only
 * reports update status as a toast. _init_view sets the layout through _init_action before any
 * view lookup. It then fills the app version from VersionUtil and the server version from
 * _get_hz_interface. get_server_version_update decides whether the update hint shows and which
 * message the server row gives.
 */
package com.melsatia.kotlin.version

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.icp.IcpWebActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global.get_server_version_update
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.ui.version.VersionUtil
import org.jetbrains.anko.startActivity

class VersionActivity : BaseActivity(), View.OnClickListener {

    override fun _get_user_permission() = Unit
    /**
     * Returns an empty array, so this screen names no permissions.
     */
    override fun _set_user_permission(): Array<String> = Array(0){""}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view(){
        // Must run first, because the views looked up below exist only after this layout is set.
        this._init_action(R.layout.activity_version_layout_kt)
        // - TITLE
        val _title = this.findViewById<TextView>(R.id._action_title)
        _title.text = "版本信息"
        val _app_version_util = VersionUtil.getIns(this)
        val _app_version = _app_version_util._get_version()
        // - APP VERSION NUMBER
        val _app_num = this.findViewById<TextView>(R.id._version_app_number)
        _app_num.text = _app_version._version_name
        // - SERVER VERSION NUMBER - NEED UPDATE
        val _need_update = get_server_version_update()
        // Both branches set the hint's visibility and attach a listener, so the hint and the
        // server row's message always follow the current flag. When the flag is true, the row asks
        // the user to contact support for a server upgrade. Otherwise it says the server is up to
        // date.
        if(_need_update){
            val _update_tips = this.findViewById<TextView>(R.id._version_server_hint)
            _update_tips.visibility = View.VISIBLE
            val _server_layout = this.findViewById<RelativeLayout>(R.id._version_server_layout)
            _server_layout.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    _hzkj_toast(this@VersionActivity, "当前有新的服务版本，请联系客服人员进行服务升级")
                }
            })
        }else{
            val _update_tips = this.findViewById<TextView>(R.id._version_server_hint)
            _update_tips.visibility = View.GONE
            val _server_layout = this.findViewById<RelativeLayout>(R.id._version_server_layout)
            _server_layout.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    _hzkj_toast(this@VersionActivity, "当前已是最新服务版本")
                }
            })
        }
        // - APP UPDATE
        val _app_layout = this.findViewById<RelativeLayout>(R.id._version_app_layout)
        // The app row always reports that the app is current, because no version comparison is
        // made here.
        _app_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                _hzkj_toast(this@VersionActivity, "当前已是最新APP版本")
            }
        })
        // - SERVER VERSION
        val _server_number = this.findViewById<TextView>(R.id._version_server_number)
        // The server version shown is whatever _get_hz_interface returns for the key
        // _ca_kinder_version.
        val _service_version = _get_hz_interface("_ca_kinder_version")
        _server_number.text = _service_version
    }

    override fun onClick(_view: View?) {
        // Only the _version_icp view is handled; a tap on any other view, or a null view, does
        // nothing.
        when(_view?.id){
            R.id._version_icp -> startActivity<IcpWebActivity>()
        }
    }
}
