/*
 * Each site row shows the site name and its booked, arrived and not-arrived counts. Tapping a row
 * first fetches that site's time phases and then opens the site detail screen. The click handler
 * sends /api/teachzone/selectTeachZonePhase with the branch id and the zone id. It turns each
 * returned phase into a MenuListModel holding the id and a "begin-end" label. It then passes the
 * zone name, the id and that list as extras to ChildGameSiteInfoActivity. The detail screen is
 * started inside the request callback, so it opens only after the response handler runs.
 */
package com.melsatia.kotlin.childgame.site.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.melsatia.kotlin.childgame.site.info.ChildGameSiteInfoActivity
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameSiteListModel
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameTimeListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 适配器
 */
class ChildGameSiteListAdapter(val _context: Context?, _list: ArrayList<ChildGameSiteListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<ChildGameSiteListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ChildGameSiteListModel.MsgModel.ObjModel?, _index: Int) {
        // Both are needed: the model fills the text views and the context starts the detail
        // activity.
        if (_model!=null&&_context!=null) {
            val _no_sign = _holder?.itemView?.findViewById<View>(R.id._item_child_game_site_list_no_sign) as AppCompatTextView
            val _sign = _holder?.itemView?.findViewById<View>(R.id._item_child_game_site_list_sign) as AppCompatTextView
            val _appiont = _holder?.itemView?.findViewById<View>(R.id._item_child_game_site_list_appiont) as AppCompatTextView
            val _title = _holder?.itemView?.findViewById<View>(R.id._item_child_game_site_list_title) as AppCompatTextView
            _title.text = _model?.zone_name
            _appiont.text = "${_model.bespeak_num}"
            _sign.text = "${_model.arrive_num}"
            _no_sign.text = "${_model.un_arrive_num}"
            _holder?.itemView?.setOnClickListener {
                val _temp_model = _model
                _request(this@ChildGameSiteListAdapter,mapOf("_interface_name" to "/api/teachzone/selectTeachZonePhase",
                        "branch_id" to (get_branch_id()?:""),"zone_id" to (_model?.id?.toString()?:"")),ChildGameTimeListModel()){ isSuccess, code, msg, _obj ->
                    val _time_model = _obj as? ChildGameTimeListModel
                    // A missing response or phase_list gives a size of 0, so the list stays empty
                    // and the screen still opens with no times. For example, phases 08:00–09:00
                    // and 09:00–10:00 give the labels "08:00-09:00" and "09:00-10:00".
                    var _array = arrayListOf<MenuListModel>()
                    (0 until (_time_model?.msg?.obj?.phase_list?.size?:0)).forEach { _i ->
                        val _phase = _time_model?.msg?.obj?.phase_list?.get(_i)
                        _array.add(MenuListModel(_phase?.id?.toString(),"${_phase?.begin_time}-${_phase?.end_time}"))
                    }
                    val _title = _temp_model?.zone_name?:"详情"
                    // The title falls back to "详情" when the zone name is null, and the id falls
                    // back to "0" when the zone id is null.
                    val _id = _temp_model?.id?.toString()?:"0"
                    val time = _array
                    _context.startActivity<ChildGameSiteInfoActivity>("_activity_title" to _title,"_zone_id" to _id,"_time_list" to time)
                }
            }
        }
    }
}
