/*
 * Shows an existing loan request, named by an order id from the intent, and lets the user change
 * its type (personal or site), site, approver, remark and goods, then resubmit or delete it.
 * onCreate registers receivers for the site and approver pages and for goods-list refreshes,
 * builds the view and asks whether submitting with too little stock is allowed. onResume and the
 * refresh receiver reload the loan into _get_loan_add_info, which fills the form once and rebuilds
 * the goods list each time. _commit_loan checks the input, builds a JSON array of goods and
 * counts, and may warn before sending the update. _get_base_result handles the reply to both
 * update and delete, which share one callback, so _deleting and _state tell the two apart.
 */
package com.melsatia.kotlin.store.info.loaninfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.add.area.StoreLoanAddAreaListActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddListAdapter
import com.melsatia.kotlin.store.add.person.StoreLoanAddPersonListActivity
import com.melsatia.kotlin.store.add.shop.loan.StoreAddShopListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_system_config_info
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.ViewSystemConfigInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_store_loan_add_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Acts as its own click listener and as the view for three presenters, whose replies come back
 * through the overridden _get_* callbacks.
 */
class StoreLoanUpdateInfoActivity : BaseActivity(), View.OnClickListener
        , ViewStoreLoanAddInfoInterface
        , ViewBaseResultInterface
        , ViewSystemConfigInfoInterface {

    // whether a loan may be submitted while some goods exceed the available stock
    private var _can_submit = false

    // Chosen site. It is filled from the loaded loan on first load, replaced by the site page's
    // broadcast, and passed back to that page so it can show the current choice.
    private var _store_loan_add_area_model: StoreLoanAddAreaListModel.MsgModel.ObjModel? = null
    // Chosen approver. It is filled and passed on the same way as the site, and its user_id is
    // required before committing.
    private var _store_loan_add_person_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null



    private val _activity_title = "借用单详情"

    // True while the three receivers are registered. Whichever of _page_finish or onDestroy runs
    // first clears it, so they are unregistered only once.
    private var _br_tag = true

    // set when a delete request is sent, so its success closes the page
    private var _deleting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The selection pages are sent these names and send their choice back under them. These
        // receivers are unregistered in _page_finish or onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_AREA_NAME,_store_loan_add_area_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_PERSON_NAME,_store_loan_add_person_br)
        // This writes the companion field, so every instance of this page shares one order id, and
        // the latest one opened sets it.
        _order_id = this.intent.getStringExtra("_param_result_id")
        // A missing extra becomes "". Only "0" hides the audit rows in _init_view, so any other
        // value, "" included, shows them.
        _state = this.intent.getStringExtra("_param_state") ?: ""
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_loan_update_info",_br_shop_loan_add_info)
        _init_view()
        // The answer arrives in _get_system_config_info. Until then _can_submit stays false, so an
        // early commit uses the stricter rule.
        _presenter_system_config_info(this)._get_system_config_info("ba_lend_understock_is_submit")
    }

    override fun onResume() {
        // The loan is reloaded every time the page comes back, e.g. from the goods page. Only the
        // first reply fills the form fields, so unsaved edits to remark, type, site or approver
        // are kept.
        _presenter_store_loan_add_info(this)._get_store_loan_add_info(_order_id)
        super.onResume()
    }

    // "1" is personal and "2" is site, the same ids the type menu uses. First load sets it from
    // int_flag.
    private var _type_id = "1"

    private val _BR_AREA_NAME = "_store_loan_update_br_area"
    private val _BR_PERSON_NAME = "_store_loan_update_br_person"

    // Goods groups from the latest load. Each group's spec_goods items are what _commit_loan
    // checks and sends.
    private var _shop_list_model =ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>()
    // "0" marks a request not yet audited. onClick sets "1" before committing, and
    // _get_base_result treats success as a submission only when it is "1".
    private var _state = "0"


    private fun _init_view(){
        // This must run before any synthetic view below is touched, since it sets the layout those
        // views come from.
        _init_action(R.layout.activity_store_loan_add_layout_kt)
        _action_title.text = _activity_title
        _store_loan_add_buycart_recycler.layoutManager = LinearLayoutManager(this)
        _store_loan_add_person_name?.text = get_user_name()
        when(_state){
            "0" ->{
                _store_loan_add_audit_state_rel.visibility = View.GONE
                _store_loan_add_audit_suggest_rel.visibility = View.GONE
                _store_loan_add_commit.text = "提交申请"
            }
            else ->{
                _store_loan_add_audit_state_rel.visibility = View.VISIBLE
                _store_loan_add_audit_suggest_rel.visibility = View.VISIBLE
                _store_loan_add_commit.text = "重新提交申请"
            }
        }
        // Defaults to personal with the site row hidden. The first load may switch this to site.
        _store_loan_add_type_name.text = "个人"
        _store_loan_add_area_rel.visibility = View.GONE
        // The popup offers both types. The picked menu id becomes _type_id in _load_menu.
        _store_loan_add_type_name.setOnClickListener {
            val menu_list = arrayListOf(
                    MenuListModel("2","场地"),
                    MenuListModel("1","个人")
            )
            _load_menu(menu_list,_store_loan_add_type_name)
        }
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id._store_loan_add_buycart_rel ->{
                // The goods page works on this order, so there is nothing to open without an id.
                if(_order_id.isNullOrEmpty()){
                    _hzkj_toast_error(this,"单号错误，请联系管理")
                    return
                }
                startActivity<StoreAddShopListActivity>("_param_order_id" to _order_id)
            }
            R.id._store_loan_add_audit_rel ->{
                // The current approver is passed so the list can show it. The choice comes back as
                // a broadcast named _BR_PERSON_NAME, which _store_loan_add_person_br handles.
                if(_store_loan_add_person_model != null){
                    startActivity<StoreLoanAddPersonListActivity>(
                            "_check_type" to "lend_check",
                            "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME,
                            "_store_add_type_person_model" to _store_loan_add_person_model as Serializable)
                }else{
                    startActivity<StoreLoanAddPersonListActivity>(
                            "_check_type" to "lend_check",
                            "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME)
                }

            }
            R.id._store_loan_add_area_rel ->{
                if(_store_loan_add_area_model != null){
                    startActivity<StoreLoanAddAreaListActivity>(
                            "_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME,
                            "_store_add_type_area_model" to _store_loan_add_area_model as Serializable)
                }else{
                    startActivity<StoreLoanAddAreaListActivity>(
                            "_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME)
                }
            }
            R.id._store_loan_add_commit ->{
                // Disabled against repeated taps. Every early return in _commit_loan and a failed
                // reply in _get_base_result enable it again, and a successful reply closes the
                // page.
                _store_loan_add_commit.isClickable = false
                _state = "1"
                _commit_loan()
            }
        }
    }



    // Checks run in order: site (only for type "2"), then approver, then at least one goods group.
    // The first one that fails shows a toast and enables the button again.
    fun _commit_loan(){
        // For the personal type no site is needed, but whatever site id is held, including one
        // from the loaded loan, is still sent.
        if(_type_id == "2"){
            val area_id = _store_loan_add_area_model?.id
            if(area_id.isNullOrEmpty()){
                _store_loan_add_commit.isClickable = true
                _hzkj_toast_error(this,"请选择借用场地")
                return
            }
        }
        if(_store_loan_add_person_model == null || _store_loan_add_person_model?.user_id.isNullOrEmpty()){
            _store_loan_add_commit.isClickable = true
            _hzkj_toast_error(this,"请选择向谁申请")
            return
        }

        // This counts groups, not items, so a group whose spec_goods is empty still passes.
        if(_shop_list_model.size == 0){
            _store_loan_add_commit.isClickable = true
            _hzkj_toast_error(this,"请至少选择一件借用物品")
            return
        }
        // set when any requested count exceeds the count on hand
        var red_check_tag = false
        val _json_array = JSONArray()
        for(spec in _shop_list_model){
            for(item in spec.spec_goods){
                // A null count counts as 0. E.g. goods_cnt "5" against handy_cnt "3" sets the
                // flag, while "3" against "3" does not. Every item is still added to the array.
                if((item.goods_cnt?.toInt() ?: 0) > (item.handy_cnt?.toInt() ?: 0)){
                    red_check_tag = true
                }
                // Counts are sent as given, not cut down to the stock on hand.
                _json_array.put(
                        JSONObject(mapOf(
                                "goods_id" to item.goods_id,
                                "goods_cnt" to item.goods_cnt
                        ))
                )
            }
        }
        // If short stock is allowed, flagged goods need the user to confirm, and confirming sends
        // the same update as the final call below. If it is not allowed, flagged goods only get a
        // notice and nothing is sent.
        if(_can_submit){
            if(red_check_tag){
                DialogUtil.getIns(this)
                        ._get_dialog_two_btn("","请核对红色标识的物品","我已确认","暂不申请",
                                DialogInterface.OnClickListener { dialog, which ->
                                    _presenter_store_result(this)._update_loan_info(
                                            _order_id,
                                            _type_id,
                                            _store_loan_add_area_model?.id,
                                            _store_loan_add_person_model?.user_id,
                                            _store_loan_add_remark.text.toString(),
                                            _state,
                                            _json_array.toString())
                                },
                                DialogInterface.OnClickListener { dialog, which ->
                                })
                        .let {
                            // Both dialog buttons are recolored after the dialog is built, because
                            // the helper returns the dialog first.
                            DialogUtil.getIns(this)._get_dialog_button_positive(it).setTextColor(Color.parseColor("#148f70"))
                            DialogUtil.getIns(this)._get_dialog_button_negative(it).setTextColor(Color.parseColor("#148f70"))
                        }
                // The goods list is redrawn while the dialog is open.
                _store_loan_add_buycart_recycler.adapter?.notifyDataSetChanged()
                // Enabled at once because the dialog does not block. The confirm button then sends
                // the update with the commit button still enabled.
                _store_loan_add_commit.isClickable = true
                return
            }
        }else{
            if(red_check_tag){
                DialogUtil.getIns((this))
                    ._get_dialog_one_btn("","红色标识物品库存不足，请修改后提交","好的",
                            DialogInterface.OnClickListener { dialog, which ->
                            })
                    .let {
                        DialogUtil.getIns(this)._get_dialog_button_positive(it).setTextColor(Color.parseColor("#148f70"))
                    }
                _store_loan_add_buycart_recycler.adapter?.notifyDataSetChanged()
                _store_loan_add_commit.isClickable = true
                return
            }
        }
        // Reached only when no item is short. The reply arrives in _get_base_result.
        _presenter_store_result(this)._update_loan_info(
                _order_id,
                _type_id,
                _store_loan_add_area_model?.id,
                _store_loan_add_person_model?.user_id,
                _store_loan_add_remark.text.toString(),
                _state,
                _json_array.toString())
    }

    // Only a successful reply changes the flag, so a failed one keeps the last value. A null obj,
    // or an obj that toBoolean does not read as true, sets it to false.
    override fun _get_system_config_info(_result: Boolean, _interface_name: String, _model: AttenceOutPermissionInfoModel.MsgModel?, _error: String?) {
        if(_result){
            _can_submit = _model?.obj != null && _model.obj.toBoolean()
        }
    }

    // One callback serves both update and delete. _deleting is checked first, so a delete closes
    // the page whatever _state holds.
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if(_result){
            // A finished delete closes the page. Otherwise success is handled by _state.
            if(_deleting){
                this.sendBroadcast(Intent("_get_store_mine_loan_list"))
                this.finish()
            }else if(_state == "1"){
                this.sendBroadcast(Intent("_get_store_mine_loan_list"))
                startActivity<StoreAddResultActivity>("_type" to "1")
                this.finish()
            }
        }else{
            // Cleared so a later successful update is not taken for a delete. Both kinds of
            // failure show the same toast.
            _deleting = false
            _store_loan_add_commit.isClickable = true
            _hzkj_toast_error(this,"申请失败，请联系管理")
        }
    }

    // Makes sure only the first loan reply fills the form, while later replies refresh the goods
    // alone.
    private var _first_load = true
    override fun _get_loan_add_info(_result: Boolean, _interface_name: String, _model: StoreLoanAddInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if(_result){
            if(_first_load){
                _first_load = false
                // int_flag "3" maps to type "2" with the site row shown. Any other value, null
                // included, maps to personal.
                if(_model?.int_flag == "3"){
                    _type_id = "2"
                    _store_loan_add_type_name.text = "场地"
                    _store_loan_add_area_rel.visibility = View.VISIBLE

                }else{
                    _type_id = "1"
                    _store_loan_add_type_name.text = "个人"
                    _store_loan_add_area_rel.visibility = View.GONE
                }

                // Site and approver models are built from the loan even for the personal type, so
                // their ids may be null until the user picks one.
                val area = StoreLoanAddAreaListModel.MsgModel.ObjModel()
                _store_loan_add_area_model = area
                area.id = _model?.site_id
                area.site_name = _model?.site_name
                _store_loan_add_area_name.text = area.site_name ?: ""

                val person = StoreLoanAddPersonListModel.MsgModel.ObjModel()
                _store_loan_add_person_model = person
                person.user_name = _model?.checker_name
                person.user_id = _model?.checker
                _store_loan_add_audit_name.text = person.user_name ?: ""


                _store_loan_add_remark.setText(_model?.remark ?: "")
                _store_loan_add_audit_suggest_text.text = _model?.suggest ?: "无"
            }

            // The goods list is replaced on every load. The adapter gets the model's list itself,
            // not _shop_list_model, so the two are separate lists holding the same items.
            _shop_list_model.clear()
            _shop_list_model.addAll(_model?.goods_list ?: ArrayList())
            _store_loan_add_buycart_recycler.adapter = StoreLoanAddListAdapter(_order_id ?: "",this,_model?.goods_list ?: ArrayList(),R.layout.item_store_buycart_list_layout)
        }
    }



    // Registered under "_get_br_shop_loan_update_info". Each broadcast reloads the loan, and after
    // the first load only the goods change.
    private val _br_shop_loan_add_info = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_store_loan_add_info(this@StoreLoanUpdateInfoActivity)._get_store_loan_add_info(_order_id)
        }
    }



    private val _store_loan_add_area_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?){
            // as? gives null when the extra is missing or of another type. That clears the earlier
            // choice but leaves the old name on screen.
            _store_loan_add_area_model = intent?.getSerializableExtra("_store_add_type_area_model") as? StoreLoanAddAreaListModel.MsgModel.ObjModel
            if(_store_loan_add_area_model != null){
                _store_loan_add_area_name.text = _store_loan_add_area_model?.site_name.toString()
            }
        }
    }
    private val _store_loan_add_person_br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?){
            // The same applies here: a missing extra clears the approver but not its label, and
            // _commit_loan then rejects the commit.
            _store_loan_add_person_model = intent?.getSerializableExtra("_store_add_type_person_model") as? StoreLoanAddPersonListModel.MsgModel.ObjModel
            if(_store_loan_add_person_model != null){
                _store_loan_add_audit_name.text = _store_loan_add_person_model?.user_name.toString()
            }
        }
    }
    companion object {
        /**
         * Shared by all instances and written in onCreate. It is the id for loading, updating and
         * deleting.
         */
        var _order_id: String? = ""
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_delete_menu,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_delete){
            DialogUtil.getIns(this)._get_dialog_two_btn("提示","确认删除当前借用单?","确定","取消",
                    DialogInterface.OnClickListener { dialog, which ->
                        _deleting = true
                        _presenter_store_result(this)._delete_loan(_order_id)
                    }, null)
                    .let {
                        DialogUtil.getIns(this)._get_dialog_button_positive(it).setTextColor(Color.parseColor("#148f70"))
                        DialogUtil.getIns(this)._get_dialog_button_negative(it).setTextColor(Color.parseColor("#148f70"))
                    }

        }
        // The delete item also falls through to the base handler. The dialog alone decides whether
        // anything is deleted.
        return super.onOptionsItemSelected(item)
    }
    // Each item's id is its _menu_id read as an Int, with null as 0. The clicked id is matched
    // back to the list, and id "1" hides the site row while any other shows it.
    fun _load_menu(_menu_list: ArrayList<MenuListModel>,_view: View){
        val pop = PopupMenu(this,_view)
        val menu = pop.menu
        for(i in _menu_list.indices){
            menu.add(0,_menu_list[i]._menu_id?.toInt() ?: 0,i,_menu_list[i]._menu_name)
        }
        pop.setOnMenuItemClickListener {
            for(i in _menu_list.indices){
                if(it.itemId == _menu_list[i]._menu_id?.toInt()){
                    _type_id = _menu_list[i]._menu_id
                    _store_loan_add_type_name.text = _menu_list[i]._menu_name
                    if(_menu_list[i]._menu_id == "1"){
                        _store_loan_add_area_rel.visibility = View.GONE
                    }else{
                        _store_loan_add_area_rel.visibility = View.VISIBLE
                    }
                    break
                }
            }
            // Returning true marks the click as handled, even when no entry matched.
            true
        }
        pop.show()
    }
    // Called from finish. It unregisters the receivers and sends "_get_br_shop_buycart" only once,
    // but closes the keyboard on every call.
    fun _page_finish(){
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_loan_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_loan_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_loan_add_info)
            this.sendBroadcast(Intent("_get_br_shop_buycart"))
        }
        KeyBoardUtil._close_key_board(this,_store_loan_add_remark)
    }
    override fun finish() {
        _page_finish()
        super.finish()
    }

    // This unregisters only if finish has not already done so, and then, unlike _page_finish,
    // sends no cart broadcast.
    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_loan_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_loan_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_loan_add_info)
        }
        super.onDestroy()
    }

    // This page needs no runtime permissions, so the hook is empty.
    override fun _get_user_permission() {
    }

    // An empty array means no permissions are asked for.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
