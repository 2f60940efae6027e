/*
 * Each call builds a new PresenterChipResultImpl around the given view and returns it as
 * PresenterChipResultInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.chip.result.PresenterChipResultInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.chip.result.PresenterChipResultImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

fun _presenter_chip_result(_view: ViewBaseResultInterface): PresenterChipResultInterface = PresenterChipResultImpl(_view)
