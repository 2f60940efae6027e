/*
 * Lists the branch's disinfection types with each type's area count. It reads rows straight from
 * the model and reads them only when success is true.
 */
package com.melsatia.kotlin.disinfect.list.type

import com.melsatia.kotlin.util.simple.SimpleListActivity
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel

/** 检查消毒 (menu code disi_manage): the branch's disinfection types and how many areas each has. */
class DisinfectManageTypeListActivity : SimpleListActivity<DisinfectManageListModel.ObjModel>() {

    override val _activity_title = "检查消毒"

    override fun _get_request() = mapOf("_interface_name" to "/api/disinfect/selectManageTypeListAjax", "branch_id" to _branch_param)

    override fun _get_model(): Any = DisinfectManageListModel()

    /**
     * When success is false there are no rows, and _get_message supplies the model's message
     * instead.
     */
    override fun _get_rows(_model: Any?): List<DisinfectManageListModel.ObjModel>? = (_model as? DisinfectManageListModel)?.takeIf { it.success }?.obj

    override fun _get_message(_model: Any?) = (_model as? DisinfectManageListModel)?.message

    override fun _get_text(_row: DisinfectManageListModel.ObjModel, _index: Int) = _row.type_name to "区域：${_row.area_count}"
}
