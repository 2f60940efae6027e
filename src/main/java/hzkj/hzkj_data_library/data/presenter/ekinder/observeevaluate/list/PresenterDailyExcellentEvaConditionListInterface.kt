/*
 * Declares one fetch of the excellent-case templates, with no arguments.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

interface PresenterDailyExcellentEvaConditionListInterface {

    fun _get_daily_excellent_eva_condition_list_refresh()

}
