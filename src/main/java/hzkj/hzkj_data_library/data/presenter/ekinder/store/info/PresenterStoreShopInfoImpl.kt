/*
 * Fetches one goods item by id for the current branch from the goods-info endpoint, then forwards
 * the parsed object, or null, to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.info

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface

/** Presenter for one goods item's details; reports once to _view through _get_shop_info. */
class PresenterStoreShopInfoImpl(val _view: ViewStoreShopInfoInterface) : PresenterStoreShopInfoInterface {

    override fun _get_store_shop_info(_shop_id: String?) {
        val _interface_name = "/api/storage/selectGoodsInfoAjax"
        // A null id is posted as an empty string. Success means msg.success is true. On failure
        // takeIf drops any obj, so the view gets null with the msg.message text.
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "branch_id" to _hz_branch_id(),
                "goods_id" to (_shop_id ?: "")
        ), StoreShopInfoModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            _view._get_shop_info(_result, _interface_name, _model?.msg?.obj?.takeIf { _result }, _error, 1, true, null)
        }
    }
}
