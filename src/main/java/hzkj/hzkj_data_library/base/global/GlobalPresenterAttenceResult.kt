/*
 * Each call wraps the given view in a new PresenterAttenceResultImpl and returns it as
 * PresenterAttenceResultInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

fun _presenter_attence_result(_view: ViewBaseResultInterface): PresenterAttenceResultInterface = PresenterAttenceResultImpl(_view)
