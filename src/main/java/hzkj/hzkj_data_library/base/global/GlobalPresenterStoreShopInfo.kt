/*
 * Builds a new PresenterStoreShopInfoImpl for the given shop-info view on every call and returns
 * it typed as its interface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.store.info.PresenterStoreShopInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.info.PresenterStoreShopInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface

fun _presenter_store_shop_info(_view: ViewStoreShopInfoInterface): PresenterStoreShopInfoInterface = PresenterStoreShopInfoImpl(_view)
