/*
 * Shows the temperature-record list screen: onCreate runs the base setup, binds the layout through
 * _init_action and puts the fixed title string into the title TextView. It asks for no runtime
 * permissions.
 */
package com.melsatia.kotlin.temperature.list

import android.os.Bundle
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

//描述：测温列表界面
class TemperatureListActivity : BaseAllNoAutoActivity() {

    /**
     * 绑定APP标题
     */
    private val _activity_title: String = "我的记录"

    /**
     * 创建界面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The base activity must finish its own setup before _init_view binds the layout and looks
        // up views.
        super.onCreate(savedInstanceState)
        //初始化界面
        _init_view()
    }

    /**
     * 初始化界面
     */
    private fun _init_view() {
        //绑定布局文件
        _init_action(R.layout.activity_temperature_list_layout_kt)
        //初始化标题
        val _action_title: TextView = findViewById(R.id._action_title)
        _action_title.text = _activity_title
    }

    /**
     * 获取权限
     */
    override fun _get_user_permission() {}

    /**
     * 申请权限
     */
    override fun _set_user_permission(): Array<String> {
        // An empty array means this screen requests no runtime permissions.
        return arrayOf()
    }

}
