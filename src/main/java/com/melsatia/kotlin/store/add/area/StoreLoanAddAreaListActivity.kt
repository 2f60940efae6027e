package com.melsatia.kotlin.store.add.area

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.StoreTextListAdapter
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * Picks the site of an order: the branch's sites, the current one (`_store_add_type_area_model`)
 * ticked; a tap sends the site back under the broadcast `_GET_STORE_ADD_TYPE_AREA` names and
 * closes the screen.
 */
class StoreLoanAddAreaListActivity : BaseActivity() {

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "选择场地"
        val _recycler = findViewById<RecyclerView>(R.id._department_list_recycle)
        _recycler.layoutManager = LinearLayoutManager(this)
        val _current = intent.getSerializableExtra("_store_add_type_area_model") as? StoreLoanAddAreaListModel.MsgModel.ObjModel
        _request(mapOf("_interface_name" to "/api/storage/selectSiteListAjax",
                "branch_id" to get_app_context()?.let { get_branch_id(it) }), StoreLoanAddAreaListModel()) { _result, _, _, _model ->
            val _list = (_model as? StoreLoanAddAreaListModel)?.msg?.obj ?: arrayListOf()
            val _empty = !_result || _list.isEmpty()
            _recycler.visibility = if (_empty) View.GONE else View.VISIBLE
            findViewById<View>(R.id._department_list_error).visibility = if (_empty) View.VISIBLE else View.GONE
            _recycler.adapter = StoreTextListAdapter(_list, { it.site_name }, { it.id == _current?.id }) {
                sendBroadcast(Intent(intent.getStringExtra("_GET_STORE_ADD_TYPE_AREA")).putExtra("_store_add_type_area_model", it))
                finish()
            }
        }
    }
}
