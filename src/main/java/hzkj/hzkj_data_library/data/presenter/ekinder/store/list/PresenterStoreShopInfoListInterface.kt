/*
 * Contract to load a goods item's stock list by warehouse.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.list

interface PresenterStoreShopInfoListInterface {

    fun _get_shop_list(_shop_id: String?, _flag: String?)

}
