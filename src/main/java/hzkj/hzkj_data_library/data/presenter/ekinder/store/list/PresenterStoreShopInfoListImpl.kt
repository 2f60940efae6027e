package hzkj.hzkj_data_library.data.presenter.ekinder.store.list

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for a goods item's stock in each warehouse: _flag "0" the warehouses that hold some,
 * "1" every warehouse. Reports once to _view through _get_shop_list.
 */
class PresenterStoreShopInfoListImpl(val _view: ViewStoreShopInfoListInterface) : PresenterStoreShopInfoListInterface {

    override fun _get_shop_list(_shop_id: String?, _flag: String?) {
        val _interface_name = "/api/storage/selectGoodsStockListAjax"
        doAsync {
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                    "goods_id" to (_shop_id ?: ""),
                    "flag" to (_flag ?: "0")
            ), _clazz = StoreShopInfoListModel::class.java) as? StoreShopInfoListModel
            uiThread {
                when {
                    _model == null -> _view._get_shop_list(false, _interface_name, arrayListOf(), "请求失败", 1, true, null)
                    _model.msg?.success == true -> _view._get_shop_list(true, _interface_name, _model.msg.obj ?: arrayListOf(), "请求成功", 1, true, null)
                    else -> _view._get_shop_list(false, _interface_name, arrayListOf(), _model.msg?.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
