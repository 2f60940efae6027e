/*
 * Runs the screen for filling in a goods pick-up request. On start it takes a request id from the
 * intent, or asks the server to create a draft and uses the id it returns, then loads the draft's
 * goods, the default approver and a config flag. That flag says whether goods with too little
 * stock may still be submitted. Area and approver choices come back from picker screens as
 * broadcasts, and another broadcast triggers a reload of the goods. Submitting sends the whole
 * request with state "1", and leaving offers to save it as state "0"; the _finish flag decides
 * whether finish() closes at once or shows that prompt.
 */
package com.melsatia.kotlin.store.add.recipient

import android.content.BroadcastReceiver
import android.content.Context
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
import com.melsatia.kotlin.store.add.person.StoreLoanAddPersonListActivity
import com.melsatia.kotlin.store.add.shop.recipient.StoreRecipientAddShopListActivity
import com.melsatia.kotlin.store.list.minerecipient.StoreMineRecipientListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_person_list
import hzkj.hzkj_data_library.base.global._presenter_system_config_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.ViewSystemConfigInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_store_recipient_add_layout_kt.*

import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Acts as its own click listener and as the callback target for the info, result, approver-list
 * and config presenters, so each reply arrives in one of the overrides below.
 */
class StoreRecipientAddActivity : BaseActivity(), View.OnClickListener, ViewStoreLoanAddInfoInterface, ViewBaseResultInterface, ViewStoreLoanAddPersonListInterface, ViewSystemConfigInfoInterface {
    override fun _get_user_permission() {}
    override fun _set_user_permission(): Array<String> = arrayOf()
    /**
     * Set from the ba_pick_understock_is_submit config and false until that reply arrives, so a
     * commit made before then treats too little stock as blocking.
     */
    private var _can_submit = false
    /**
     * When true, finish() closes the page directly; each path that must close without the save
     * prompt sets it before calling finish().
     */
    private var _finish = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These receivers are removed in _page_finish, so every way out of the page must call it,
        // or in onDestroy when the page is destroyed without finishing.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_AREA_NAME, _store_recipient_add_area_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_PERSON_NAME, _store_recipient_add_person_br)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_recipient_add", _br_finish)

