package com.melsatia.kotlin.readtape.advice.advice

import android.content.Intent

import com.melsatia.kotlin.handle.pick.NamePickListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeAdviceListModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * The opinions offered for a handling type (`_param_type`) under one index (`_advice_index`,
 * titled `_title`): the one picked goes back to ReadtapeHandleActivity by the
 * `_GET_READTAPE_TYPE_ADVICE` broadcast.
 */
class ReadtapeAdviceListActivity : NamePickListActivity<ReadtapeAdviceListModel.MsgModel.ObjModel>() {

    override val _activity_title = "选择意见"

    override fun _get_list() {
        _request(this, mapOf("_interface_name" to "/api/readtape/selectAdviceListAjax", "type" to intent.getStringExtra("_param_type"),
                "index" to intent.getStringExtra("_advice_index")), ReadtapeAdviceListModel()) { _result, _, _, _model ->
            _show(_result, (_model as? ReadtapeAdviceListModel)?.msg?.obj)
        }
    }

    override fun _get_name(_model: ReadtapeAdviceListModel.MsgModel.ObjModel) = _model.name

    override fun _pick(_model: ReadtapeAdviceListModel.MsgModel.ObjModel) {
        sendBroadcast(Intent("_GET_READTAPE_TYPE_ADVICE").putExtra("_readtape_type_advice_model", _model.name))
    }
}
