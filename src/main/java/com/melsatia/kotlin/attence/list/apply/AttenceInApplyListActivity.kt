/*
 * Shows the attendance apply screen, which for now only sets its title and shows a "not yet open"
 * toast when it is created. Its two bottom buttons either close it or switch to the statistics
 * screen. The shared _is_finish flag is cleared in onCreate and set in finish, so other code can
 * tell whether an instance is open.
 */
package com.melsatia.kotlin.attence.list.apply

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.attence.list.statistics.AttenceInStatisticsListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast

import org.jetbrains.anko.internals.AnkoInternals

class AttenceInApplyListActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * False from onCreate until finish runs; it is kept in the companion, so it is shared by
         * every instance.
         */
        var _is_finish = true
    }

    /**
     * 界面标题
     * */
    private val _activity_title = "申请"

    /**
     * 生命周期回调
     * @param savedInstanceState:回调数据
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _is_finish = false

        //界面初始化
        _init_view()
    }

    /**
     * 界面初始化
     * */
    private fun _init_view() {
        _init_action(R.layout.activity_attence_in_apply_list_layout_kt)
        (findViewById(R.id._action_title) as TextView).text = _activity_title
        // Shown on every create, since this screen has no content of its own yet.
        _hzkj_toast(this, "功能暂未开放，敬请期待")
    }

    /**
     * 按钮点击事件接口
     * @param _view:被点击的组件
     * */
    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._attence_apply_list_bottom_attence -> {
                finish()
            }

            R.id._attence_apply_list_bottom_statistics -> {
                // The statistics screen is started before this one finishes, so the switch
                // replaces this screen instead of returning to it.
                AnkoInternals.internalStartActivity(this, AttenceInStatisticsListActivity::class.java, arrayOf())
                finish()
            }
        }
    }

    /**
     * 设置界面获取用户权限
     */
    override fun _set_user_permission(): Array<String> {
        // An empty array means this screen asks for no runtime permissions.
        return arrayOf()
    }

    /**
     * 界面获取app用户的权限的回调
     */
    override fun _get_user_permission() {

    }

    /**
     * 结束界面之前的回调
     */
    override fun finish() {
        super.finish()
        // Set after super.finish, so it becomes true on every path that closes this screen.
        _is_finish = true
    }
}
