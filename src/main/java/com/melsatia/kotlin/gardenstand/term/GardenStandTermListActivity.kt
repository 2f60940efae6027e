/*
 * Opens a list screen, asks the garden-stand term presenter for the terms and hands its answer to
 * _show_pick_list; the answer comes back through the view-interface callback. Only the callback's
 * result flag and model list are used, and the class keeps no state of its own.
 */
package com.melsatia.kotlin.gardenstand.term

import android.os.Bundle

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.handle.pick._init_list_screen
import com.melsatia.kotlin.handle.pick._show_pick_list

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
        _init_list_screen("选择学期")
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    /**
     * Rows show other_name, and the passed-in term is marked by equal id; a failed or empty answer
     * shows the empty view.
     */
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) =
            _show_pick_list(_result, _model, "_GET_GARDENSTAND_TERM", "_gardenstand_term_model", { it.other_name }, { it.id })

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
