package hzkj.hzkj_data_library.data.presenter.ekinder.store.list.storeshop

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopListInterface
import org.jetbrains.anko.doAsync

/**
 * Presenter for the goods an order can take, with each spec's stock and its count in the order:
 * the lend list (ShopAddListRefreshTask) or the pick list (ShopRecipientAddListRefreshTask). A
 * task asks for the whole list at once, so a next page is the whole list again, shown in place.
 * The tasks report to get_view, which hands the list on to _view._get_shop_list.
 */
class PresenterHzStoreAddShopListImpl(val _view: ViewStoreShopListInterface) : PresenterHzStoreAddShopListInterface {

    internal val get_view = ShopListMD()

    override fun _get_shop_add_list_refresh(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?) {
        doAsync(task = ShopAddListRefreshTask(this, _order_id, _search_key, _store_id, _type_id, _order_by))
    }

    override fun _get_shop_add_list_load(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int) =
            _get_shop_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)

    override fun _get_shop_recipient_add_list_refresh(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?) {
        doAsync(task = ShopRecipientAddListRefreshTask(this, _order_id, _search_key, _store_id, _type_id, _order_by))
    }

    override fun _get_shop_recipient_add_list_load(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int) =
            _get_shop_recipient_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)

    /** The tasks' six outcomes as _get_shop_list answers (a first page, page 1). */
    internal inner class ShopListMD {

        fun onShopAddListFailedMD() = _failed("/api/storage/selectLendStorageGoodsListAjax")

        fun onShopAddListEmptyMD() = _loaded("/api/storage/selectLendStorageGoodsListAjax", null)

        fun onShopAddListLoadedMD(_model: StoreShopListModel) = _loaded("/api/storage/selectLendStorageGoodsListAjax", _model)

        fun onShopRecipientAddListFailedMD() = _failed("/api/storage/selectPickStorageGoodsListAjax")

        fun onShopRecipientAddListEmptyMD() = _loaded("/api/storage/selectPickStorageGoodsListAjax", null)

        fun onShopRecipientAddListLoadedMD(_model: StoreShopListModel) = _loaded("/api/storage/selectPickStorageGoodsListAjax", _model)

        private fun _failed(_interface_name: String) = _view._get_shop_list(false, _interface_name, arrayListOf(), "请求失败", 1, true, null)

        private fun _loaded(_interface_name: String, _model: StoreShopListModel?) =
                _view._get_shop_list(true, _interface_name, _model?.msg?.obj?.list ?: arrayListOf(), "请求成功", 1, true, null)
    }
}
