/*
 * Returns a new PresenterStoreResultImpl made with the given result view; callers see only the
 * PresenterStoreResultInterface type.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.store.result.PresenterStoreResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.result.PresenterStoreResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

fun _presenter_store_result(_view: ViewBaseResultInterface): PresenterStoreResultInterface = PresenterStoreResultImpl(_view)
