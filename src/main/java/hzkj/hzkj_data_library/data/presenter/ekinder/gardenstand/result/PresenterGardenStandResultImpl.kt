/*
 * Sends garden post writes to the server and reports only success and message to a shared result
 * view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.result

import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/** Saves (insert or, with an id, update) and deletes garden posts, the b_frag fragment records. */
class PresenterGardenStandResultImpl(val _view: ViewBaseResultInterface) : PresenterGardenStandResultInterface {

    override fun _insert_garden_stand_info(_json: String?, _pic_json: String?) {
        // A null post JSON or picture-list JSON is sent as an empty string.
        _result(mapOf("_interface_name" to "/api/insertFragInfoAjax", "frag_obj" to (_json ?: ""), "picList_obj" to (_pic_json ?: "")))
    }

    override fun _delete_garden_stand_info(_id: Int) {
        _result(mapOf("_interface_name" to "/api/deleteFragAjax", "frag_id" to _id))
    }

    /**
     * Shared by both writes: the endpoint path rides in the map under _interface_name and is read
     * back from it, and user_id is added before sending.
     */
    private fun _result(_map: Map<String, Any?>) {
        val _name = _map["_interface_name"].toString()
        // Success reads msg.success while the message comes from the model's top-level message
        // field; the parsed model itself is discarded.
        _hz_kinder_request(_map + ("user_id" to _hz_user_id()), ResultModel::class.java, { it.msg?.success == true }, { it.message }) { _ok, _, _message ->
            _view._get_base_result(_ok, _name, _message, null)
        }
    }
}
