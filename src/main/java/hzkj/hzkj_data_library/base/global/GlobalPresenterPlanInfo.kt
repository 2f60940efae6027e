/*
 * Each call builds a new PresenterPlanInfoImpl for the view; the receiver form
 * _presenter_plan_info() calls this function.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.plan.info.PresenterPlanInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.plan.info.PresenterPlanInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface

fun _presenter_plan_info(_view: ViewPlanInfoInterface): PresenterPlanInfoInterface = PresenterPlanInfoImpl(_view)
