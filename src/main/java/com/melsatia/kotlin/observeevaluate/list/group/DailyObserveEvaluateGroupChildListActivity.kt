/*
 * Shows the evaluations of one group, using a list fragment that the layout declares. onCreate
 * stores the group id from the intent in the companion before the layout is built, and the
 * fragment reads that id for every request. A receiver listens for "_refresh_eva_group_child_list"
 * and asks the fragment to reload. The receiver is unregistered once, by whichever of finish or
 * onDestroy runs first. The add button opens AddDailyEvalActivity with the term and class from
 * DailyObserveEvaListActivity's statics and this group id.
 */
package com.melsatia.kotlin.observeevaluate.list.group

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaListActivity
import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity
import com.melsatia.org.R
import com.melsatia.org.util.BroadCastUtil

import org.jetbrains.anko.startActivity

class DailyObserveEvaluateGroupChildListActivity : BaseActivity(), View.OnClickListener {
    companion object Companion {
        /**
         * Static so the fragment can read it without a reference to this activity. It is empty
         * when the extra is absent, and any later instance overwrites it.
         */
        var _group_id = ""
    }
    var _fragment: DailyObserveEvaluateGroupChildListFragment? = null
    /**
     * True while the receiver is registered. The first unregister clears it, so the second
     * lifecycle callback skips a duplicate unregister.
     */
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before _init_view, because the fragment's requests read this value.
        _group_id = intent.getStringExtra("_group_id") ?: ""

        _init_view()
        _init_br()
    }

    fun _init_view() {
        _init_action(R.layout.activity_daily_observe_eva_group_child_list_layout_kt)

        findViewById<TextView>(R.id._action_title).text = intent?.getStringExtra("_group_name") ?: "案例集列表"

        // The layout must hold this fragment id with this exact type, otherwise the hard cast
        // throws here.
        _fragment = supportFragmentManager.findFragmentById(R.id._observe_group_child_list_fragment) as DailyObserveEvaluateGroupChildListFragment
    }

    fun _init_br() {
        // Receiving this action calls the fragment's refresh directly, without the pull-to-refresh
        // animation.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_eva_group_child_list", _br_eva_list)
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            // Term, class and class name come from DailyObserveEvaListActivity's statics, so that
            // screen must have set them first.
            R.id._observe_group_child_list_add ->
                startActivity<AddDailyEvalActivity>("_term_id" to DailyObserveEvaListActivity._term_id,
                        "_class_id" to DailyObserveEvaListActivity._class_id,
                        "_class_name" to DailyObserveEvaListActivity._class_name,
                        "_group_id" to _group_id)
        }
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_list)
        }
        super.onDestroy()
    }

    /**
     * Property initializers run when the object is constructed, so this is non-null by the time
     * onCreate registers it.
     */
    private val _br_eva_list = object : BroadcastReceiver(){
        override fun onReceive(_context: Context, _intent: Intent) {
            _fragment?._get_refresh_data()
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
