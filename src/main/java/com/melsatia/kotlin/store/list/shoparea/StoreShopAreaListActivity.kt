/*
 * Shows one goods item's storage areas as plain text rows. On create it sets up the list screen
 * and asks the shop-info presenter for the item named by the `_shop_id` extra. The answer arrives
 * in _get_shop_info on this activity.
 */
package com.melsatia.kotlin.store.list.shoparea

import android.os.Bundle

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.handle.pick._init_list_screen
import com.melsatia.kotlin.handle.pick._list_or_empty
import com.melsatia.kotlin.store.list.StoreTextListAdapter

import hzkj.hzkj_data_library.base.global._presenter_store_shop_info
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface

/** The storage areas of the goods item `_shop_id` (its details' 更多), one a row. */
class StoreShopAreaListActivity : BaseActivity(), ViewStoreShopInfoInterface {

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_list_screen("存放区域")
        _presenter_store_shop_info(this)._get_store_shop_info(intent.getStringExtra("_shop_id"))
    }

    override fun _get_shop_info(_result: Boolean, _interface_name: String, _model: StoreShopInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // The names are split on 、 and empty pieces are dropped, so "A、、B" gives two rows. A null
        // model or null names give no rows.
        val _areas = ArrayList(_model?.in_site_names?.split("、")?.filter { it.isNotEmpty() } ?: listOf())
        // With no click passed, the rows can't be tapped, and each row shows its string as it is.
        _list_or_empty(_areas.isEmpty()).adapter = StoreTextListAdapter(_areas, { it })
    }
}
