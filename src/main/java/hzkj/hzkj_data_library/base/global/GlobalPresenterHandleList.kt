/*
 * Each call builds a new PresenterHandleListImpl around the given view and returns it as
 * PresenterHandleListInterface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.handle.list.PresenterHandleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.handle.list.PresenterHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface

fun _presenter_handle_list(_view: ViewHandleListInterface): PresenterHandleListInterface = PresenterHandleListImpl(_view)
