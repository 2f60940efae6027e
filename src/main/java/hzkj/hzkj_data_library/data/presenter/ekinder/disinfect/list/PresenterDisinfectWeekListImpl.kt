/*
 * Asks the server for a term's weeks through _hz_kinder_request and hands the answer to the view,
 * passing an empty list when the model or its obj is missing.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.disinfect.list

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWeekListInterface

/** The weeks of a term (the current one marked is_default "1"). */
class PresenterDisinfectWeekListImpl(val _view: ViewDisinfectWeekListInterface) : PresenterDisinfectWeekListInterface {

    override fun _get_disinfect_week_list(_term_id: String?) {
        val _name = "/api/disinfect/selectTermWeekListAjax"
        // A null term id goes out as an empty string; success comes from the model's top-level
        // success field, not from a msg wrapper as in the other presenters here.
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id(), "term_id" to (_term_id ?: "")),
                DisinfectWeekListModel::class.java, { it.success }, { it.message }) { _ok, _model, _message ->
            _view._get_disinfect_week_list(_ok, _name, _model?.obj ?: ArrayList(), _message, null, null, null)
        }
    }
}
