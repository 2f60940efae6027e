/*
 * Hands SimpleListActivity the request and the model to read the answer into, and turns each row
 * into a rank-and-name and points pair.
 */
package com.melsatia.kotlin.integral.rank

import com.melsatia.kotlin.util.simple.SimpleListActivity
import hzkj.hzkj_data_library.data.entity.ekinder.integral.IntegralRankListModel

/** 积分排行: the branch's staff by their points, most first. */
class IntegralRankListActivity : SimpleListActivity<IntegralRankListModel.ObjModel>() {

    override val _activity_title = "积分排行"

    override fun _get_request() = mapOf("_interface_name" to "/api/integral/selectIntegralRankListAjax", "branch_id" to _branch_param)

    override fun _get_model(): Any = IntegralRankListModel()

    /**
     * Numbering follows the answer's order: the first row reads "1. <name>" beside "<points>分".
     */
    override fun _get_text(_row: IntegralRankListModel.ObjModel, _index: Int) = "${_index + 1}. ${_row.name}" to "${_row.points}分"
}
