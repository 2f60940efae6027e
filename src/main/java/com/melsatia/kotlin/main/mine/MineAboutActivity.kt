/*
 * Shows the About screen, titled "关于". On creation it shows or hides the version-update hint from
 * get_server_version_update. onClick sends the version, conceal, softserver and ICP ids to their
 * screens. The permission hooks ask for no permissions and do nothing.
 */
package com.melsatia.kotlin.main.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.conceal.ConcealInfoWebActivity
import com.melsatia.kotlin.icp.IcpWebActivity
import com.melsatia.kotlin.softserver.SoftServerInfoWebActivity
import com.melsatia.kotlin.version.VersionActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global.GlobalBaseKt
import hzkj.hzkj_data_library.ui.square.SquareTextView

import org.jetbrains.anko.startActivity

/**
 * 我的关于
 */
class MineAboutActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this._init_view()

        this._load_version_hint()
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_mine_about_kt)

        // _action_title has no safe call, so it must be in the layout passed to _init_action.
        this.findViewById<TextView>(R.id._action_title).text = "关于"
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id.fragment_mine_version -> {
                this.startActivity<VersionActivity>()
            }
            R.id.fragment_mine_conceal -> {
                this.startActivity<ConcealInfoWebActivity>()
            }
            R.id.fragment_mine_softserver -> {
                this.startActivity<SoftServerInfoWebActivity>()
            }
            R.id._about_icp -> {
                this.startActivity<IcpWebActivity>()
            }
        }
    }

    /**
     * Returns an empty array, so this screen requests no runtime permissions.
     */
    override fun _set_user_permission(): Array<out String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    private fun _load_version_hint() {
        val _tag = GlobalBaseKt.get_server_version_update()
        // True shows the hint; false hides it.
        if (_tag) {
            this.findViewById<SquareTextView>(R.id.fragment_mine_version_hint).visibility = View.VISIBLE
        } else {
            this.findViewById<SquareTextView>(R.id.fragment_mine_version_hint).visibility = View.GONE
        }
    }

}
