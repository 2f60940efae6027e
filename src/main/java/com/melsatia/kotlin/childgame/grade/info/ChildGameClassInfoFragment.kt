/*
 * Shows a class's detail list: a pull-to-refresh asks the hosting ChildGameClassInfoActivity to
 * fetch data, and the results come back through the lambda returned by get_get_list_data. The
 * first delivery creates the adapter and attaches it to the recycler view, and later deliveries
 * refresh that same adapter.
 */
package com.melsatia.kotlin.childgame.grade.info

import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.ekinder.childgame.ChildGameClassInfoModel

/**
 * func         class info list Fragment
 */
class ChildGameClassInfoFragment: RecyclerFragment(){

    /**
     * Null until the first list is delivered, and that null check decides between creating the
     * adapter and refreshing it.
     */
    private var _adapter: ChildGameClassInfoAdapter? = null

    /**
     * The safe cast makes refresh do nothing when the fragment sits in any other activity.
     */
    override fun _get_refresh() {
        // _get_list_data
        (activity as? ChildGameClassInfoActivity)?._get_list_data?.invoke()
    }

    /**
     * Paging is not used here, since load-more is switched off each time data arrives.
     */
    override fun _get_load() {}

    override fun _get_data() {}

    override fun _get_load_time(): Int { return 0 }

    override fun _get_refresh_time(): Int { return 1000 }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
    }

    /**
     * func     get_list_data
     */
    private val _get_list_data =  { _list: ArrayList<ChildGameClassInfoModel.MsgModel.ObjModel> ->

        _smart_layout.setEnableLoadMore(false)

        if(_adapter == null){
            _adapter = ChildGameClassInfoAdapter(activity,
                    _list, R.layout.item_child_game_class_info_list_layout_kt)
            _recycler_view.adapter = _adapter
        }else{
            _adapter?.refresh(_list)
        }

        if(_list.size == 0) _data_error.visibility = View.VISIBLE
        else _data_error.visibility = View.GONE
    }

    /**
     * func get_get_list_data
     */
    fun get_get_list_data(): (ArrayList<ChildGameClassInfoModel.MsgModel.ObjModel>) -> Unit {
        // Hands out the same lambda instance every time, so all deliveries share the one adapter
        // field.
        return _get_list_data
    }
}
