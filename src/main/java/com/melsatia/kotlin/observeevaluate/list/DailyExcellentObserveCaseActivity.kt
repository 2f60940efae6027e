/*
 * Lets the user filter excellent evaluation cases by template and then by item, and passes the
 * chosen filters to the hosted DailyExcellentEvaluateListFragment. On create it registers three
 * broadcast receivers and asks the presenter for the condition data. The answer fills two
 * selection lists, each headed by an "all" entry with an empty id. Selections arrive as
 * broadcasts: a template choice resets the item filter and rebuilds the item list from the stored
 * conditions, an item choice changes only the item filter, and a plain refresh reloads the list.
 * The panel holding both lists is shown and hidden from the menu and from its confirm button.
 */
package com.melsatia.kotlin.observeevaluate.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._presenter_daily_excellent_evaluate_condition_list
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.DailyExcellentConditionModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyExcellentEvaConditionListInterface

import java.util.HashMap

class DailyExcellentObserveCaseActivity : BaseActivity(),View.OnClickListener,ViewDailyExcellentEvaConditionListInterface {

    /**
     * Set once in _init_view. The receivers write filters into it and ask it to refresh, so it
     * must exist before any broadcast arrives.
     */
    private var _excellent_fragment : DailyExcellentEvaluateListFragment? = null
    private val _activity_title : String = ""
    /**
     * Kept so the template receiver can pick a template's items without a new request. Until the
     * presenter answers, it is an empty model.
     */
    private var  _condition_model = DailyExcellentConditionModel.MsgModel.ObjModel()
    /**
     * True while the receivers are registered, so that finish and onDestroy unregister them only
     * once.
     */
    private var _br_tag = true

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Receivers are registered after _init_view, so the fragment reference is already set when
        // the first broadcast is handled.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_eva_list",_br_eva_list)
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_tmp_list",_br_tmp_list)
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_item_list",_br_item_list)
        _presenter_daily_excellent_evaluate_condition_list(this)._get_daily_excellent_eva_condition_list_refresh()
    }

    private fun _init_view(){
        //action init
        _init_action(R.layout.activity_daily_excellent_observe_case)
        // fragment init
        _excellent_fragment = supportFragmentManager.findFragmentById(R.id._activity_excellent_eva_fragment) as DailyExcellentEvaluateListFragment
        // view init
        findViewById<TextView>(R.id._action_title).text = "优秀案例"

    }

    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._daily_eva_excellent_select_sure->{
                findViewById<RelativeLayout>(R.id._daily_excellent_eva_select_layout).visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_switch_menu,menu)
        return true
    }

    /**
     * The menu switch toggles the selection panel between shown and hidden, while the confirm
     * button in onClick only hides it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_switch->{
                if (findViewById<RelativeLayout>(R.id._daily_excellent_eva_select_layout).visibility == View.GONE) {
                    findViewById<RelativeLayout>(R.id._daily_excellent_eva_select_layout).visibility = View.VISIBLE
                }
                else{
                    findViewById<RelativeLayout>(R.id._daily_excellent_eva_select_layout).visibility = View.GONE
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun _get_daily_excellent_eva_condition_list(
        _result: Boolean,
        _interface_name: String,
        _model: DailyExcellentConditionModel.MsgModel.ObjModel,
        _error: String?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // _condition_model and _model are the same object, so the "all" entry added below also
        // ends up in the stored tmpList.
        _condition_model = _model
        val model0 = DailyExcellentConditionModel.MsgModel.ObjModel.TmpListModel()
        model0.id = ""
        model0.tmp_name = "全部"
        model0.is_default = true
        _model.tmpList.add(0,model0)

        // The second list starts with only the "all" entry, because its items depend on a template
        // that has not been picked yet.
        findViewById<RecyclerView>(R.id._daily_excellent_eva_select_type_one_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._daily_excellent_eva_select_type_one_recycler).adapter = DailyExcellentEvaTmpListAdpater(this,_model.tmpList,R.layout.activity_store_shop_type_list_item_layout_kt)

        val model = kotlin.collections.ArrayList<DailyExcellentConditionModel.MsgModel.ObjModel.ItemListModel>()
        val model1 = DailyExcellentConditionModel.MsgModel.ObjModel.ItemListModel()
        model1.item_name = "全部"
        model1.is_default = true
        model1.id = ""
        model.add(model1)
        findViewById<RecyclerView>(R.id._daily_excellent_eva_select_type_two_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._daily_excellent_eva_select_type_two_recycler).adapter = DailyExcellentEvaItemListAdapter(this,model,R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    private val _br_eva_list = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _excellent_fragment?._get_refresh_data()
        }
    }

    private val _br_tmp_list = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // If the extra is missing, calling toString on the nullable String gives the text
            // "null", and that text is then used as the template filter.
            val id = _intent?.getStringExtra("_tmp_id").toString()
            _excellent_fragment?._tmp_id = id
            // Clearing the item filter stops the new request from pairing the new template with an
            // item chosen under the previous one.
            _excellent_fragment?._item_id = ""
            _excellent_fragment?._get_refresh_data()

            // 加载itemList
            val model = kotlin.collections.ArrayList<DailyExcellentConditionModel.MsgModel.ObjModel.ItemListModel>()
            val model1 = DailyExcellentConditionModel.MsgModel.ObjModel.ItemListModel()
            model1.item_name = "全部"
            model1.is_default = true
            model1.id = ""
            model.add(model1)

            // Keeps the stored items whose tmp_id equals the chosen id. For example, choosing "3"
            // from items with tmp_ids 3, 5 and 3 yields "all" plus two items. With an empty
            // itemList the range 0..-1 is empty, so only "all" remains.
            for( i in 0.._condition_model.itemList.size - 1){
                if (_condition_model.itemList[i].tmp_id == id){
                    model.add(_condition_model.itemList[i])
                }
            }

            findViewById<RecyclerView>(R.id._daily_excellent_eva_select_type_two_recycler).layoutManager = LinearLayoutManager(this@DailyExcellentObserveCaseActivity)
            findViewById<RecyclerView>(R.id._daily_excellent_eva_select_type_two_recycler).adapter = DailyExcellentEvaItemListAdapter(this@DailyExcellentObserveCaseActivity,model,R.layout.activity_store_shop_type_list_item_layout_kt)
        }
    }

    private val _br_item_list = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // Only the item filter changes here, so the template chosen earlier still applies to
            // the new request.
            _excellent_fragment?._item_id = _intent?.getStringExtra("_item_id").toString()
            _excellent_fragment?._get_refresh_data()
        }
    }

    /**
     * Both finish and onDestroy unregister the receivers behind _br_tag, so whichever runs first
     * does the work and the other skips it.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_list)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_tmp_list)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_item_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_eva_list)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_tmp_list)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_item_list)
        }
        super.onDestroy()
    }
}
