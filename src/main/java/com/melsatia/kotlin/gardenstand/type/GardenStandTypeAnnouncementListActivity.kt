package com.melsatia.kotlin.gardenstand.type

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.term.GardenStandPickListAdapter
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_garden_stand_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTypeListInterface

/**
 * Picker of the place a garden post is shown (公示地点): lists them, marks the one passed in
 * "_gardenstand_type_announcement_model" and sends the one tapped, under that name, on the
 * broadcast named by "_GET_GARDENSTAND_TYPE_ANNOUNCEMENT".
 */
class GardenStandTypeAnnouncementListActivity : BaseActivity(), ViewGardenStandTypeListInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "选择公示地点"
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
        _presenter_garden_stand_type_list(this)._get_gardenstand_type_announcement_list()
    }

    override fun _get_gardenstand_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        val _list = findViewById<RecyclerView>(R.id._department_list_recycle)
        _list.visibility = if (_result && _model.size > 0) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id._department_list_error).visibility = if (_list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        _list.adapter = GardenStandPickListAdapter(this, intent.getStringExtra("_GET_GARDENSTAND_TYPE_ANNOUNCEMENT"), "_gardenstand_type_announcement_model",
                intent.getSerializableExtra("_gardenstand_type_announcement_model") as? GardenStandTypeListModel.MsgModel.ObjModel, _model,
                { listOfNotNull(it.org_name, it.name).joinToString("-") }, { it.id })
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
