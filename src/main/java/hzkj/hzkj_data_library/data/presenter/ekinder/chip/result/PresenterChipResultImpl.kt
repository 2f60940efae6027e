/*
 * Adds a fragment record through _hz_kinder_request, sending the record JSON and the file ids as
 * plain strings.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chip.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/** Adds a fragment record (碎片, p_frag): its name/flag/remark and the ids of its attached files. */
class PresenterChipResultImpl(val _view: ViewBaseResultInterface) : PresenterChipResultInterface {

    override fun _insert_chip_info(_data_json: String?, _file_ids: String?) {
        val _name = "/api/insertFragInfoAjax"
        // Only user_id is added, with no branch id, and nulls go as empty strings; success is read
        // from msg.success while the failure message comes from the top-level message, as
        // ResultModel lays them out.
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id(), "frag_obj" to (_data_json ?: ""), "file_ids" to (_file_ids ?: "")),
                ResultModel::class.java, { it.msg?.success == true }, { it.message }) { _ok, _, _message ->
            _view._get_base_result(_ok, _name, _message, null)
        }
    }
}
