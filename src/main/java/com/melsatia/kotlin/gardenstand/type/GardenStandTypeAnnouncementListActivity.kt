package com.melsatia.kotlin.gardenstand.type

import android.os.Bundle

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.handle.pick._init_list_screen
import com.melsatia.kotlin.handle.pick._show_pick_list

import hzkj.hzkj_data_library.base.global._presenter_garden_stand_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTypeListInterface

/**
 * Picker of the place a garden post is shown (公示地点, as "org-place"): lists them, marks the one
 * passed in "_gardenstand_type_announcement_model" and sends the one tapped, under that name, on
 * the broadcast named by "_GET_GARDENSTAND_TYPE_ANNOUNCEMENT".
 */
class GardenStandTypeAnnouncementListActivity : BaseActivity(), ViewGardenStandTypeListInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_list_screen("选择公示地点")
        _presenter_garden_stand_type_list(this)._get_gardenstand_type_announcement_list()
    }

    override fun _get_gardenstand_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) =
            _show_pick_list(_result, _model, "_GET_GARDENSTAND_TYPE_ANNOUNCEMENT", "_gardenstand_type_announcement_model",
                    { listOfNotNull(it.org_name, it.name).joinToString("-") }, { it.id })

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
