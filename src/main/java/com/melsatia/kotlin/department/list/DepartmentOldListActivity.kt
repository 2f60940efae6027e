package com.melsatia.kotlin.department.list

import com.melsatia.kotlin.handle.pick.ModelPickListActivity

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel

/**
 * Picks one of the branch's departments: answers the broadcast named by `_GET_DEPARTMENT` with
 * `_department_model`; `_department_model` marks the current one.
 */
class DepartmentOldListActivity : ModelPickListActivity<DepartmentListModel.MsgModel.ObjModel>("选择部门",
        "/api/user/selectDepartmentListAjax", DepartmentListModel(), { (it as? DepartmentListModel)?.msg?.obj },
        "_GET_DEPARTMENT", "_department_model", { it.name }, { it.id }) {

    override fun _get_fields() = mapOf("branch_id" to get_app_context()?.let { get_branch_id(it) })
}
