/*
 * Loads a term's months via _hz_kinder_request, which reads success and message at the top level
 * of DisinfectMonthListModel.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.disinfect.list

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectMonthListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectMonthListInterface

/** The months (month_id "yyyy-MM") a term spans. */
class PresenterDisinfectMonthListImpl(val _view: ViewDisinfectMonthListInterface) : PresenterDisinfectMonthListInterface {

    override fun _get_disinfect_month_list(_term_id: String?) {
        val _name = "/api/disinfect/selectTermMonthListAjax"
        // A null term id goes out as an empty string; the view gets obj whenever a model came
        // back, even on failure, an empty list only when the model or obj is missing, and null in
        // the three trailing arguments.
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id(), "term_id" to (_term_id ?: "")),
                DisinfectMonthListModel::class.java, { it.success }, { it.message }) { _ok, _model, _message ->
            _view._get_disinfect_month_list(_ok, _name, _model?.obj ?: ArrayList(), _message, null, null, null)
        }
    }
}
