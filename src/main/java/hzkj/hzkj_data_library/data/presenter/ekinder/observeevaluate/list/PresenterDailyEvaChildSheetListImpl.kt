/*
 * Fetches a class's children for a term in one request and hands the result to the view's
 * _get_daily_eva_child_sheet_list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_list_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyEvaChildSheetListInterface

/** The children of a class (幼儿名单) with their record counts of the week, the term and the growth archive. */
class PresenterDailyEvaChildSheetListImpl(val _view: ViewDailyEvaChildSheetListInterface) : PresenterDailyEvaChildSheetListInterface {

    /**
     * There is no load call, so every request passes 1 and true, the same page and refresh pair
     * the refresh calls elsewhere use. A null term or class id is sent as an empty string.
     */
    override fun _get_daily_eva_child_sheet_list_refresh(_term_id: String?, _class_id: String?) =
            _observe_list_request(mapOf(
                    "_interface_name" to "/api/obserEval/selectInfantSheetListAjax",
                    "term_id" to (_term_id ?: ""),
                    "class_id" to (_class_id ?: "")
            ), GradeClassChildListModel::class.java, 1, true, { Triple(it.msg?.success, it.msg?.message, it.msg?.obj) }, _view::_get_daily_eva_child_sheet_list)
}
