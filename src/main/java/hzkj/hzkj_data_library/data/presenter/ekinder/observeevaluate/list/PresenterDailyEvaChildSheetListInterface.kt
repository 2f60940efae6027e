/*
 * Declares one refresh of a class's child roster, where both ids may be null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

interface PresenterDailyEvaChildSheetListInterface {

    fun _get_daily_eva_child_sheet_list_refresh(_term_id: String?, _class_id: String?)

}
