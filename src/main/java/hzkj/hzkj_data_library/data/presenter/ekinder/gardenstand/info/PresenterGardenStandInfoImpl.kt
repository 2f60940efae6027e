/*
 * Loads one garden post by its id and passes it to the view, substituting an empty ObjModel when
 * the answer carries none.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.info

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandInfoInterface

/** One garden post (a fragment record of type b_frag) with its pictures and videos. */
class PresenterGardenStandInfoImpl(val _view: ViewGardenStandInfoInterface) : PresenterGardenStandInfoInterface {

    override fun _get_garden_stand_info(_id: Int) {
        val _name = "/api/selectFragByIdAjax"
        // Success needs both msg.success true and a non-null obj, so an answer that succeeds
        // without a record reaches the view as a failure.
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id(), "frag_id" to _id, "frag_type" to "b_frag"),
                GardenStandInfoModel::class.java, { it.msg?.success == true && it.msg.obj != null }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_gardenstand_info(_ok, _name, _model?.msg?.obj ?: GardenStandInfoModel.MsgModel.ObjModel(), _message)
        }
    }
}
