/*
 * Each call builds a new PresenterPlanListImpl for the given view and returns it as
 * PresenterPlanListInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.plan.list.PresenterPlanListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.plan.list.PresenterPlanListInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface

fun _presenter_plan_list(_view: ViewPlanListInterface): PresenterPlanListInterface = PresenterPlanListImpl(_view)
