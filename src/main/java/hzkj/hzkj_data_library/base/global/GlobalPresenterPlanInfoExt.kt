package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.plan.info.PresenterPlanInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface

/** The receiver form, called inside a class that is the view. */
fun ViewPlanInfoInterface._presenter_plan_info(): PresenterPlanInfoInterface = _presenter_plan_info(this)
