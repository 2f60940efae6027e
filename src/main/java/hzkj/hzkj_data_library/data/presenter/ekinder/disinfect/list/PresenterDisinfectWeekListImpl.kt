package hzkj.hzkj_data_library.data.presenter.ekinder.disinfect.list

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_list_request
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWeekListInterface

/** The weeks of a term, the current one with is_default "Y" (issue 12's minimal copy; issue 14 owns it). */
class PresenterDisinfectWeekListImpl(val _view: ViewDisinfectWeekListInterface) : PresenterDisinfectWeekListInterface {

    override fun _get_disinfect_week_list(_term_id: String?) =
            _observe_list_request(mapOf("_interface_name" to "/api/disinfect/selectWeekListAjax", "term_id" to (_term_id ?: "")), DisinfectWeekListModel::class.java, 1, true,
                    { Triple(it.success, it.message, it.obj) }, _view::_get_disinfect_week_list)
}
