package com.melsatia.kotlin.store.add.area

import com.melsatia.kotlin.handle.pick.ModelPickListActivity

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel

/**
 * Picks the site of an order: the branch's sites, the current one (`_store_add_type_area_model`)
 * ticked; a tap sends the site back under the broadcast `_GET_STORE_ADD_TYPE_AREA` names and
 * closes the screen.
 */
class StoreLoanAddAreaListActivity : ModelPickListActivity<StoreLoanAddAreaListModel.MsgModel.ObjModel>("选择场地",
        "/api/storage/selectSiteListAjax", StoreLoanAddAreaListModel(), { (it as? StoreLoanAddAreaListModel)?.msg?.obj },
        "_GET_STORE_ADD_TYPE_AREA", "_store_add_type_area_model", { it.site_name }, { it.id }) {

    override fun _get_fields() = mapOf("branch_id" to get_app_context()?.let { get_branch_id(it) })
}
