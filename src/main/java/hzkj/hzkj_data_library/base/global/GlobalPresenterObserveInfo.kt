/*
 * Each call builds a new PresenterObserveInfoImpl around the given view and returns it as
 * PresenterObserveInfoInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.observe.info.PresenterObserveInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.info.PresenterObserveInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveInfoInterface

fun _presenter_observe_info(_view: ViewObserveInfoInterface): PresenterObserveInfoInterface = PresenterObserveInfoImpl(_view)
