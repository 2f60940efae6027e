package hzkj.hzkj_data_library.data.presenter.ekinder.plan.list

interface PresenterPlanListInterface {

    fun _get_plan_list(_status: String?)

}
