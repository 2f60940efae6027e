/*
 * Lists the user's recommendations, fetched through the named interface with the user's id, each
 * row showing the recommendation's content and creation date.
 */
package com.melsatia.org.mine.recommend

import com.melsatia.kotlin.util.simple.SimpleListActivity
import hzkj.hzkj_data_library.data.entity.ekinder.recommend.RecommendListModel

/** 推荐记录 (RecommendShareActivity): the user's recommendations. */
class RecommendListActivity : SimpleListActivity<RecommendListModel.ObjModel>() {

    override val _activity_title = "推荐记录"

    override fun _get_request() = mapOf("_interface_name" to "/api/recommend/selectRecommendListAjax", "user_id" to _user_param)

    override fun _get_model(): Any = RecommendListModel()

    /**
     * The row index is unused; the pair gives the row's two texts.
     */
    override fun _get_text(_row: RecommendListModel.ObjModel, _index: Int) = _row.content to _row.create_date
}
