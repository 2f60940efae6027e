/*
 * Loads the site list for the current branch and the date held in ChildGameSiteListActivity._date,
 * and shows it in the fragment's recycler view. A data request starts the refresh layout's auto
 * refresh, a refresh fetches the whole list in one request, and the load-more hook does nothing.
 * The response callback creates the adapter once, and later responses only refresh it. It also
 * toggles the empty-data view.
 */
package com.melsatia.kotlin.childgame.site.list

import android.content.Context
import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameSiteListModel
import hzkj.hzkj_data_library.data.presenter.base._request

// 场地列表
class ChildGameSiteListFragment : RecyclerFragment() {

    private var _adapter:ChildGameSiteListAdapter ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh() {
         _get_list_data()
    }

    override fun _get_load() {

    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 0
    }

    /**
     * Held as a lambda property, so the date is read each time it runs rather than once at
     * creation. A missing branch id is sent as an empty string.
     */
    val _get_list_data: () -> Unit = {

        val param = mapOf(
            "_interface_name" to "/api/teachzone/selectTeachZoneList",
            "branch_id" to (get_branch_id() ?: ""),
            "date" to ChildGameSiteListActivity._date
        )

        _request(param, ChildGameSiteListModel()) { _, _, _, _model ->
            val _model_result = _model as? ChildGameSiteListModel

            // The whole list comes in one response, so paging is switched off after every load.
            _smart_layout.setEnableLoadMore(false)

            // A failed or empty response still builds or refreshes the adapter, using an empty
            // list.
            if (_adapter == null) {
                _adapter = ChildGameSiteListAdapter(activity as Context?, (_model_result?.msg?.obj ?: ArrayList()), R.layout.item_child_game_site_list_layout_kt)
                _recycler_view.adapter = _adapter
            } else {
                _adapter?.refresh(_model_result?.msg?.obj ?: ArrayList())
            }

            // Only a list that is present but empty shows the error view. A null model or null obj
            // gives null, which is not 0, so the view is hidden.
            if (_model_result?.msg?.obj?.size == 0) {
                _data_error.visibility = View.VISIBLE
            } else {
                _data_error.visibility = View.GONE
            }
        }
    }

}
