/*
 * Lists the opinion indexes the server returns for the handling type passed in.
 * NamePickListActivity drives the screen through three overrides: _get_list fetches, _get_name
 * labels each row and _pick follows a choice.
 */
package com.melsatia.kotlin.readtape.advice.index

import com.melsatia.kotlin.handle.pick.NamePickListActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeAdviceListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeAdviceListModel
import hzkj.hzkj_data_library.data.presenter.base._request

import org.jetbrains.anko.startActivity

/**
 * The indexes of the opinions for a handling type (`_param_type`; the group's own with
 * `_is_group_branch`): one opens its opinions in ReadtapeAdviceListActivity.
 */
class ReadtapeIndexAdviceListActivity : NamePickListActivity<ReadtapeAdviceListModel.MsgModel.ObjModel>() {

    override val _activity_title = "意见分类"

    override fun _get_list() {
        // The type and group flag are sent just as the intent carried them. _show gets the result
        // flag and a null list when the answer is not a ReadtapeAdviceListModel or has no msg.
        _request(this, mapOf("_interface_name" to "/api/readtape/selectAdviceIndexListAjax", "type" to intent.getStringExtra("_param_type"),
                "is_group_branch" to intent.getBooleanExtra("_is_group_branch", false)), ReadtapeAdviceListModel()) { _result, _, _, _model ->
            _show(_result, (_model as? ReadtapeAdviceListModel)?.msg?.obj)
        }
    }

    override fun _get_name(_model: ReadtapeAdviceListModel.MsgModel.ObjModel) = _model.name

    override fun _pick(_model: ReadtapeAdviceListModel.MsgModel.ObjModel) {
        // The handling type passes on unchanged, and the picked index's id and name become the
        // next screen's index and title.
        startActivity<ReadtapeAdviceListActivity>("_param_type" to intent.getStringExtra("_param_type"), "_advice_index" to _model.id,
                "_title" to _model.name)
    }
}
