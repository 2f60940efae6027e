/*
 * Shows the server menu as a three-column grid: a refresh asks the presenter for the list, and the
 * result arrives in _get_server_menu_list. The first result builds the adapter and the grid, while
 * later results replace or append rows according to the _refresh flag. An empty first page reveals
 * _data_error.
 */
package com.melsatia.kotlin.main.server

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_server_menu
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainServerListInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

class MainInServerFragment : RecyclerFragment(), ViewMainServerListInterface {

    private var _adapter : MainInServerAdapter? = null

    var _page : Int = 1
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {

    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_refresh() {
        // This sends the same request as _get_main_server_data, and _get_load is empty, so only
        // refreshes fetch data here.
        _presenter_server_menu(this)._get_server_menu_list("3" , "2")
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_load() {

    }

    fun _get_main_server_data(){
        _presenter_server_menu(this)._get_server_menu_list("3" , "2")
    }

    override fun _get_server_menu_list(_result: Boolean, _interface_name: String, _model: java.util.ArrayList<MainMenuListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page?:1
        if(null == _adapter){
            // Without an activity the callback returns early and _adapter stays null, so the next
            // result tries the setup again.
            _adapter = MainInServerAdapter(activity ?: return, _model, R.layout.fragment_main_menu_item_layout_kt)
            _recycler_view.layoutManager = GridLayoutManager(activity , 3)
            _recycler_view.addItemDecoration(GridSpacingItemDecoration(3 , 10 , false))
            _recycler_view.adapter = _adapter
        }else{
            when(_refresh){
                null ->{
                    // This returns before the visibility check, so _data_error keeps its earlier
                    // state.
                    return
                }
                true ->{
                    _adapter?.refresh(_model)
                }
                else ->{
                    _adapter?.loadmore(_model)
                }
            }
        }

        // Example: page 1 with 0 items shows the error view, while page 2 with 0 items, or page 1
        // with 5 items, hides it.
        if(this._page == 1 && _model.size == 0){
            _data_error.visibility = View.VISIBLE
        }else{
            _data_error.visibility = View.GONE
        }
    }
}
