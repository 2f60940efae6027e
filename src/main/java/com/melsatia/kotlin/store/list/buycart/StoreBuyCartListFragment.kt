package com.melsatia.kotlin.store.list.buycart

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import android.view.View

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * The goods in the user's cart, each spec with its count and handy stock, to select; the screen
 * (StoreBuyCartListActivity) asks for the list, selects all or none, and reads the selection.
 */
class StoreBuyCartListFragment : RecyclerFragment() {

    private var _param_model_list: ArrayList<GoodsListModel>? = null

    /** The goods shown (null before the first answer). */
    fun get_param_model_list(): ArrayList<GoodsListModel>? = _param_model_list

    /** The screen loads the cart itself once the fragment is in place. */
    override fun _get_data() = _smart_layout.setEnableLoadMore(false)

    override fun _get_refresh() = _get_refresh_data()

    override fun _get_load() {}

    override fun _get_refresh_time(): Int = 1200

    override fun _get_load_time(): Int = 1200

    fun _get_refresh_data() {
        val c = get_app_context()
        _request(mapOf("_interface_name" to "/api/storage/selectShoppingCartListAjax",
                "branch_id" to c?.let { get_branch_id(it) },
                "user_id" to c?.let { get_user_id(it) }), StoreLoanAddInfoModel()) { _result, _, _, _model ->
            if (_result && activity != null) {
                val _list = (_model as? StoreLoanAddInfoModel)?.msg?.obj?.goods_list ?: arrayListOf()
                _param_model_list = _list
                _data_error.visibility = if (_list.isEmpty()) View.VISIBLE else View.GONE
                _recycler_view.adapter = StoreBuyCartListAdapter(activity!!, _list)
            }
        }
    }

    /** Selects every spec of every goods item ([_all]) or none. */
    fun _get_refresh_select_data(_all: Boolean) {
        _param_model_list?.forEach { _goods ->
            _goods.select = _all
            _goods.spec_goods.forEach { it.select = _all }
        }
        _recycler_view.adapter?.notifyDataSetChanged()
    }
}
