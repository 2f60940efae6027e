/*
 * Displays an infant list without fetching it itself. _get_list_data is a public lambda that takes
 * a ready list. The first call creates and attaches ChildGameSiteInfoAdapter; later calls refresh
 * it, and an empty list shows the error view. A refresh only asks the hosting
 * ChildGameSiteInfoActivity to invoke its own _get_list_data.
 */
package com.melsatia.kotlin.childgame.site.info

import android.content.Context
import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameSiteInfoModel

class ChildGameSiteInfoFragment : RecyclerFragment() {

    private var _adapter: ChildGameSiteInfoAdapter? = null

    val _get_list_data : (ArrayList<ChildGameSiteInfoModel.MsgModel.ObjModel.InfantListModel>) -> Unit = { _list ->
        _smart_layout?.setEnableLoadMore(false)
        if (_adapter == null){
            // The adapter keeps the list passed on first creation; later lists reach it only
            // through refresh.
            _adapter = ChildGameSiteInfoAdapter(getActivity() as Context?,_list,R.layout.item_child_game_site_info_list_layout_kt)
            _recycler_view?.setAdapter(_adapter)
        }else{
            _adapter?.refresh(_list)
        }
        if (_list.size == 0){
            _data_error?.visibility = View.VISIBLE
        }else{
            _data_error?.visibility = View.GONE
        }
    }

    override fun _get_data() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * If the host activity is not ChildGameSiteInfoActivity, the safe cast gives null and the
     * refresh does nothing.
     */
    override fun _get_refresh() {
        (getActivity() as? ChildGameSiteInfoActivity)?._get_list_data?.invoke()
    }

    override fun _get_load() {
    }

    override fun _get_load_time(): Int = 0

    override fun _get_refresh_time(): Int = 1000
}