        // _order_id lives in the companion object, so every instance of this activity shares it.
        // getStringExtra gives null when the extra is absent, and that takes the draft-creation
        // branch.
        _order_id = intent.getStringExtra("_param_result_id")
        if(_order_id.isNullOrEmpty()){
            // Creates an empty draft with type "1" and blank fields. The new id comes back in
            // _other under _param_result_id, and only then is the draft content requested. Both
            // failure cases show an error and close without the save prompt.
            _presenter_store_result(object : ViewBaseResultInterface{
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                    if(_result){
                        _order_id = _other?.get("_param_result_id")?.toString()
                        if(_order_id.isNullOrEmpty()){
                            _hzkj_toast_error(this@StoreRecipientAddActivity,"领用单ID为空，请联系管理")
                            _finish = true
                            finish()
                        }else{
                            _presenter_store_loan_add_info(this@StoreRecipientAddActivity)._get_store_recipient_add_info(_order_id)
                        }
                    }else{
                        _hzkj_toast_error(this@StoreRecipientAddActivity,"创建领用单失败，请联系管理")
                        _finish = true
                        finish()
                    }
                }
            })._insert_recipient_info(_type_id,"","","","-1","")
        }

        // Lets the goods picker ask this page to reload the draft after its goods change.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_recipient_add_info",_br_shop_recipient_add_info)
        _init_view()
        // Asks for approvers of kind pick_check; the reply preselects the default one.
        _presenter_store_loan_add_person_list(this)._get_store_add_person_list("pick_check")
        _presenter_system_config_info(this)._get_system_config_info("ba_pick_understock_is_submit")
    }

    override fun onResume() {
        super.onResume()
        // Reloads the draft each time the page comes to the front, so returning from the goods
        // picker shows the server's current list. It is skipped while a new draft id is still
        // pending.
        if((_order_id?.length?:0) > 0){
            _presenter_store_loan_add_info(this)._get_store_recipient_add_info(_order_id)
        }
    }

    private val _activity_title = "申请领用"
    private fun _init_view(){
        _init_action(R.layout.activity_store_recipient_add_layout_kt)
        _action_title.text = _activity_title

        _store_recipient_add_buycart_recycler.layoutManager = LinearLayoutManager(this)

        _store_recipient_add_person_name?.text = get_user_name()

        // Starts as type "1", matching the initial _type_id; that type has no area, so the area
        // row is hidden.
        _store_recipient_add_type_name.text = "个人"
        _store_recipient_add_area_rel.visibility = View.GONE
        // The popup offers id "2" and id "1" with their labels, and _load_menu applies the choice.
        _store_recipient_add_type_name.setOnClickListener(object : View.OnClickListener{override fun onClick(view: View) {_load_menu(arrayListOf(MenuListModel("2","场地"),MenuListModel("1","个人")), _store_recipient_add_type_name) } })
    }

    /**
     * Keeps the first entry whose is_default is "1" as approver. A failed call, an empty list or
     * no default leaves the approver null, and commit then asks for one.
     */
    override fun _get_store_add_person_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if(_result && _model.size > 0){
            for (index in 0 until _model.size) {
                if(_model[index].`is_default` == "1"){
                    _store_recipient_add_person_model = _model[index]
                    _store_recipient_add_audit_name.text = _store_recipient_add_person_model?.`user_name`.toString()
                    break
                }
            }
        }
    }

    companion object {
        var _order_id : String? = ""
    }
    /**
     * Request type: "1" needs no area, and "2" requires one before commit or save.
     */
    private var _type_id = "1"
    private var _store_recipient_add_area_model: StoreLoanAddAreaListModel.MsgModel.ObjModel? = null
    private var _store_recipient_add_person_model : StoreLoanAddPersonListModel.MsgModel.ObjModel? = null
    /**
     * Action names handed to the picker screens, which reply on them with the chosen model; they
     * must match the registrations in onCreate.
     */
    private val _BR_AREA_NAME = "_store_recipient_add_br_area"
    private val _BR_PERSON_NAME = "_store_recipient_add_br_person"
    override fun onClick(v: View?) {
        when(v?.id){
            // The current area is passed only when one exists, so the picker opens with or without
            // a preselection.
            R.id._store_recipient_add_area_rel ->{
                if(_store_recipient_add_area_model != null){
                    AnkoInternals.internalStartActivity(this, StoreLoanAddAreaListActivity::class.java, arrayOf("_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME,"_store_add_type_area_model" to _store_recipient_add_area_model as Serializable))
                }else{
                    AnkoInternals.internalStartActivity(this, StoreLoanAddAreaListActivity::class.java, arrayOf("_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME))
                }
            }
            // Same pattern for the approver, with the pick_check kind that is also used for the
            // default lookup in onCreate.
            R.id._store_recipient_add_audit_rel ->{
                if(_store_recipient_add_person_model != null){
                    AnkoInternals.internalStartActivity(this, StoreLoanAddPersonListActivity::class.java, arrayOf("_check_type" to "pick_check", "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME, "_store_add_type_person_model" to _store_recipient_add_person_model as Serializable))
                }else{
                    AnkoInternals.internalStartActivity(this, StoreLoanAddPersonListActivity::class.java, arrayOf("_check_type" to "pick_check", "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME))
                }
            }
            R.id._store_recipient_add_buycart_rel ->{
                //唯一id
                if(_order_id.isNullOrEmpty()){_hzkj_toast_error(this,"单号错误，请联系管理");return}
                AnkoInternals.internalStartActivity(this, StoreRecipientAddShopListActivity::class.java, arrayOf("_param_order_id" to _order_id))
            }
            R.id._store_recipient_add_commit ->{

                // Clicks are turned off to block repeated taps. Each rejected path in
                // _commit_recipient turns them back on, and a failed server reply does so in
                // _get_base_result.
                _store_recipient_add_commit.isClickable = false
                _state = "1"
                _commit_recipient()
            }
        }
    }

    /**
     * Checks the area (only for type "2"), the approver and that goods exist, then builds one JSON
     * entry per spec goods across all shop groups. For example, two shops holding 2 and 1 specs
     * give a three-element array of goods_id and goods_cnt.
     */
    fun _commit_recipient(){
        if(_type_id == "2" && _store_recipient_add_area_model == null){_store_recipient_add_commit.isClickable = true;_hzkj_toast_error(this,"请选择领用场地");return}
        if(_store_recipient_add_person_model == null){_store_recipient_add_commit.isClickable = true;_hzkj_toast_error(this,"请选择向谁申请");return}
        if(_shop_list_model.size == 0){
            _store_recipient_add_commit.isClickable = true
            _hzkj_toast_error(this,"请至少选择一件领用物品")
            return
        }else{
            var _is_understock = false
            val _json_array = JSONArray()
            for (index in 0 until _shop_list_model.size) {
                val _shop_model = _shop_list_model[index]
                for (goods_index in 0 until _shop_model.`spec_goods`.size) {
                    val spec_model = _shop_model.`spec_goods`[goods_index]
                    // A spec is short when the requested count exceeds the handy count, with null
                    // counting as 0: goods_cnt 5 against handy_cnt 3 is flagged, while 3 against 3
                    // is not. Elvis binds tighter than >, so both sides are defaulted before
                    // comparing.
                    if(spec_model.`goods_cnt`?.toInt()?:0 > spec_model.`handy_cnt`?.toInt()?:0){
                        _is_understock = true
                    }
                    _json_array.put(JSONObject(mapOf("goods_id" to spec_model.`goods_id`,"goods_cnt" to spec_model.`goods_cnt`)))
                }
            }
            // When the config allows it, short stock only needs confirmation: the confirm button
            // sends the same update, and the other drops it. Without the config, short stock
            // blocks submission until the counts are changed.
            if(_can_submit){
                if(_is_understock){
                    val _loan_dialog = DialogUtil.getIns(this)._get_dialog_two_btn("","请核对红色标识的物品","我已确认","暂不申请",{ _, _ -> _presenter_store_result(this)._update_recipient_info(_order_id,_type_id,_store_recipient_add_area_model?.`id`,_store_recipient_add_person_model?.`user_id`,_store_recipient_add_remark.text.toString(),_state, _json_array.toString()) },{ _, _ ->})
                    DialogUtil.getIns(this)._get_dialog_button_positive(_loan_dialog).setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(this)._get_dialog_button_negative(_loan_dialog).setTextColor(Color.parseColor("#148f70"))
                    _store_recipient_add_buycart_recycler.adapter?.notifyDataSetChanged()
                    // The button is re-enabled here because any request is sent later, from the
                    // dialog's confirm button.
                    _store_recipient_add_commit.isClickable = true
                    return
                }
            }else{
                if(_is_understock){
                    val _loan_dialog = DialogUtil.getIns(this)._get_dialog_one_btn("","红色标识物品库存不足，请修改后提交","好的",{ _, _ ->})
                    DialogUtil.getIns(this)._get_dialog_button_positive(_loan_dialog).setTextColor(Color.parseColor("#148f70"))
                    _store_recipient_add_buycart_recycler.adapter?.notifyDataSetChanged()
                    _store_recipient_add_commit.isClickable = true
                    return
                }
            }
            // Reached only when no spec is short, whatever the config says.
            _presenter_store_result(this)._update_recipient_info(_order_id,_type_id,_store_recipient_add_area_model?.`id`,_store_recipient_add_person_model?.`user_id`,_store_recipient_add_remark.text.toString(),_state, _json_array.toString())
        }
    }

    /**
     * Handles replies to updates sent from this activity. Success with state "1" opens the result
     * screen with _type "2" and closes without the save prompt. A successful draft save needs
     * nothing more, because the page is already closing. Any failure re-enables commit and shows
     * an error.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if(_result){
            if(_state == "1"){
                AnkoInternals.internalStartActivity(this, StoreAddResultActivity::class.java,arrayOf("_type" to "2"))
                _finish = true
                finish()
            }

        }else{
            _store_recipient_add_commit.isClickable = true
            _hzkj_toast_error(this,"申请失败，请联系管理")
        }
    }

    override fun _get_system_config_info(_result: Boolean, _interface_name: String, _model: AttenceOutPermissionInfoModel.MsgModel?, _error: String?) {
        if(_result){
            // parseBoolean gives true only for "true" in any letter case; null or any other text
            // keeps short-stock submission blocked.
            _can_submit = java.lang.Boolean.parseBoolean(_model?.obj)
        }
    }

    private var _state = "0"   //0草稿，1已提交

    private var _shop_list_model = arrayListOf<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>()
    /**
     * Replaces the goods with the server's copy on each load; a missing goods_list gives an empty
     * list, and commit then reports that no goods were picked. The adapter is rebuilt each time
     * and gets the model's own list object, while _shop_list_model holds the same items in a
     * separate list.
     */
    override fun _get_loan_add_info(_result: Boolean, _interface_name: String, _model: StoreLoanAddInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if(_result){
            _shop_list_model.clear()
            _shop_list_model.addAll(_model?.`goods_list` ?: arrayListOf())
            _store_recipient_add_buycart_recycler.adapter = StoreRecipientAddListAdapter(_order_id ?: "",this,_model?.`goods_list` ?: arrayListOf(),R.layout.item_store_buycart_list_layout)
        }
    }

    /**
     * Refetches the draft when the goods picker reports a change, using the shared _order_id.
     */
    private val _br_shop_recipient_add_info = object : BroadcastReceiver(){ override fun onReceive(p0: Context?, p1: Intent?) { _presenter_store_loan_add_info(this@StoreRecipientAddActivity)._get_store_recipient_add_info(_order_id) } }

    /**
     * Lets another screen close this page without the save prompt.
     */
    private val _br_finish = object : BroadcastReceiver(){override fun onReceive(p0: Context?, p1: Intent?) {_finish = true;finish()}}

    private val _store_recipient_add_area_br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            // as? leaves the area null when the extra is missing or of another type, and the label
            // then keeps its old text.
            _store_recipient_add_area_model = p1?.getSerializableExtra("_store_add_type_area_model") as? StoreLoanAddAreaListModel.MsgModel.ObjModel
            if(_store_recipient_add_area_model != null){
                _store_recipient_add_area_name.text = _store_recipient_add_area_model?.`site_name`.toString()
            }
        }
    }

    private val _store_recipient_add_person_br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            _store_recipient_add_person_model = p1?.getSerializableExtra("_store_add_type_person_model") as? StoreLoanAddPersonListModel.MsgModel.ObjModel
            if(_store_recipient_add_person_model != null){
                _store_recipient_add_audit_name.text = _store_recipient_add_person_model?.`user_name`.toString()
            }
        }
    }

    /**
     * True while the receivers are still registered. Whichever of _page_finish or onDestroy runs
     * first clears it, so unregistering happens once.
     */
    private var _br_tag = true
    /**
     * With _finish unset, this asks whether to save the draft. Saving, declining, or failing to
     * build the dialog each close the page through _page_finish.
     */
    override fun finish() {
        if(_finish){
            _page_finish()
            super.finish()
        }else{
            try{
                val _loan_dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示","是否保存当前信息？","保存","不保存",{ _, _ ->
                    var _can_save = true
                    if(_type_id == "2" && _store_recipient_add_area_model == null){_hzkj_toast_error(this,"请选择领用场地");_can_save = false}
                    if(_store_recipient_add_person_model == null){ _hzkj_toast_error(this,"请选择审核人");_can_save = false}
                    if(_shop_list_model.size == 0){_hzkj_toast_error(this,"请至少选择一件领用物品");_can_save = false}
                    if(_can_save){
                        val _json_array = JSONArray()
                        for (index in 0 until _shop_list_model.size) {
                            val _shop_model = _shop_list_model[index]
                            for (goods_index in 0 until _shop_model.`spec_goods`.size) {
                                val spec_model = _shop_model.`spec_goods`[goods_index]
                                _json_array.put(JSONObject(mapOf("goods_id" to spec_model.`goods_id`,"goods_cnt" to spec_model.`goods_cnt`)))
                            }
                        }
                        // Saved as a draft; the request is sent and the page closes without
                        // waiting for the reply.
                        _state = "0"
                        _presenter_store_result(this)._update_recipient_info(_order_id, _type_id, _store_recipient_add_area_model?.`id`, _store_recipient_add_person_model?.`user_id`, _store_recipient_add_remark.text.toString(), _state, _json_array.toString())
                        _page_finish()
                        super.finish()
                    }
                },{ _, _ ->
                    _page_finish()
                    super.finish() })
                DialogUtil.getIns(this)._get_dialog_button_positive(_loan_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_loan_dialog).setTextColor(Color.parseColor("#148f70"))
            }catch (e:Exception){
                _page_finish()
                super.finish()
            }

        }
    }

    /**
     * Unregisters all four receivers and sends the _get_br_shop_buycart broadcast, both only on
     * the first call. It closes the keyboard for the remark field on every call.
     */
    fun _page_finish(){
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_recipient_add_info)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            sendBroadcast(Intent("_get_br_shop_buycart"))
        }
        KeyBoardUtil._close_key_board(this,_store_recipient_add_remark)
    }

    /**
     * Covers destruction without finish(): it unregisters the receivers but does not send the
     * buycart broadcast.
     */
    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_recipient_add_info)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }

    /**
     * Opens the user's own pick-up request list, then still passes the item to the base handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_list) {
            AnkoInternals.internalStartActivity(this, StoreMineRecipientListActivity::class.java,
                    arrayOf())
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_list_menu, menu)
        return true
    }

    /**
     * Builds the type popup from the given entries. The chosen entry sets _type_id, the label and
     * whether the area row shows.
     */
    fun _load_menu(_menu_list : ArrayList<MenuListModel>, _view:View){
        val popup = PopupMenu(this, _view)
        //动态添加菜单选项
        val menu: Menu = popup.getMenu()
        for (i in 0 until _menu_list.size) {
            // Item ids come from _menu_id, with 0 when it is absent or has no number; the display
            // order follows the list index.
            menu.add(Menu.NONE, _menu_list[i]._menu_id?.toInt()?:0, i, _menu_list[i]._menu_name) }
        //菜单的点击事件
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener{override fun onMenuItemClick(item: MenuItem): Boolean {
            for (i in 0 until _menu_list.size) {
                // Maps the clicked id back to its entry. Type "1" hides the area row and any other
                // type shows it. A previously picked area is kept and still sent as the area id
                // after switching back to "1".
                if (item.itemId == _menu_list[i]._menu_id?.toInt()) {
                    _type_id = _menu_list[i]._menu_id ?: ""
                    _store_recipient_add_type_name.text = _menu_list[i]._menu_name
                    if(_menu_list[i]._menu_id == "1"){
                        _store_recipient_add_area_rel.visibility = View.GONE
                    }else{
                        _store_recipient_add_area_rel.visibility = View.VISIBLE
                    }
                    break
                }
            }
            return true
        }})
        popup.show()
    }

}
