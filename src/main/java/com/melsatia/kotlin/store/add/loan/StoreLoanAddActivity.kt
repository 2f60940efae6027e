/*
 * Runs the screen for creating or editing one loan request. On create it takes an order id from
 * the intent; without one it asks the store-result presenter to insert an empty order, then loads
 * that order's goods into `_shop_list_model` and the recycler. The area and approver picker
 * screens send their choice back by broadcast on the action names this activity passes them, and
 * the receivers here keep the chosen models. Commit checks area, approver and goods, turns every
 * spec item into JSON, weighs stock shortfalls against the `_can_submit` config and sends the
 * update with state "1". Closing without `_finish` set offers to save with state "0", and
 * `_br_tag` makes sure the receivers are unregistered only once.
 */
package com.melsatia.kotlin.store.add.loan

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
import com.melsatia.kotlin.store.add.shop.loan.StoreAddShopListActivity
import com.melsatia.kotlin.store.list.mineloan.StoreMineLoanListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_person_list
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global._presenter_system_config_info
import hzkj.hzkj_data_library.base.global.get_user_name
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
import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Presenters created with `this` report back through the matching override here: info loads,
 * update results, the approver list and the system config.
 */
class StoreLoanAddActivity : BaseActivity(), View.OnClickListener
    , ViewStoreLoanAddInfoInterface, ViewBaseResultInterface, ViewStoreLoanAddPersonListInterface
    , ViewSystemConfigInfoInterface {
    // True until _page_finish or onDestroy has unregistered the receivers.
    private var _br_tag: Boolean = true
    // Action names for the broadcasts the picker screens send back. They are passed to those
    // screens as extras and registered in onCreate.
    private val _BR_AREA_NAME: String = "_store_loan_add_br_area"
    private val _BR_PERSON_NAME: String = "_store_loan_add_br_person"
    // Set only from the "ba_lend_understock_is_submit" config reply. It stays false until that
    // reply arrives, and while false an order with understocked items cannot be sent.
    private var _can_submit: Boolean = false
    // Goods of the last successful info load. Each load clears and refills it, and both commit and
    // save read it.
    private var _shop_list_model: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel> = arrayListOf()
    // The commit button sets "1" and the save path sets "0". _get_base_result opens the result
    // screen only when the value is "1".
    private var _state: String = "0"
    // When true, finish() closes at once and shows no save prompt.
    private var _finish: Boolean = false
    companion object
    {
        // Kept on the companion object, so the value is shared by all instances and outlives one
        // activity. Every onCreate overwrites it with the intent extra, which is null when the
        // extra is absent.
        var _order_id: String? = ""
    }

    // No runtime permissions are requested, and the matching callback does nothing.
    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    // Starts as "1", which matches the type label and the hidden area row set in _init_view.
    // _load_menu replaces it with the chosen menu id.
    private var _type_id: String = "1"
    // Stays null until a picker broadcast arrives. Commit refuses a null area only when `_type_id`
    // is "2".
    private var _store_loan_add_area_model: StoreLoanAddAreaListModel.MsgModel.ObjModel? = null
    // Filled either by the default approver from the list load or by the picker broadcast. Commit
    // and save both refuse to go on while it is null.
    private var _store_loan_add_person_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receivers are registered before any picker can be opened. _page_finish or onDestroy
        // unregisters them again.
        BroadCastUtil.getIns(this)._get_broadcast(this._BR_AREA_NAME, _store_loan_add_area_br)
        BroadCastUtil.getIns(this)._get_broadcast(this._BR_PERSON_NAME, _store_loan_add_person_br)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_loan_add", _br_finish)
        _order_id = intent.getStringExtra("_param_result_id")
        if(_order_id.isNullOrEmpty())
        {
            //自动生成一份借用记录单
            _presenter_store_result(object : ViewBaseResultInterface
            {
                // Handles only the reply to the insert below, so `_state` plays no part here. On
                // success the new id is read from `_other` and the info is loaded. A missing id or
                // a failure shows an error and closes the screen.
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                    if(_result)
                    {
                        _order_id = _other?.get("_param_result_id")?.toString()
                        if(_order_id.isNullOrEmpty())
                        {
                            _hzkj_toast_error(this@StoreLoanAddActivity, "借用单ID为空，请联系管理")
                            // Without this flag the overridden finish() would show the save prompt
                            // instead of closing.
                            _finish = true
                            this@StoreLoanAddActivity.finish()
                        }
                        else
                            _presenter_store_loan_add_info(this@StoreLoanAddActivity)._get_store_loan_add_info(_order_id)
                    }
                    else
                    {
                        _hzkj_toast_error(this@StoreLoanAddActivity, "创建借用单失败，请联系管理")
                        _finish = true
                        this@StoreLoanAddActivity.finish()
                    }
                }
            }
            )._insert_loan_info(
                _type_id,
                "",
                "",
                "",
                "-1",
                ""
            )
        }
        // Another screen can fire this action to make this one reload the goods of `_order_id`.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_loan_add_info", _br_shop_loan_add_info)
        this._init_view()
        // Loads the approvers for "lend_check" so that a default one can be shown before the user
        // picks.
        _presenter_store_loan_add_person_list(this)._get_store_add_person_list("lend_check")
        // The reply to this request sets `_can_submit`.
        _presenter_system_config_info(this)._get_system_config_info("ba_lend_understock_is_submit")
    }

    private val _br_shop_loan_add_info: BroadcastReceiver = object: BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            _presenter_store_loan_add_info(this@StoreLoanAddActivity)._get_store_loan_add_info(_order_id)
        }
    }

    // Reloads the goods every time the screen comes back, for example after the goods list screen.
    // On a first start without an id it does nothing, and the insert callback does the loading
    // instead.
    override fun onResume() {
        super.onResume()
        if(!_order_id.isNullOrEmpty())
            _presenter_store_loan_add_info(this)._get_store_loan_add_info(_order_id)
    }

    private val _activity_title = "申请借用"
    private fun _init_view()
    {
        // The layout must be set through _init_action before any findViewById below can find its
        // views.
        this._init_action(R.layout.activity_store_loan_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        this.findViewById<RecyclerView>(R.id._store_loan_add_buycart_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id._store_loan_add_person_name)?.text = get_user_name()
        findViewById<TextView>(R.id._store_loan_add_type_name).text = "个人"

        // The area row is hidden because the starting type is "1". _load_menu shows it again for
        // any other type.
        this.findViewById<RelativeLayout>(R.id._store_loan_add_area_rel).visibility = View.GONE
    }

    // Takes the first entry whose is_default is "1". The `return` leaves the whole function from
    // inside the inline forEach, so any later defaults are ignored. A failed or empty load leaves
    // the approver as it was.
    override fun _get_store_add_person_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?)
    {
        if(_result && _model.size > 0)
        {
            _model.indices.forEach {
                if(_model[it].is_default == "1")
                {
                    _store_loan_add_person_model = _model[it]
                    findViewById<TextView>(R.id._store_loan_add_audit_name).text = _store_loan_add_person_model?.user_name.toString()
                    return
                }
            }
        }
    }

    private val _store_loan_add_person_br = object: BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            // `as?` turns a missing or wrong-typed extra into null. That clears the stored
            // approver but leaves the label showing the old name.
            _store_loan_add_person_model = intent?.getSerializableExtra("_store_add_type_person_model") as? StoreLoanAddPersonListModel.MsgModel.ObjModel
            if(_store_loan_add_person_model != null)
                findViewById<TextView>(R.id._store_loan_add_audit_name).text = _store_loan_add_person_model?.user_name.toString()
        }
    }

    private val _store_loan_add_area_br = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            // Same handling as the approver receiver. A missing extra nulls
            // `_store_loan_add_area_model` and leaves the shown site name unchanged.
            _store_loan_add_area_model = intent?.getSerializableExtra("_store_add_type_area_model") as? StoreLoanAddAreaListModel.MsgModel.ObjModel
            if(_store_loan_add_area_model != null)
                findViewById<TextView>(R.id._store_loan_add_area_name).text = _store_loan_add_area_model?.site_name.toString()
        }
    }

    // Each picker gets the broadcast action it must reply on. When a choice already exists it also
    // gets that model, passed as Serializable.
    override fun onClick(v: View?)
    {
        when(v?.id)
        {
            R.id._store_loan_add_area_rel ->
            {
                if(_store_loan_add_area_model != null)
                    AnkoInternals.internalStartActivity(
                        this, StoreLoanAddAreaListActivity::class.java, arrayOf(
                            "_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME,
                            "_store_add_type_area_model" to _store_loan_add_area_model as Serializable
                        )
                    )
                else
                {
                    AnkoInternals.internalStartActivity(this, StoreLoanAddAreaListActivity::class.java, arrayOf(
                        "_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME
                    ))
                }
            }
            R.id._store_loan_add_audit_rel ->
            {
                if(_store_loan_add_person_model != null)
                {
                    AnkoInternals.internalStartActivity(this, StoreLoanAddPersonListActivity::class.java, arrayOf(
                        "_check_type" to "lend_check",
                        "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME,
                        "_store_add_type_person_model" to _store_loan_add_person_model as Serializable
                    ))
                }
                else
                    AnkoInternals.internalStartActivity(this, StoreLoanAddPersonListActivity::class.java, arrayOf(
                        "_check_type" to "lend_check",
                        "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME
                    ))
            }
            // The goods screen works on the order id. Its changes reach this screen through the
            // onResume reload or the `_get_br_shop_loan_add_info` broadcast.
            R.id._store_loan_add_buycart_rel ->
            {
                if(_order_id.isNullOrEmpty())
                    _hzkj_toast_error(this, "单号错误，请联系管理")
                else
                {
                    AnkoInternals.internalStartActivity(this, StoreAddShopListActivity::class.java, arrayOf(
                        "_param_order_id" to _order_id
                    ))
                }
            }
            R.id._store_loan_add_commit ->
            {
                val _content_btn: Button = this.findViewById(R.id._store_loan_add_commit)
                // The button is made unclickable to stop a second submit. Every early return in
                // _commit_loan and the failure branch of _get_base_result make it clickable again,
                // and on success the screen closes.
                _content_btn.isClickable = false
                this._state = "1"
                this._commit_loan()
            }
        }
    }

    // Checks run in a fixed order: the area, only for type "2", then the approver, then at least
    // one goods entry. The first failed check shows its error and stops.
    fun _commit_loan()
    {
        if(_type_id == "2" && _store_loan_add_area_model == null)
        {
            val _content_btn: Button = this.findViewById(R.id._store_loan_add_commit)
            _content_btn.isClickable = true
            _hzkj_toast_error(this, "请选择借用场地")
            return
        }
        if(_store_loan_add_person_model == null)
        {
            val _content_btn: Button = this.findViewById(R.id._store_loan_add_commit)
            _content_btn.isClickable = true
            _hzkj_toast_error(this, "请选择向谁申请")
            return
        }
        if(_shop_list_model.size == 0)
        {
            val _content_btn: Button = this.findViewById(R.id._store_loan_add_commit)
            _content_btn.isClickable = true
            _hzkj_toast_error(this, "请至少选择一件借用物品")
            return
        }

        // Becomes true when any spec item asks for more than its handy count, with a null count
        // read as 0. For example, goods_cnt "3" against handy_cnt "2" gives 3 > 2, so the flag is
        // set.
        var _has_red: Boolean = false
        // Each spec item becomes one {goods_id, goods_cnt} object. Two goods with 2 and 1 spec
        // items therefore give an array of 3 entries.
        val _goods_list: JSONArray = JSONArray()
        _shop_list_model.indices.forEach { _shop_list ->

            val _goods_item:StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel = _shop_list_model[_shop_list]
            _goods_item.spec_goods.indices.forEach { _goods_list_position ->

                val _goods_son_item: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel = _goods_item.spec_goods[_goods_list_position]
                if((_goods_son_item.goods_cnt?.toInt() ?: 0) > (_goods_son_item.handy_cnt?.toInt() ?: 0))
                    _has_red = true

                val _item: JSONObject = JSONObject(
                    mapOf(
                        "goods_id" to _goods_son_item.goods_id,
                        "goods_cnt" to _goods_son_item.goods_cnt
                    )
                )
                _goods_list.put(_item)
            }
        }

        // With shortfalls and submission allowed, a confirm dialog sends only if the user
        // confirms. With shortfalls and submission not allowed, a one-button notice is shown and
        // nothing is sent. With no shortfall the update is sent directly below.
        if(_can_submit)
        {
            if(_has_red)
            {
                // Confirming sends the JSON built above while `_state` is still "1", so the reply
                // again ends in _get_base_result.
                val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("", "请核对红色标识的物品", "我已确认", "暂不申请",
                    DialogInterface.OnClickListener { dialog, which ->
                        _presenter_store_result(this)._update_loan_info(
                            _order_id,
                            _type_id,
                            _store_loan_add_area_model?.id,
                            _store_loan_add_person_model?.user_id,
                            findViewById<EditText>(R.id._store_loan_add_remark).text.toString(),
                            _state,
                            _goods_list.toString()
                        )
                    },
                    DialogInterface.OnClickListener { dialog, which -> })

                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))

                val _recycler: RecyclerView = this.findViewById(R.id._store_loan_add_buycart_recycler)
                // Redraws the goods rows while the dialog is showing.
                _recycler.adapter?.notifyDataSetChanged()

                val _content_btn: Button = this.findViewById(R.id._store_loan_add_commit)
                // The button is made clickable again right away, because the dialog can be
                // dismissed without sending anything.
                _content_btn.isClickable = true

                return
            }
        }
        else
        {
            if(_has_red)
            {
                val _dialog =  DialogUtil.getIns(this)._get_dialog_one_btn("", "红色标识物品库存不足，请修改后提交", "好的",
                    DialogInterface.OnClickListener { dialog, which -> })

                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))

                val _recycler: RecyclerView = this.findViewById(R.id._store_loan_add_buycart_recycler)
                _recycler.adapter?.notifyDataSetChanged()

                val _content_btn: Button = this.findViewById(R.id._store_loan_add_commit)
                _content_btn.isClickable = true

                return
            }
        }

        // The reply comes to _get_base_result, which opens the result screen or clears the button
        // lock.
        _presenter_store_result(this)._update_loan_info(
            _order_id,
            _type_id,
            _store_loan_add_area_model?.id,
            _store_loan_add_person_model?.user_id,
            findViewById<EditText>(R.id._store_loan_add_remark).text.toString(),
            _state,
            _goods_list.toString()
        )
    }

    // Lets another screen close this one through the `_finish_store_loan_add` action, skipping the
    // save prompt.
    private val _br_finish: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            this@StoreLoanAddActivity._finish = true
            this@StoreLoanAddActivity.finish()
        }
    }

    // Receives replies to _update_loan_info from both commit and save. A success with state "1"
    // opens the result screen and closes. A success with "0" does nothing, because the save path
    // has already closed. Any failure makes the button clickable again and shows an error.
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?)
    {
        if(_result)
        {
            if(_state == "1")
            {
                AnkoInternals.internalStartActivity(this, StoreAddResultActivity::class.java, arrayOf(
                    "_type" to "1"
                ))
                this._finish = true
                this@StoreLoanAddActivity.finish()
            }
        }
        else
        {
            val _content_btn: Button = this.findViewById(R.id._store_loan_add_commit)
            _content_btn.isClickable = true
            _hzkj_toast_error(this, "申请失败，请联系管理")
        }
    }

    override fun _get_loan_add_info(_result: Boolean, _interface_name: String, _model: StoreLoanAddInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?)
    {
        if(_result)
        {
            // The adapter is given the response's own list, while this field holds a separate
            // ArrayList that refers to the same element objects.
            this._shop_list_model.clear()
            this._shop_list_model.addAll(_model?.goods_list ?: arrayListOf())
            // A new adapter is built on every successful load, and `_order_id` is passed as ""
            // when it is null.
            findViewById<RecyclerView>(R.id._store_loan_add_buycart_recycler).adapter = StoreLoanAddListAdapter(_order_id ?: "", this, _model?.goods_list ?: arrayListOf(), R.layout.item_store_buycart_list_layout)
        }
    }

    override fun _get_system_config_info(
        _result: Boolean,
        _interface_name: String,
        _model: AttenceOutPermissionInfoModel.MsgModel?,
        _error: String?
    ) {
        if(_result)
            // A failed config request leaves the previous value, and a null obj gives false.
            _can_submit = _model?.obj?.toBoolean() ?: false
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.base_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            R.id.action_list ->
            {
                // Opens the user's own loan list, then falls through to the default handling.
                AnkoInternals.internalStartActivity(this, StoreMineLoanListActivity::class.java, arrayOf())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Builds a popup in which each entry's item id is its `_menu_id` parsed to Int, null giving 0,
    // and its order is the list index. A click matches the item id back to an entry and stores
    // that entry's `_menu_id` as `_type_id`. "1" hides the area row and any other id shows it,
    // while an area chosen before is kept.
    fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view: android.view.View)
    {
        val _popup_menu: PopupMenu = PopupMenu(this, _view)
        val _menu: Menu = _popup_menu.menu
        _menu_list.indices.forEach {
            _menu.add(0, _menu_list[it]._menu_id?.toInt() ?: 0, it, _menu_list[it]._menu_name)
        }
        _popup_menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener
        {
            override fun onMenuItemClick(_item: MenuItem): Boolean
            {
                for (it in _menu_list.indices) {
                    if(_item.itemId == _menu_list[it]._menu_id?.toInt())
                    {
                        this@StoreLoanAddActivity._type_id = _menu_list[it]._menu_id
                        this@StoreLoanAddActivity.findViewById<TextView>(R.id._store_loan_add_type_name).text = _menu_list[it]._menu_name
                        if(_menu_list[it]._menu_id == "1")
                            this@StoreLoanAddActivity.findViewById<RelativeLayout>(R.id._store_loan_add_area_rel).visibility = View.GONE
                        else
                            this@StoreLoanAddActivity.findViewById<RelativeLayout>(R.id._store_loan_add_area_rel).visibility = View.VISIBLE
                        break
                    }
                }
                return true
            }
        })

        _popup_menu.show()
    }

    // With `_finish` set the screen cleans up and closes. Otherwise a dialog offers to save. Save
    // repeats the commit checks but not the stock check and stays open if a check fails.
    // Don't-save closes at once. If building the dialog throws, the screen closes without asking.
    override fun finish()
    {
        if(_finish)
        {
            this._page_finish()
            super.finish()
        }
        else
        {
            try
            {
                val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "是否保存当前信息？", "保存", "不保存",
                    DialogInterface.OnClickListener { dialog, which ->
                        var _post_tag = true
                        if(_type_id == "2" && _store_loan_add_area_model == null)
                        {
                            _hzkj_toast_error(this@StoreLoanAddActivity, "请选择借用场地")
                            _post_tag = false
                        }
                        if(_store_loan_add_person_model == null)
                        {
                            _hzkj_toast_error(this@StoreLoanAddActivity, "请选择审核人")
                            _post_tag = false
                        }
                        if(_shop_list_model.size == 0)
                        {
                            _hzkj_toast_error(this@StoreLoanAddActivity, "请至少选择一件借用物品")
                            _post_tag = false
                        }

                        if(_post_tag)
                        {
                            val _goods_list: JSONArray = JSONArray()
                            _shop_list_model.indices.forEach { _shop_list ->

                                val _goods_item: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel = _shop_list_model[_shop_list]
                                _goods_item.spec_goods.indices.forEach { _goods_list_position ->

                                    val _goods_son_item: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel = _goods_item.spec_goods[_goods_list_position]

                                    val _item: JSONObject = JSONObject(
                                        mapOf(
                                            "goods_id" to _goods_son_item.goods_id,
                                            "goods_cnt" to _goods_son_item.goods_cnt
                                        )
                                    )
                                    _goods_list.put(_item)
                                }
                            }

                            // State "0" makes _get_base_result skip the result screen for this
                            // reply.
                            this._state = "0"
                            _presenter_store_result(this@StoreLoanAddActivity)._update_loan_info(
                                _order_id,
                                _type_id,
                                _store_loan_add_area_model?.id,
                                _store_loan_add_person_model?.user_id,
                                findViewById<EditText>(R.id._store_loan_add_remark).text.toString(),
                                _state,
                                _goods_list.toString()
                            )

                            // The screen closes right after sending, without waiting for the
                            // reply.
                            this@StoreLoanAddActivity._page_finish()
                            super.finish()
                        }
                    },
                    DialogInterface.OnClickListener { dialog, which ->
                        this@StoreLoanAddActivity._page_finish()
                        super.finish()
                    })

                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }
            catch (_e: Exception)
            {
                this._page_finish()
                super.finish()
            }
        }
    }

    // `_br_tag` makes the unregistering run once, shared with onDestroy. The
    // `_get_br_shop_buycart` broadcast is sent only from here, and only on that first run. The
    // keyboard for the remark field is closed on every call.
    fun _page_finish()
    {
        if(this._br_tag)
        {
            this._br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(this._store_loan_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._store_loan_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_shop_loan_add_info)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_finish)
            this.sendBroadcast(Intent("_get_br_shop_buycart"))
        }
        KeyBoardUtil._close_key_board(this, this.findViewById<EditText>(R.id._store_loan_add_remark))
    }

    override fun onDestroy()
    {
        // Handles a destroy that did not go through _page_finish, and skips the unregistering when
        // _page_finish has already done it.
        if(this._br_tag)
        {
            this._br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(this._store_loan_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._store_loan_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_shop_loan_add_info)
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br_finish)
        }
        super.onDestroy()
    }
}
