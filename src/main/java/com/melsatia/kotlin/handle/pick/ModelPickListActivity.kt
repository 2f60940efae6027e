package com.melsatia.kotlin.handle.pick

import android.content.Intent

import hzkj.hzkj_data_library.data.presenter.base._request

import java.io.Serializable

/**
 * A picker that answers by broadcast: the items [_items] finds in the answer of [_interface_name]
 * (read as [_clazz]); the caller names the broadcast in the extra [_br_extra] and may hand the
 * current choice in [_model_extra], under which the chosen item goes back.
 */
abstract class ModelPickListActivity<M : Serializable>(override val _activity_title: String, private val _interface_name: String,
                                                      private val _clazz: Any, private val _items: (Any?) -> ArrayList<M>?,
                                                      private val _br_extra: String, private val _model_extra: String,
                                                      private val _name: (M) -> String?, private val _id: (M) -> Any?) : NamePickListActivity<M>() {

    /** The request's fields besides its name. */
    open fun _get_fields(): Map<String, Any?> = mapOf()

    override fun _get_list() = _request(this, mapOf("_interface_name" to _interface_name) + _get_fields(), _clazz) { _result, _, _, _model ->
        _show(_result, _items(_model))
    }

    override fun _get_name(_model: M) = _name(_model)

    @Suppress("UNCHECKED_CAST")
    override fun _is_selected(_model: M) = (intent.getSerializableExtra(_model_extra) as? M)?.let(_id) == _id(_model)

    override fun _pick(_model: M) {
        sendBroadcast(Intent(intent.getStringExtra(_br_extra)).putExtra(_model_extra, _model))
    }
}
