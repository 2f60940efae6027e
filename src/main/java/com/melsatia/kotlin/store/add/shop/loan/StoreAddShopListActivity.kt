package com.melsatia.kotlin.store.add.shop.loan

import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

/**
 * Picks the goods of the lend (or, [_recipient], pick) order `_param_order_id` and their counts
 * (StoreAddShopListFragment); the order's screen shows them when it is back in front.
 */
open class StoreAddShopListActivity(private val _title: String = "选择借用物品", private val _recipient: Boolean = false) : BaseActivity() {

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_store_add_shop_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _title
        (supportFragmentManager.findFragmentById(R.id._store_add_shop_list_fragment) as StoreAddShopListFragment).apply {
            _order_id = intent.getStringExtra("_param_order_id") ?: ""
            _recipient = this@StoreAddShopListActivity._recipient
            _get_refresh_data()
        }
    }
}
