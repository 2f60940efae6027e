/*
 * Requests the kindergarten's term list for the signed-in user and forwards it to the view, with
 * an empty list when the answer has no msg.obj.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.list

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface

/** The kindergarten's terms (the default one marked is_default "Y"), as the legacy screens ask for them. */
class PresenterGardenStandTermListImpl(val _view: ViewGardenStandTermListInterface) : PresenterGardenStandTermListInterface {

    override fun _get_gardenstand_term_list() {
        val _name = "/api/pub/selectTermsAjax"
        // The term name filter is the fixed text "学期" on every call; the view's message text is
        // taken from msg.message.
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id(), "term_name_str" to "学期"),
                GardenStandTermListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_gardenstand_term_list(_ok, _name, _model?.msg?.obj ?: ArrayList(), _message, null, null, null)
        }
    }
}
