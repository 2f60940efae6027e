package com.melsatia.kotlin.disinfect.list.area

import com.melsatia.kotlin.disinfect.list.scan.area.DisinfectScanAreaListActivity
import com.melsatia.kotlin.util.simple.SimpleListActivity
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.scan.ScanInfoModel
import org.jetbrains.anko.startActivity

/**
 * 区域卫生打卡 (menu code my_site): the areas the user is in charge of, with their last check; an
 * area opens the same screen its scanned code opens.
 */
class DisinfectAreaInfoActivity : SimpleListActivity<DisinfectAreaListModel.ObjModel>() {

    override val _activity_title = "区域卫生打卡"

    override fun _get_request() = mapOf("_interface_name" to "/api/disinfect/selectMyAreaListAjax", "branch_id" to _branch_param, "user_id" to _user_param)

    override fun _get_model(): Any = DisinfectAreaListModel()

    override fun _get_text(_row: DisinfectAreaListModel.ObjModel, _index: Int) = _row.area_name to "最近打卡：${_row.last_date}"

    override fun _on_row_click(_row: DisinfectAreaListModel.ObjModel) {
        val _scan_model = ScanInfoModel()
        _scan_model.code = "disinfection"
        _scan_model.params = ScanInfoModel.ParamsModel()
        _scan_model.params.disi_area_id = _row.id
        _scan_model.params.area_name = _row.area_name
        startActivity<DisinfectScanAreaListActivity>("_scan_model" to _scan_model)
    }
}
