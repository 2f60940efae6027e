/*
 * A screen titled 仓库物品 on activity_store_shop_list_layout_kt. Its options menu opens
 * StoreShopSearchListActivity for search and StoreBuyCartListActivity for the cart.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity
import com.melsatia.org.R

import org.jetbrains.anko.startActivity

/** 仓库物品 (menu `warehousing`): the warehouse goods to put in the cart; menu: search them, the cart. */
class StoreShopListActivity : BaseActivity() {

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_store_shop_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "仓库物品"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_shop_list_menu, menu)
        // Returning true lets the inflated store_shop_list_menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> startActivity<StoreShopSearchListActivity>()
            R.id.action_buycart -> startActivity<StoreBuyCartListActivity>()
        }
        // Every item, whether handled here or not, still goes to the base class, and its answer is
        // returned.
        return super.onOptionsItemSelected(item)
    }
}
