/*
 * Hosts DailyObserveChildEvaluateListFragment for one child and passes it the term and child ids
 * from the launching intent. The first data load starts right away, and the title shows the
 * child's name from the same intent. A "_refresh_eva_list" broadcast reloads the list. The menu's
 * rank item opens EvalInfantRankingWebActivity with the same two ids.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.observeevaluate.web.EvalInfantRankingWebActivity
import com.melsatia.org.R
import com.melsatia.org.util.BroadCastUtil

import org.jetbrains.anko.startActivity

class DailyObserveChildEvaListActivity : BaseActivity() {

    private var _observe_record_fragment : DailyObserveChildEvaluateListFragment? = null
    private val _activity_title : String = ""
    private var _br_tag = true

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_eva_list",_br_eva_list)
    }

    private fun _init_view(){
        //action init
        _init_action(R.layout.activity_daily_observe_child_eva_list)
        // fragment init
        _observe_record_fragment = supportFragmentManager.findFragmentById(R.id._activity_eva_static_web_fragment) as DailyObserveChildEvaluateListFragment
        // view init
        findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_infant_name")
        // data init
        _observe_record_fragment?._term_id = intent.getStringExtra("_term_id")?:""
        // Both ids are set before _get_refresh_data, so the first request can already use them. A
        // missing extra becomes an empty string here.
        _observe_record_fragment?._infant_id = intent.getStringExtra("_infant_id")?:""
        _observe_record_fragment?._get_refresh_data(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.attence_statistics_list_menu,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_rank->{
                // The raw extras are passed here without the empty-string default used in
                // _init_view, so a missing id is sent as null.
                startActivity<EvalInfantRankingWebActivity>(
                    "_term_id" to intent.getStringExtra("_term_id"),
                    "_infant_id" to intent.getStringExtra("_infant_id")
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes the fragment with the same call as the first load in _init_view.
     */
    private val _br_eva_list = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _observe_record_fragment?._get_refresh_data(true)
        }
    }

    /**
     * Unregistering is guarded by _br_tag, so between finish and onDestroy the receiver is
     * unregistered only once.
     */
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
}
