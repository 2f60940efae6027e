/*
 * Requests one goods item's per-warehouse stock for the current branch, then passes the parsed
 * list, or an empty one, to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.list

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoListInterface

/**
 * Presenter for a goods item's stock in each warehouse: _flag "0" the warehouses that hold some,
 * "1" every warehouse. Reports once to _view through _get_shop_list.
 */
class PresenterStoreShopInfoListImpl(val _view: ViewStoreShopInfoListInterface) : PresenterStoreShopInfoListInterface {

    override fun _get_shop_list(_shop_id: String?, _flag: String?) {
        val _interface_name = "/api/storage/selectGoodsStockListAjax"
        // A null goods id is sent as "" and a null _flag as "0", the holding-warehouses-only case.
        // The parsed obj reaches the view only when msg.success is true; otherwise the view gets
        // an empty list.
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "branch_id" to _hz_branch_id(),
                "goods_id" to (_shop_id ?: ""),
                "flag" to (_flag ?: "0")
        ), StoreShopInfoListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            _view._get_shop_list(_result, _interface_name, _model?.msg?.obj?.takeIf { _result } ?: arrayListOf(), _error, 1, true, null)
        }
    }
}
