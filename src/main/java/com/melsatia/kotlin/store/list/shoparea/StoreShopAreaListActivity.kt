package com.melsatia.kotlin.store.list.shoparea

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.StoreTextListAdapter
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_store_shop_info
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface

/** The storage areas of the goods item `_shop_id` (its details' 更多), one a row. */
class StoreShopAreaListActivity : BaseActivity(), ViewStoreShopInfoInterface {

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "存放区域"
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
        _presenter_store_shop_info(this)._get_store_shop_info(intent.getStringExtra("_shop_id"))
    }

    override fun _get_shop_info(_result: Boolean, _interface_name: String, _model: StoreShopInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        val _areas = ArrayList(_model?.in_site_names?.split("、")?.filter { it.isNotEmpty() } ?: listOf())
        findViewById<View>(R.id._department_list_error).visibility = if (_areas.isEmpty()) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id._department_list_recycle).adapter = StoreTextListAdapter(_areas, { it })
    }
}
