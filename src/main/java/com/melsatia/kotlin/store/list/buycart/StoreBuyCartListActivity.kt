/*
 * Shows the cart held in an embedded StoreBuyCartListFragment and turns the checked goods into a
 * recipient request or a loan request, or deletes them. Each action first calls
 * _get_select_goods_ids, which walks the fragment's grouped models, builds a comma-separated id
 * string and sets _notEnough. Only after that call is _notEnough read, to decide whether a
 * confirmation dialog comes before the request. Results come back through ViewBaseResultInterface
 * callbacks: a successful request opens the matching add screen with the returned id, and a
 * successful delete resets the select-all state and reloads the fragment. Two broadcast receivers
 * let other screens reload the list or close this screen.
 */
package com.melsatia.kotlin.store.list.buycart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddActivity
import com.melsatia.kotlin.store.add.recipient.StoreRecipientAddActivity
import com.melsatia.kotlin.util.dialog.StoreBuyCartDialog
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

import java.util.Arrays

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class StoreBuyCartListActivity : BaseActivity() {

    /**
     * Select-all state, kept in step with the select icon. The select layout toggles it, and a
     * successful delete forces it back to false.
     */
    internal var _all_select = false
    /**
     * Written only by _get_select_goods_ids, which resets it to false on each call, so it
     * describes only the most recent selection scan.
     */
    var _notEnough = false
    /**
     * Stays null until _init_view looks the fragment up in the inflated layout.
     * _get_select_goods_ids returns null while it is null.
     */
    internal var _store_buycart_list_fragment_model : StoreBuyCartListFragment? = null

    override fun _set_user_permission(): Array<String> {
        // Returns an empty array, so this screen asks the base class for no permissions.
        return Arrays.asList<String>().toTypedArray()
    }

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The receivers are registered here and unregistered once, in finish() or onDestroy(). The
        // property initializers below have already run by the time onCreate is called.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_buycart", _br_shop_buycart)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_buycart", _br_finish)

        _init_view()
    }

    private fun _init_view() {
        // The layout must be set before any find or findViewById lookup below, or those lookups
        // have no views to search.
        _init_action(R.layout.activity_store_buycart_list_layout_kt);

        (find<TextView>(R.id._action_title)).text = "我的购物车"

        // The fragment comes from the layout just set, and its data is loaded at once so the list
        // is filled on entry.
        _store_buycart_list_fragment_model = supportFragmentManager.findFragmentById(R.id._store_buycart_list_fragment) as StoreBuyCartListFragment
        _store_buycart_list_fragment_model?._get_refresh_data()


        // Flips _all_select, swaps the icon to match, then passes the new state to the fragment,
        // which applies it to the list.
        findViewById<RelativeLayout>(R.id._store_buycart_list_select_layout)?.setOnClickListener {
            if (!_all_select) {
                findViewById<ImageView>(R.id._store_buycart_list_select)?.setImageResource(R.mipmap.store_buycart_select_icon)
                _all_select = true
            } else {
                findViewById<ImageView>(R.id._store_buycart_list_select)?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
                _all_select = false
            }
            _store_buycart_list_fragment_model?._get_refresh_select_data(_all_select)
        }

        find<TextView>(R.id._store_buycart_list_to_recipients).setOnClickListener {
            // A null result, meaning no fragment, is treated like an empty selection and leads to
            // the error toast below.
            var _str_select = _get_select_goods_ids() ?: ""

            if (_str_select.isNotEmpty()) {
                // _notEnough was refreshed by the call just above. When a selected amount exceeds
                // what is on hand, the user must confirm in a dialog before the request is sent,
                // and the second button sends nothing.
                if (_notEnough) {
                    val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示！", "请核对红色标识的物品", "我已确认", "暂不申请",
                            DialogInterface.OnClickListener { _, _ ->

                                StoreBuyCartDialog._instance?.dismiss()

                                // The request is sent only from the confirm button. On a false
                                // result this callback does nothing, so no screen opens.
                                _presenter_store_result(object : ViewBaseResultInterface {
                                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                        if (_result) {
                                            // The new record id is forwarded as a string. If
                                            // _other or its key is missing, null is passed.
                                            startActivity<StoreRecipientAddActivity>("_param_result_id" to _other?.get("_param_result_id")?.toString())
                                        }
                                    }

                                })._insert_buycart_shop_to_recipient(_str_select)
                            },
                            DialogInterface.OnClickListener { _, _ ->

                                StoreBuyCartDialog._instance?.dismiss()

                            })

                    // Both buttons of the returned dialog are recoloured with the same parsed
                    // colour value.
                    DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))

                } else {

                    // With no shortage the request is sent at once, and on success the recipient
                    // add screen opens with the returned id.
                    _presenter_store_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            if (_result) {
                                startActivity<StoreRecipientAddActivity>("_param_result_id" to _other?.get("_param_result_id")?.toString())
                            }
                        }

                    })._insert_buycart_shop_to_recipient(_str_select)

                }

            } else {
                _hzkj_toast_error("请至少选择一个物品领用")
            }

        }

        // Same flow as the recipient button, but it sends the ids through
        // _insert_buycart_shop_to_loan and opens StoreLoanAddActivity on success.
        find<TextView>(R.id._store_buycart_list_to_loan).setOnClickListener {

            var _str_select = _get_select_goods_ids() ?: ""

            if (_str_select.isNotEmpty()) {


                if (_notEnough) {
                    val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示！", "请核对红色标识的物品", "我已确认", "暂不申请",
                            DialogInterface.OnClickListener { _, _ ->

                                StoreBuyCartDialog._instance?.dismiss()

                                _presenter_store_result(object : ViewBaseResultInterface {
                                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                        if (_result) {
                                            startActivity<StoreLoanAddActivity>("_param_result_id" to _other?.get("_param_result_id")?.toString())
                                        }
                                    }

                                })._insert_buycart_shop_to_loan(_str_select)

                            },
                            DialogInterface.OnClickListener { _, _ ->

                                StoreBuyCartDialog._instance?.dismiss()

                            })

                    DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
                } else {
                    _presenter_store_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            if (_result) {
                                startActivity<StoreLoanAddActivity>("_param_result_id" to _other?.get("_param_result_id")?.toString())
                            }
                        }

                    })._insert_buycart_shop_to_loan(_str_select)
                }

            } else {
                _hzkj_toast_error("请至少选择一个物品借用")
            }

        }

    }

    /**
     * Adds the delete menu whose action_delete item is handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_delete_menu, menu)
        return true
    }

    // Joins the ids of all selected goods with commas and flags _notEnough
    // when a selected count exceeds the count on hand.
    internal fun _get_select_goods_ids(): String? {
        _notEnough = false
        var _str_select = ""

        if (_store_buycart_list_fragment_model != null) {
            // Goes by index. Null groups and null spec items are skipped with continue, and a null
            // list gives zero passes.
            for (all_key in 0 until (_store_buycart_list_fragment_model!!.get_param_model_list()?.size ?: 0)) {
                val _status_group_model = _store_buycart_list_fragment_model!!.get_param_model_list()!![all_key] ?: continue

                val _status_group_model_size = _status_group_model.spec_goods?.size ?: 0
                for (i in 0 until _status_group_model_size) {
                    val _status_group_spec_goods_model = _status_group_model.spec_goods!![i] ?: continue

                    // Comparing with true treats a null select as not selected.
                    if (_status_group_spec_goods_model.select == true) {
                        _str_select += _status_group_spec_goods_model.goods_id + ","

                        // The counts of a selected item must not be null, because they are
                        // asserted with !! before toInt(). For example, goods_cnt 5 with handy_cnt
                        // 3 sets the flag, while 3 with 3 leaves it false.
                        if (_status_group_spec_goods_model.goods_cnt!!.toInt() > _status_group_spec_goods_model.handy_cnt!!.toInt()) {
                            _notEnough = true
                        }
                    }

                }
            }
        } else return null

        // Drops the trailing comma. For example, selected ids 3 and 7 build "3,7," and return
        // "3,7". With nothing selected the result is the empty string.
        if (_str_select.isNotEmpty()) {
            _str_select = _str_select.substring(0, _str_select.length - 1)
        }

        return _str_select
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            // The ids are read when the confirm button is pressed, not when the dialog opens. The
            // cancel listener is null, so cancelling only closes the dialog.
            val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认删除选中物品吗？",
                    "确定", "取消",
                    DialogInterface.OnClickListener { _, _ ->
                        _presenter_store_result(DeleteResultCallback(this))._delete_buycart_shop(_get_select_goods_ids() ?: "")
                    },
                    null)

            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        }

        // Returns the superclass result even after the delete item has been handled here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * finish() is normally followed by onDestroy(). The flag lets whichever runs first unregister
     * both receivers and makes the other skip the step.
     */
    private var _br_tag = true
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_buycart)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_buycart)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }


    /**
     * Handles the delete result through the activity reference passed in, reaching its internal
     * fields directly.
     */
    class DeleteResultCallback(private val activity: StoreBuyCartListActivity) : ViewBaseResultInterface {

        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
            if (_result) {

                // After a successful delete, the icon and _all_select are reset before the reload,
                // so select-all starts off for the fresh list.
                activity.findViewById<ImageView>(R.id._store_buycart_list_select)?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
                activity._all_select = false
                activity._store_buycart_list_fragment_model?._get_refresh_data()

                activity._hzkj_toast("删除成功")
            } else {
                activity._hzkj_toast_error("删除失败，请联系管理")
            }
        }

    }

    /**
     * Reloads the fragment's data whenever the buy-cart broadcast arrives while this screen is
     * registered.
     */
    private val _br_shop_buycart = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _store_buycart_list_fragment_model?._get_refresh_data()
        }
    }

    /**
     * Closes the screen when the finish broadcast arrives, and finish() then unregisters both
     * receivers.
     */
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }
}
