/*
 * Fetches the grade list for the current branch and date and shows it in the recycler that
 * RecyclerFragment provides. _get_data asks the smart layout to auto-refresh, and _get_refresh
 * runs _get_list_data. The request callback in _get_list_data creates the adapter on the first
 * response and refreshes it on later ones. It also shows or hides the empty-state view. Load-more
 * is switched off on every response, and _get_load does nothing.
 */
package com.melsatia.kotlin.childgame.grade.list

import android.content.Context
import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameClassListModel
import hzkj.hzkj_data_library.data.presenter.base._request

class ChildGameClassListFragment : RecyclerFragment() {

    internal var _adapter: ChildGameClassListClassAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The request map names the endpoint under "_interface_name". Its branch id falls back to an
     * empty string when get_branch_id gives null. The date is read from
     * ChildGameClassListActivity's shared _date each time a request is built.
     */
    val _get_list_data : () -> Unit = {
        val pairs = mapOf("_interface_name" to "/api/teachzone/selectGradeList",
        "branch_id" to (get_branch_id(this) ?: ""),
                "date" to ChildGameClassListActivity._date)
        _request(this,pairs, ChildGameClassListModel()){ _success, _msg, _fail, _model ->

            val model = _model as? ChildGameClassListModel
            _smart_layout.setEnableLoadMore(false)
            // A missing model, msg or obj becomes an empty list, so the adapter still receives a
            // list to show.
            val _list = model?.msg?.obj ?: arrayListOf()
            // The adapter is built and attached once; later responses go through refresh, so the
            // same adapter object stays on the recycler view.
            if (_adapter == null){
                _adapter = ChildGameClassListClassAdapter(getActivity() as Context?,_list,R.layout.item_child_game_class_list_layout_kt)
                _recycler_view.setAdapter(_adapter)
            }else{
                _adapter?.refresh(_list)
            }
            if (model?.msg?.obj?.size == 0){
                _data_error.setVisibility(View.VISIBLE)
            }else{
                _data_error.setVisibility(View.GONE)
            }
        }
    }

    override fun _get_refresh() {
        _get_list_data()
    }

    override fun _get_load() {
    }

    override fun _get_load_time(): Int = 0

    override fun _get_refresh_time(): Int = 1000

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }
}
