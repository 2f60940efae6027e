package hzkj.hzkj_data_library.data.presenter.ekinder.store.info

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** Presenter for one goods item's details; reports once to _view through _get_shop_info. */
class PresenterStoreShopInfoImpl(val _view: ViewStoreShopInfoInterface) : PresenterStoreShopInfoInterface {

    override fun _get_store_shop_info(_shop_id: String?) {
        val _interface_name = "/api/storage/selectGoodsInfoAjax"
        doAsync {
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),
                    "goods_id" to (_shop_id ?: "")
            ), _clazz = StoreShopInfoModel::class.java) as? StoreShopInfoModel
            uiThread {
                when {
                    _model == null -> _view._get_shop_info(false, _interface_name, null, "请求失败", 1, true, null)
                    _model.msg?.success == true -> _view._get_shop_info(true, _interface_name, _model.msg.obj, "请求成功", 1, true, null)
                    else -> _view._get_shop_info(false, _interface_name, null, _model.msg?.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
