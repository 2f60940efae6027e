/*
 * Shows the pending-task list in a RecyclerFragment. It asks the handle-list presenter for the
 * first page or the next page, and the presenter answers through _get_handle_list. Each answer
 * saves the page number and turns load-more on only after a full page. The first answer creates
 * the adapter; later answers replace the rows or add to them, as _refresh says. An empty first
 * page shows the _data_error view.
 */
package com.melsatia.kotlin.handle.apps.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_handle_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface

import java.util.ArrayList
import java.util.HashMap

class HandleAppNoneListFragment : RecyclerFragment(),ViewHandleListInterface
{
    private var _adapter : HandleAppNoneListAdpater? = null

    // Set from every answer, with 1 when the page is null, and then passed to the next load
    // request.
    var _page : Int = 1

    private var _br_tag : Boolean = true

    override fun _get_data()
    {
        // Starts the layout's refresh, which leads to the refresh request below.
        _smart_layout.autoRefresh()
    }

    override fun _get_load()
    {
        _presenter_handle_list(this)._get_handle_none_list_load(_page)
    }

    fun _get_handle_refresh()
    {
        // Makes the same presenter call as _get_refresh.
        _presenter_handle_list(this)._get_handle_none_list_refresh()
    }

    override fun _get_refresh()
    {
        _presenter_handle_list(this)._get_handle_none_list_refresh()
    }

    override fun _get_handle_list(_result : Boolean, _interface_name : String,_model : ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>, _error : String?
                         , _page : Int?, _refresh : Boolean?,_other: HashMap<String, Any>?)
    {
        this._page = _page ?: 1

        // Load-more is on only when exactly _HZ_PAGE_SIZE rows arrive; any fewer means no more
        // pages, so it is turned off.
        if(_model.size == HttpRequestInterface._HZ_PAGE_SIZE)
        {
            _smart_layout.setEnableLoadMore(true)

            _hzkj_log("")
        }
        else
            _smart_layout.setEnableLoadMore(false)

        /*判断当前数据适配器是否初始化*/
        if(_adapter == null)
        {
            /*判断当前布局是否加载*/
            if(activity == null)
                // With no activity no adapter is made. This answer is dropped without touching the
                // empty view, and the next answer tries again.
                return

            /*加载数据*/
            _adapter = HandleAppNoneListAdpater(activity!!,_model, R.layout.fragment_handle_app_none_item_layout_kt)

            // The first batch always becomes the adapter's list, whatever _refresh says.
            _recycler_view.adapter = _adapter

        }
        else if(_adapter != null)
        {
            /*刷新数据*/
            if(_refresh == null)
                // An answer with null _refresh changes no rows and leaves the empty view as it
                // was.
                return

            if(_refresh!!)
                _adapter?.refresh(_model)
            else
                _adapter?.loadmore(_model)
        }

        // The empty view shows only when page 1 comes back with no rows; later pages always hide
        // it.
        if(_page != null && _page == 1)
        {
            if(_model == null || _model.size == 0)
                _data_error.visibility = View.VISIBLE
            else
                _data_error.visibility = View.GONE

        }
        else
        {
            _data_error.visibility = View.GONE
        }
    }

    override fun onDestroy()
    {
        if(_br_tag)
        {
            _br_tag = false
        }

        super.onDestroy()
    }

    // Gives the base class 1000 as the load time; the refresh time below is also 1000.
    override fun _get_load_time(): Int
    {
        return 1000
    }

    override fun _get_refresh_time(): Int
    {
        return 1000
    }
}
