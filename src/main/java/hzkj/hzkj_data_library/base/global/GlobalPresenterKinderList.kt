/*
 * Each call builds a new PresenterKinderListImpl for the view;
 * GlobalClassKt._presenter_kinder_list forwards to this function.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.kinder.list.PresenterKinderListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.kinder.list.PresenterKinderListInterface
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderListInterface

fun _presenter_kinder_list(_view: ViewKinderListInterface): PresenterKinderListInterface = PresenterKinderListImpl(_view)
