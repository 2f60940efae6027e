/*
 * Builds a new PresenterReadtapeListImpl for the given view on each call and returns it as the
 * interface, so callers depend only on that.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.list.PresenterReadtapeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.list.PresenterReadtapeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface

fun _presenter_readtape_list(_view: ViewReadtapeListInterface): PresenterReadtapeListInterface = PresenterReadtapeListImpl(_view)
