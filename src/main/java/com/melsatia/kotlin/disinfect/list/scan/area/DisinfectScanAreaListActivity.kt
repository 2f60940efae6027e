/*
 * Lists the disinfection records of one area and lets the user add a check. The area comes from
 * the "_scan_model" extra and drives both the list request and the header. The 打卡评价 button opens
 * DisinfectEvalDialog with this screen as its listener. _click_sure posts the rating, and on
 * success the list is reloaded with _load.
 */
package com.melsatia.kotlin.disinfect.list.scan.area

import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.util.dialog.DisinfectEvalDialog
import com.melsatia.kotlin.util.simple.SimpleListActivity
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectRecordListModel
import hzkj.hzkj_data_library.data.entity.ekinder.scan.ScanInfoModel
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * The area of a scanned disinfection code (extra "_scan_model"): its checks so far, and 打卡评价,
 * which rates it in DisinfectEvalDialog (优秀 "1", 良好 "2", 较差 "3") and records the check.
 */
class DisinfectScanAreaListActivity : SimpleListActivity<DisinfectRecordListModel.ObjModel>(), DisinfectEvalDialog.DialogButtonClick {

    override val _activity_title = "区域消毒"

    /**
     * Read from the intent on each use; when the extra is missing it is null, and the area id is
     * sent as an empty string.
     */
    private val _area: ScanInfoModel.ParamsModel?
        get() = (intent.getSerializableExtra("_scan_model") as? ScanInfoModel)?.params

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The header shows the area name, and the action button opens the rating dialog.
        _shell_head.visibility = View.VISIBLE
        _shell_head.text = _area?.area_name
        _shell_action.visibility = View.VISIBLE
        _shell_action.text = "打卡评价"
        _shell_action.setOnClickListener {
            DisinfectEvalDialog._get_instace(this, null)._set_param(this, _area?.area_name).show()
        }
    }

    override fun _get_request() = mapOf("_interface_name" to "/api/disinfect/selectAreaDisinfectListAjax", "disi_area_id" to (_area?.disi_area_id ?: ""))

    override fun _get_model(): Any = DisinfectRecordListModel()

    /**
     * Example: eval "2" shows 良好; any other code shows nothing.
     */
    override fun _get_text(_row: DisinfectRecordListModel.ObjModel, _index: Int) =
            _row.user_name to "${_row.create_date}  ${mapOf("1" to "优秀", "2" to "良好", "3" to "较差")[_row.eval] ?: ""}"

    /**
     * Cancelling only closes the dialog; nothing is sent.
     */
    override fun _click_cancel(_view: View) {}

    /**
     * The text the dialog passes back is sent unchanged as "eval" for this area and the current
     * user.
     */
    override fun _click_sure(_view: View, _param_text: String) {
        val _map = mapOf("_interface_name" to "/api/disinfect/addAreaDisinfectAjax",
                "disi_area_id" to (_area?.disi_area_id ?: ""), "user_id" to _user_param, "eval" to _param_text)
        _request(_map, ResultModel()) { _result, _, _error, _model ->
            val _answer = _model as? ResultModel
            // Only a transport success combined with msg.success counts; then the records are
            // loaded again so the new check shows.
            if (_result && _answer?.msg?.success == true) {
                _hzkj_toast(this, "打卡成功")
                _load()
            } else {
                // The answer's message is preferred over the transport error.
                _hzkj_toast_error(this, _answer?.message ?: _error)
            }
        }
    }
}
