/*
 * Contract to load one goods item's details by its id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.info

interface PresenterStoreShopInfoInterface {

    fun _get_store_shop_info(_shop_id: String?)

}
