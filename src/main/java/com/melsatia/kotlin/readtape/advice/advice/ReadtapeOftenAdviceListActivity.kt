package com.melsatia.kotlin.readtape.advice.advice

import android.content.Intent

import com.melsatia.kotlin.handle.pick.NamePickListActivity

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel

/**
 * The user's common opinions handed over in `_often_advice_list`: the one picked goes back to
 * ReadtapeHandleActivity by the `_GET_READTAPE_TYPE_OFTEN_ADVICE` broadcast.
 */
class ReadtapeOftenAdviceListActivity : NamePickListActivity<ReadtapeOftenAdviceListModel.ObjModel>() {

    override val _activity_title = "常用意见"

    @Suppress("UNCHECKED_CAST")
    override fun _get_list() = _show(true, intent.getSerializableExtra("_often_advice_list") as? ArrayList<ReadtapeOftenAdviceListModel.ObjModel>)

    override fun _get_name(_model: ReadtapeOftenAdviceListModel.ObjModel) = _model.content

    override fun _pick(_model: ReadtapeOftenAdviceListModel.ObjModel) {
        sendBroadcast(Intent("_GET_READTAPE_TYPE_OFTEN_ADVICE").putExtra("_readtape_type_often_advice_model", _model.content))
    }
}
