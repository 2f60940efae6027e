/*
 * Declares one plan lookup, where source and id may be null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.plan.info

interface PresenterPlanInfoInterface {

    fun _get_plan_info(_source: String?, _id: String?)

}
