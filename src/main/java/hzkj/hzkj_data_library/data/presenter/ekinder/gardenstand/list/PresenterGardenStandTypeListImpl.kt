/*
 * Fetches the sectors where a garden post can be shown, for the user's branch, and gives the list
 * to the view, empty when the answer carries none.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.list

import hzkj.hzkj_data_library.base.global._cloud_or_app
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTypeListInterface

/** The places a garden post can be shown (sectors with their org); the cloud menu asks the Icd variant. */
class PresenterGardenStandTypeListImpl(val _view: ViewGardenStandTypeListInterface) : PresenterGardenStandTypeListInterface {

    override fun _get_gardenstand_type_announcement_list() {
        // _cloud_or_app picks the endpoint: true asks the campusNoticeIcd sector list, false the
        // campusNotice complex sector list. The chosen path is also what the view receives as the
        // interface name, so the view can tell which answer it got.
        val _name = if (_cloud_or_app) "/api/campusNoticeIcd/selectSectorDefListAjax" else "/api/campusNotice/selectComplexSectorDefListAjax"
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id(), "branch_id" to _hz_branch_id()),
                GardenStandTypeListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_gardenstand_type_list(_ok, _name, _model?.msg?.obj ?: ArrayList(), _message, null, null, null)
        }
    }
}
