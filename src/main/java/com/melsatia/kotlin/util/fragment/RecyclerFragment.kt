package com.melsatia.kotlin.util.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * A list page: the refresh layout [_smart_layout] around the list [_recycler_view] (a vertical
 * list unless the page sets another layout manager), and the empty/error view [_data_error],
 * hidden until the page shows it. A pull runs [_get_refresh] and a load-more [_get_load]; the
 * spinners stop after [_get_refresh_time] / [_get_load_time] ms. The page keeps its own page
 * number from its presenter's answers and turns load-more on only after a full page. [_get_data]
 * runs once the views exist (most pages call `_smart_layout.autoRefresh()` there).
 * A page that is a View.OnClickListener hears clicks on [_data_error].
 */
abstract class RecyclerFragment : Fragment() {

    lateinit var _smart_layout: SmartRefreshLayout

    lateinit var _recycler_view: RecyclerView

    lateinit var _data_error: View

    /** First load of the page. */
    abstract fun _get_data()

    /** Asks for the first page again. */
    abstract fun _get_refresh()

    /** Asks for the next page. */
    abstract fun _get_load()

    /** Milliseconds before the refresh spinner stops. */
    abstract fun _get_refresh_time(): Int

    /** Milliseconds before the load-more spinner stops. */
    abstract fun _get_load_time(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_recycler_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _smart_layout = view.findViewById(R.id._smart_layout)
        _recycler_view = view.findViewById(R.id._recycler_view)
        _data_error = view.findViewById(R.id._data_error)
        _recycler_view.layoutManager = LinearLayoutManager(requireContext())
        (this as? View.OnClickListener)?.let { _data_error.setOnClickListener(it) }
        _smart_layout.setOnRefreshListener(OnRefreshListener { _layout ->
            _get_refresh()
            _layout.finishRefresh(_get_refresh_time())
        })
        _smart_layout.setOnLoadMoreListener(OnLoadMoreListener { _layout ->
            _get_load()
            _layout.finishLoadMore(_get_load_time())
        })
        _get_data()
    }
}
