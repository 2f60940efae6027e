/*
 * Contract for the lend and pick add-goods lists, each with a refresh and a paged load taking the
 * same order, search, store, type and sort filters.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.list.storeshop

interface PresenterHzStoreAddShopListInterface {

    fun _get_shop_add_list_refresh(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?)

    /**
     * PresenterHzStoreAddShopListImpl ignores _page here and reruns the refresh.
     */
    fun _get_shop_add_list_load(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int)

    fun _get_shop_recipient_add_list_refresh(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?)

    fun _get_shop_recipient_add_list_load(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int)

}
