/*
 * A background job, run through Anko's doAsync, that asks get_model_kinder_base() for the goods
 * list from /api/storage/selectLendStorageGoodsListAjax, filtered by the order, search, warehouse,
 * class and sort values given to the constructor. The result picks exactly one of three callbacks
 * on the presenter's get_view, always run on the UI thread: failed, empty or loaded.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.list.storeshop

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ShopAddListRefreshTask (
        private val presenter: PresenterHzStoreAddShopListImpl,
        private val orderId: String?,
        private val searchKey: String?,
        private val storeId: String?,
        private val typeId: String?,
        private val orderBy: String?) : (AnkoAsyncContext<PresenterHzStoreAddShopListImpl>)-> Unit {

    override fun invoke(it: AnkoAsyncContext<PresenterHzStoreAddShopListImpl>) {
        val mbi = get_model_kinder_base()
        // With no app context, the branch and user ids fall back to "0".
        val branchId = get_app_context()?.let { get_branch_id(it) } ?: "0"
        val userId = get_app_context()?.let { get_user_id(it) } ?: "0"
        val map = mapOf(
                Pair("_interface_name","/api/storage/selectLendStorageGoodsListAjax") ,
                Pair("page_no",1) ,
                Pair("page_size",10000) ,
                Pair("branch_id",branchId) ,
                Pair("user_id",userId),
                Pair("order_id",orderId?:"") ,
                Pair("search_word",searchKey?:""),
                Pair("wh_id",storeId?:"") ,
                Pair("goods_class_id",typeId?:"") ,
                Pair("orderby",orderBy?:"")
        )
        val model = StoreShopListModel()
        val obj_any = mbi._get_base_object(map,_clazz = model)
        if (obj_any == null) {
            it.uiThread { this@ShopAddListRefreshTask.presenter.get_view.onShopAddListFailedMD() }
            return
        }

        val viewModel = obj_any as StoreShopListModel

        // Elvis binds tighter than <=, so a null msg, obj or list counts as size 0 and goes to the
        // empty callback, just as an empty list does.
        if(viewModel.msg?.obj?.list?.size?:0<=0) {
            //如果没有找到数据返回空
            it.uiThread { this@ShopAddListRefreshTask.presenter.get_view.onShopAddListEmptyMD() }
            return
        }

        it.uiThread { this@ShopAddListRefreshTask.presenter.get_view.onShopAddListLoadedMD(viewModel) }
    }
}
