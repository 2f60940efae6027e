package com.melsatia.kotlin.department.list

import android.content.Intent

import com.melsatia.kotlin.handle.pick.NamePickListActivity

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * Picks one of the branch's departments: answers the broadcast named by `_GET_DEPARTMENT` with
 * `_department_model`; `_department_model` marks the current one.
 */
class DepartmentOldListActivity : NamePickListActivity<DepartmentListModel.MsgModel.ObjModel>() {

    override val _activity_title = "选择部门"

    override fun _get_list() {
        _request(this, mapOf("_interface_name" to "/api/user/selectDepartmentListAjax", "branch_id" to get_app_context()?.let { get_branch_id(it) }), DepartmentListModel()) { _result, _, _, _model ->
            _show(_result, (_model as? DepartmentListModel)?.msg?.obj)
        }
    }

    override fun _get_name(_model: DepartmentListModel.MsgModel.ObjModel) = _model.name

    override fun _is_selected(_model: DepartmentListModel.MsgModel.ObjModel) =
            (intent.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel)?.id == _model.id

    override fun _pick(_model: DepartmentListModel.MsgModel.ObjModel) {
        sendBroadcast(Intent(intent.getStringExtra("_GET_DEPARTMENT")).putExtra("_department_model", _model))
    }
}
