package com.melsatia.kotlin.gardenstand.term

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface

/**
 * Term picker: lists the terms, marks the one passed in "_gardenstand_term_model" and sends the one
 * tapped, under that name, on the broadcast named by "_GET_GARDENSTAND_TERM".
 */
class GardenStandTermListActivity : BaseActivity(), ViewGardenStandTermListInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "选择学期"
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        val _list = findViewById<RecyclerView>(R.id._department_list_recycle)
        _list.visibility = if (_result && _model.size > 0) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id._department_list_error).visibility = if (_list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        _list.adapter = GardenStandPickListAdapter(this, intent.getStringExtra("_GET_GARDENSTAND_TERM"), "_gardenstand_term_model",
                intent.getSerializableExtra("_gardenstand_term_model") as? GardenStandTermListModel.MsgModel.ObjModel, _model, { it.other_name }, { it.id })
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
