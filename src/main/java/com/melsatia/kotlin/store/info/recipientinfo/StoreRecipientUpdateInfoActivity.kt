/*
 * Shows an existing requisition order so it can be edited, resubmitted or deleted. Each resume
 * reloads the order through the loan-info presenter, and _get_loan_add_info fills the form from
 * the reply. Picker screens send their choices back through broadcast receivers, and those choices
 * update the shared area and person models. Committing checks those models and the goods list
 * against stock and the submit-allowed config flag, then sends one update call. _get_base_result
 * then tells the list screen to refresh and closes this screen. The order id is kept in the
 * companion object, so every instance of this class reads and writes the same value.
 */
package com.melsatia.kotlin.store.info.recipientinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.add.area.StoreLoanAddAreaListActivity
import com.melsatia.kotlin.store.add.person.StoreLoanAddPersonListActivity
import com.melsatia.kotlin.store.add.recipient.StoreRecipientAddListAdapter
import com.melsatia.kotlin.store.add.shop.recipient.StoreRecipientAddShopListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global._presenter_system_config_info
import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.ViewSystemConfigInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class StoreRecipientUpdateInfoActivity:BaseActivity() ,View.OnClickListener, ViewStoreLoanAddInfoInterface,
    ViewBaseResultInterface,ViewSystemConfigInfoInterface{

    /**
     * Holds the server config flag that allows submitting when requested counts exceed stock. It
     * stays false until _get_system_config_info returns a success, so a commit made before that is
     * treated as not allowed.
     */
    private var _can_submit:Boolean=false

    /**
     * Both selections start null and are replaced by picker broadcasts or by the first loaded
     * order; _commit_recipient reads their id and user_id.
     */
    private var _store_recipient_add_area_model:StoreLoanAddAreaListModel.MsgModel.ObjModel?=null
    private var _store_recipient_add_person_model: StoreLoanAddPersonListModel.MsgModel.ObjModel?=null
    private val _activity_title = "领用单详情"

    /**
     * Stays true until the receivers are released, so the release runs only once whichever of
     * _page_finish or onDestroy comes first.
     */
    private var _br_tag =true

    /**
     * "1" is the personal type and "2" is the area type; a value of "2" makes commit require an
     * area id, and the value is sent with the update.
     */
    private var _type_id = "1"
    private val _BR_AREA_NAME = "_store_recipient_update_br_area"
    private val _BR_PERSON_NAME  = "_store_recipient_update_br_person"

    /**
     * Cleared and refilled on every successful load; commit builds its goods payload from this
     * list.
     */
    private var _shop_list_model:ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel> = ArrayList()
    /**
     * Taken from the launch intent, with "" if absent; "0" hides the audit rows and any other
     * value shows them. A commit sets it to "1", which is also the value _get_base_result checks
     * before opening the result screen.
     */
    private var _state = "0"
    /**
     * Lets only the first successful load overwrite the header fields, so later reloads on resume
     * keep the user's edits to type, area, approver and remark.
     */
    private var _first_load = true
    /**
     * Set just before a delete request so _get_base_result can tell a delete reply from a commit
     * reply.
     */
    private var _deleting = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and released once, in _page_finish or onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_AREA_NAME,_store_recipient_add_area_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_PERSON_NAME,_store_recipient_add_person_br)

        // This writes the shared companion value, which the receivers, the presenters and the
        // goods-list screen all read.
        _order_id =  intent.getStringExtra("_param_result_id")
        _state =  intent.getStringExtra("_param_state")?:""
        // Another screen sends this broadcast to ask for a reload of the goods on this order.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_recipient_update_info",_br_shop_recipient_add_info)
        _init_view()
        // The reply arrives in _get_system_config_info and sets _can_submit.
        _presenter_system_config_info(this)._get_system_config_info("ba_pick_understock_is_submit")
    }

    override fun onResume() {

        // Reloads on every resume, including returning from the goods picker, so the goods list
        // always reflects the server.
        _presenter_store_loan_add_info(this)._get_store_recipient_add_info(_order_id)
        super.onResume()
    }
    private fun _init_view(){
        _init_action(R.layout.activity_store_recipient_add_layout_kt)
        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = _activity_title

        val _store_recipient_add_buycart_recycler = findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler)
        _store_recipient_add_buycart_recycler.layoutManager = LinearLayoutManager(this)
        val _store_recipient_add_person_name = findViewById<TextView>(R.id._store_recipient_add_person_name)
        _store_recipient_add_person_name?.text = _user_name
        // A missing state extra gives "", which takes the else branch and shows the audit state
        // and suggestion rows.
        if(_state == "0"){
            val _store_recipient_add_audit_state_rel =
                findViewById<RelativeLayout>(R.id._store_recipient_add_audit_state_rel)
            _store_recipient_add_audit_state_rel.visibility = View.GONE
            val _store_recipient_add_audit_suggest_rel =
                findViewById<RelativeLayout>(R.id._store_recipient_add_audit_suggest_rel)
            _store_recipient_add_audit_suggest_rel.visibility = View.GONE
            val _store_recipient_add_commit = findViewById<Button>(R.id._store_recipient_add_commit)
            _store_recipient_add_commit.text = "提交申请"
        }else{
            val _store_recipient_add_audit_state_rel =
                findViewById<RelativeLayout>(R.id._store_recipient_add_audit_state_rel)
            _store_recipient_add_audit_state_rel.visibility = View.VISIBLE
            val _store_recipient_add_audit_suggest_rel =
                findViewById<RelativeLayout>(R.id._store_recipient_add_audit_suggest_rel)
            _store_recipient_add_audit_suggest_rel.visibility = View.VISIBLE
            val _store_recipient_add_commit = findViewById<Button>(R.id._store_recipient_add_commit)
            _store_recipient_add_commit.text = "重新提交申请"
        }

        // The form starts as the personal type with the area row hidden; the first load may switch
        // it to the area type.
        val _store_recipient_add_type_name = findViewById<TextView>(R.id._store_recipient_add_type_name)
        _store_recipient_add_type_name.text = "个人"

        val _store_recipient_add_area_rel = findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel)
        _store_recipient_add_area_rel.visibility = View.GONE
        // Tapping the type label pops up a two-entry menu whose ids "2" and "1" become _type_id
        // through _load_menu.
        findViewById<TextView>(R.id._store_recipient_add_type_name).setOnClickListener{
            _load_menu(arrayListOf(MenuListModel("2","场地"),MenuListModel("1","个人")),findViewById(R.id._store_recipient_add_type_name))
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id._store_recipient_add_commit ->{
                // Disabled to stop repeat taps; every failing check in _commit_recipient and a
                // failed server reply turn it back on.
                findViewById<Button>(R.id._store_recipient_add_commit).isClickable = false
                _state = "1"
                _commit_recipient()
            }
            R.id._store_recipient_add_audit_rel ->
            {
                if(_store_recipient_add_person_model != null){
                    _store_recipient_add_person_model?.let {
                        // Passes the current approver so the picker can show it, and passes
                        // _BR_PERSON_NAME so the picker replies to _store_recipient_add_person_br.
                        startActivity<StoreLoanAddPersonListActivity>(
                            "_check_type" to "pick_check",
                            "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME,
                            "_store_add_type_person_model" to it
                        )
                    }
                }else{
                    startActivity<StoreLoanAddPersonListActivity>(
                        "_check_type" to "pick_check",
                        "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME
                    )
                }
            }
            R.id._store_recipient_add_buycart_rel ->
            {
                // The goods picker works on this order id, so it is not opened without one.
                if(_order_id.isNullOrEmpty()){
                    _hzkj_toast_error(this,"单号错误，请联系管理")
                    return
                }
                startActivity<StoreRecipientAddShopListActivity>("_param_order_id" to _order_id)
            }
            R.id._store_recipient_add_area_rel ->{
                if(_store_recipient_add_area_model != null){
                    _store_recipient_add_area_model?.let {
                        // The area picker replies through _BR_AREA_NAME to
                        // _store_recipient_add_area_br.
                        startActivity<StoreLoanAddAreaListActivity>("_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME,"_store_add_type_area_model" to it)
                    }
                }else{
                    startActivity<StoreLoanAddAreaListActivity>("_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME)
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: area (only for type "2"), then approver, then that at least one
     * goods group exists. The first check that fails re-enables the button and shows a toast.
     */
    fun _commit_recipient(){
        if(_type_id == "2" && _store_recipient_add_area_model?.id.isNullOrEmpty()){
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
            _hzkj_toast_error(this,"请选择领用场地")
            return
        }
        if(_store_recipient_add_person_model?.user_id.isNullOrEmpty()){
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
            _hzkj_toast_error(this,"请选择向谁申请")
            return
        }
        if(_shop_list_model.size == 0){
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
            _hzkj_toast_error(this,"请至少选择一件领用物品")
            return
        }
        val _param = JSONArray()
        // set when any requested quantity exceeds the available stock
        var _red_number = false
        // Flattens every spec of every goods group into one goods_id and goods_cnt entry. A null
        // count counts as 0 in the stock check, so goods_cnt "5" with handy_cnt "3" flags the
        // order, while "3" against "3" does not.
        for (i in _shop_list_model.indices) {
            val _goods_list = _shop_list_model[i]
            for(j in _goods_list.spec_goods.indices){
                val spec_goods_list = _goods_list.spec_goods[j]
                if((spec_goods_list.goods_cnt?.toInt()?:0) > (spec_goods_list.handy_cnt?.toInt() ?: 0)){
                    _red_number = true
                }
                _param.put(JSONObject(mapOf(
                    "goods_id" to spec_goods_list.goods_id,
                    "goods_cnt" to spec_goods_list.goods_cnt
                )))
            }
        }
        // When over-stock submits are allowed, flagged goods only lead to a confirm dialog, and
        // its positive button sends the update. The method then returns, so the direct send at the
        // end does not also run.
        if(_can_submit){
            if(_red_number){
                DialogUtil.getIns(this)._get_dialog_two_btn("","请核对红色标识的物品","我已确认","暂不申请",
                    DialogInterface.OnClickListener{ _, _ ->
                        _presenter_store_result(this).
                            _update_recipient_info(_order_id, _type_id,_store_recipient_add_area_model?.id,
                                _store_recipient_add_person_model?.user_id,findViewById<EditText>(R.id._store_recipient_add_remark).text.toString(),_state,
                                _param.toString())
                    },
                    DialogInterface.OnClickListener{ _, _ ->
                    }).apply {
                    // Colours both dialog buttons after the dialog is built.
                    DialogUtil.getIns(this@StoreRecipientUpdateInfoActivity)._get_dialog_button_positive(this).setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(this@StoreRecipientUpdateInfoActivity)._get_dialog_button_negative(this).setTextColor(Color.parseColor("#148f70"))
                }
                // Redraws the goods list while the dialog is shown and re-enables the button,
                // because the send waits for the user's choice.
                findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler).adapter?.notifyDataSetChanged()
                findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
                return
            }
        }else{
            // When over-stock submits are not allowed, flagged goods block the commit entirely and
            // the user must change the counts.
            if(_red_number){
                DialogUtil.getIns(this)._get_dialog_one_btn("","红色标识物品库存不足，请修改后提交","好的",
                    DialogInterface.OnClickListener{ _, _ ->
                }).apply {
                        DialogUtil.getIns(this@StoreRecipientUpdateInfoActivity)._get_dialog_button_positive(this).setTextColor(Color.parseColor("#148f70"))
                }
                findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler).adapter?.notifyDataSetChanged()
                findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
                return
            }
        }
        // Reached only when no count exceeds stock; the remark is read from the field at the
        // moment of sending.
        _presenter_store_result(this).
            _update_recipient_info(_order_id, _type_id,_store_recipient_add_area_model?.id,
                _store_recipient_add_person_model?.user_id,findViewById<EditText>(R.id._store_recipient_add_remark).text.toString(),_state,
                _param.toString())
    }

    private val _store_recipient_add_area_br = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe cast sets the model to null if the extra is missing or of another type; the
            // label is then left as it was.
            _store_recipient_add_area_model =  intent?.getSerializableExtra("_store_add_type_area_model") as?StoreLoanAddAreaListModel.MsgModel.ObjModel
            if(_store_recipient_add_area_model != null){
                findViewById<TextView>(R.id._store_recipient_add_area_name).text = _store_recipient_add_area_model?.site_name.toString()
            }
        }
    }

    private val _store_recipient_add_person_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Same pattern as the area receiver: a null result clears the selected approver, so
            // commit will ask for one again.
            _store_recipient_add_person_model =  intent?.getSerializableExtra("_store_add_type_person_model") as?StoreLoanAddPersonListModel.MsgModel.ObjModel
            if(_store_recipient_add_person_model != null){
                findViewById<TextView>(R.id._store_recipient_add_audit_name).text = _store_recipient_add_person_model?.user_name.toString()
            }
        }
    }

    private val _br_shop_recipient_add_info = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reuses the same request as onResume, so the reply again goes through
            // _get_loan_add_info.
            _presenter_store_loan_add_info(this@StoreRecipientUpdateInfoActivity)._get_store_recipient_add_info(_order_id)
        }
    }

    /**
     * Failed loads are ignored. Header fields are filled once; the goods list and its adapter are
     * rebuilt on every success.
     */
    override fun _get_loan_add_info(
        _result: Boolean,
        _interface_name: String,
        _model: StoreLoanAddInfoModel.MsgModel.ObjModel?,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        if(_result){
            if(_first_load){
                _first_load = false
                // An int_flag of "3" marks the area type. Any other value, including null, marks
                // the personal type.
                if(_model?.int_flag == "3"){
                    _type_id = "2"
                    findViewById<TextView>(R.id._store_recipient_add_type_name).text = "场地"
                    findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility = View.VISIBLE
                }else{
                    _type_id = "1"
                    findViewById<TextView>(R.id._store_recipient_add_type_name).text = "个人"
                    findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility = View.GONE
                }
                // Built even for the personal type, so a later switch to the area type starts with
                // the saved site already chosen.
                _store_recipient_add_area_model = StoreLoanAddAreaListModel.MsgModel.ObjModel().apply {
                    this.id = _model?.site_id
                }
                _store_recipient_add_area_model?.site_name = _model?.site_name
                findViewById<TextView>(R.id._store_recipient_add_area_name).text = _store_recipient_add_area_model?.site_name?:""
                // Rebuilt from checker and checker_name so the approver check in commit passes
                // without picking again.
                _store_recipient_add_person_model = StoreLoanAddPersonListModel.MsgModel.ObjModel().apply {
                    this.user_name = _model?.checker_name
                }
                _store_recipient_add_person_model?.user_id = _model?.checker
                findViewById<TextView>(R.id._store_recipient_add_audit_name).text = _store_recipient_add_person_model?.user_name?:""
                findViewById<EditText>(R.id._store_recipient_add_remark).setText(_model?.remark?:"")
                findViewById<TextView>(R.id._store_recipient_add_audit_suggest_text).text = _model?.suggest?:"无"
            }
            _shop_list_model.clear()
            // Fills the list from the reply's goods, or clears it when the reply has none.
            _shop_list_model.addAll(_model?.goods_list?: arrayListOf())
            // A new adapter is set on each load. It gets the reply's goods list, with "" as the
            // order id if none is set.
            findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler).adapter = StoreRecipientAddListAdapter(
                _order_id?:"",this, _model?.goods_list?: arrayListOf(),R.layout.item_store_buycart_list_layout)

        }
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any?>?
    ) {
        // A success after a delete refreshes the list screen and closes this one. A success after
        // a commit also opens the result screen. Any other success changes nothing.
        if(_result){
            if(_deleting){
                _deleting = false
                sendBroadcast(Intent("_get_store_mine_recipient_list"))
                finish()
            }else
            if(_state == "1"){
                sendBroadcast(Intent("_get_store_mine_recipient_list"))
                startActivity<StoreAddResultActivity>("_type" to "2")
                finish()
            }
        }else{
            // A failure also clears the delete flag, so a later commit reply is not mistaken for a
            // delete reply.
            _deleting = false
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
            _hzkj_toast_error(this,"申请失败，请联系管理")
        }
    }

    override fun _get_system_config_info(
        _result: Boolean,
        _interface_name: String,
        _model: AttenceOutPermissionInfoModel.MsgModel?,
        _error: String?
    ) {
        if(_result){
            // The flag is set only by a successful reply, and a null obj gives false.
            _can_submit = _model?.obj?.toBoolean()?:false
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_delete_menu,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_delete ->{
                // Uses a confirm dialog with a null negative listener. Only the positive button
                // marks the delete and sends the request.
                DialogUtil.getIns(this)._get_dialog_two_btn("提示","确认删除当前领用单?","确定","取消",
                    DialogInterface.OnClickListener{ _, _ ->
                        _deleting = true
                        _presenter_store_result(this)._delete_recipient(_order_id)
                    }
                    ,null).apply {
                        DialogUtil.getIns(this@StoreRecipientUpdateInfoActivity)._get_dialog_button_positive(this).setTextColor(Color.parseColor("#148f70"))
                        DialogUtil.getIns(this@StoreRecipientUpdateInfoActivity)._get_dialog_button_negative(this).setTextColor(Color.parseColor("#148f70"))
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each entry's _menu_id is parsed as the item id, with null becoming "0", and its list
     * position is the order. A tap finds the entry with the same id and sets the type and label.
     * Picking "2" shows the area row, so commit then needs an area, while "1" hides it.
     */
    fun _load_menu(_menu_list:ArrayList<MenuListModel>,_view: View){
        PopupMenu(this,_view).apply {
            val _menu = menu
            for (i in _menu_list.indices){
                _menu.add(0,(_menu_list[i]._menu_id?:"0").toInt(),i,_menu_list[i]._menu_name)
            }
            setOnMenuItemClickListener { item ->
                for (i in _menu_list.indices){
                    if(_menu_list[i]._menu_id?.toInt() == item.itemId){
                        _type_id= _menu_list[i]._menu_id ?: "1"
                        findViewById<TextView>(R.id._store_recipient_add_type_name).text = _menu_list[i]._menu_name
                        if(_menu_list[i]._menu_id == "1"){
                            findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility = View.GONE
                        }else {
                            findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility =
                                View.VISIBLE
                        }
                        break
                    }
                }
                true
            }
            show()
        }
    }
    override fun _set_user_permission(): Array<String> {
        // No permissions are asked for.
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun finish() {
        // Released before the normal finish so the receivers and the buy-cart broadcast are
        // handled while the activity is still alive.
        _page_finish()
        super.finish()
    }

    override fun onDestroy() {
        // Skipped when _page_finish has already released the receivers.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_recipient_add_info)
        }
        super.onDestroy()
    }
    fun _page_finish(){
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_recipient_add_info)

            // Sent only with the first release, so it goes out once even though finish and
            // onDestroy can both run.
            sendBroadcast(Intent("_get_br_shop_buycart"))
        }
        // Runs on every call, including after the receivers have already been released.
        KeyBoardUtil._close_key_board(this,findViewById(R.id._store_recipient_add_remark))
    }

    companion object {
        var _order_id:String? = ""
    }
}
