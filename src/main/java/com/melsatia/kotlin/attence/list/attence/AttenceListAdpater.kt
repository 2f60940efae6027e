package com.melsatia.kotlin.attence.list.attence

import android.content.Context
import android.view.View
import android.widget.Button

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

/**
 * The punch rows of AttenceListFragment (AttenceShiftListAdpater, AttenceNormalListAdpater): the
 * punch buttons work once the fragment has found the kindergarten's Wi-Fi (_update_attence with
 * true and the setting's id) or when the user may clock in outside it. A punch goes through the
 * result presenter, whose answer the fragment hears.
 */
abstract class AttenceListAdpater(
        val _presenter: PresenterAttenceResultInterface,
        val _context: Context,
        _list: ArrayList<AttenceListModel.MsgModel.ObjModel>,
        _layout: Int) : BaseRecyclerNoAutoAdapter<AttenceListModel.MsgModel.ObjModel>(_list, _layout) {

    /** The id of the attendance setting (Wi-Fi) the punch is made at. */
    var _setting_id = ""
    private var _can_attence = false
    private var _out_attence = false

    fun _update_setting_id(_id: String) {
        _setting_id = _id
    }

    /** [_can]: the Wi-Fi of setting [_id] is at hand; [_out]: the user may clock in outside it. */
    open fun _update_attence(_can: Boolean, _id: String, _out: Boolean) {
        _can_attence = _can
        _setting_id = _id
        _out_attence = _out
        notifyDataSetChanged()
    }

    /** Shows the punch button: a new punch, or with [_io_id] the punch made again. */
    fun _bind_button(_button: Button, _io_id: String?, _sa_id: String?) {
        _button.visibility = View.VISIBLE
        _button.text = if (_io_id.isNullOrEmpty()) "打卡" else "更新打卡"
        _button.isEnabled = _can_attence || _out_attence
        _button.setOnClickListener {
            if (_io_id.isNullOrEmpty()) {
                _presenter._insert_attence_info(_sa_id ?: "", _setting_id, _out_attence)
            } else {
                _presenter._update_attence_info(_io_id, _setting_id, _out_attence)
            }
        }
    }

    /** "08:31:02 迟到", or "未打卡". */
    fun _punch_text(_model: AttenceListModel.MsgModel.ObjModel): String =
            if (_model.io_time.isNullOrEmpty()) "未打卡" else "${_model.io_time} ${_model.status ?: ""}"
}
