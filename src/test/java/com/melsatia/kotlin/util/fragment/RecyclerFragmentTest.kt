package com.melsatia.kotlin.util.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecyclerFragmentTest {

    /** A list page as the app writes them: pages of 5 rows, load-more on after a full page, the empty view on an empty first page. */
    class PageFragment : RecyclerFragment(), View.OnClickListener {
        var _rows = 12
        var _page = 1
        val _calls = ArrayList<String>()
        val _shown = ArrayList<String>()
        var _error_clicks = 0

        override fun _get_data() = _smart_layout.autoRefresh()
        override fun _get_refresh() { _calls.add("refresh"); _answer(1) }
        override fun _get_load() { _calls.add("load $_page"); _answer(_page + 1) }
        override fun _get_refresh_time() = 1000
        override fun _get_load_time() = 500
        override fun onClick(_view: View?) { if (_view?.id == R.id._data_error) _error_clicks++ }

        private fun _answer(_page: Int) {
            val _list = ((_page - 1) * 5 until minOf(_page * 5, _rows)).map { "row $it" }
            this._page = _page
            _smart_layout.setEnableLoadMore(_list.size == 5)
            if (_page == 1) _shown.clear()
            _shown.addAll(_list)
            _recycler_view.adapter = _recycler_view.adapter ?: Rows(_shown)
            _recycler_view.adapter!!.notifyDataSetChanged()
            _data_error.visibility = if (_page == 1 && _list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    class Rows(private val _list: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 200) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = _list[position] }
        override fun getItemCount() = _list.size
    }

    private fun _open(_rows: Int): PageFragment {
        val _activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val _fragment = PageFragment().apply { this._rows = _rows }
        _activity.supportFragmentManager.beginTransaction().add(android.R.id.content, _fragment).commitNow()
        _settle()
        return _fragment
    }

    /** Runs what is due on the main thread (layout, posted work). */
    private fun _settle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scrolls the list to its end, as the user does to load more (and tells the scroll watchers, as a drawn frame would). */
    private fun _scroll_to_end(_fragment: PageFragment) {
        _fragment._recycler_view.scrollBy(0, 100000)
        _settle()
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
                .invoke(_fragment._recycler_view.viewTreeObserver)
    }

    @Test
    fun refresh_shows_the_first_page_and_scrolling_to_the_end_loads_the_next_until_a_short_page() {
        val _fragment = _open(12)
        // _get_data's autoRefresh asked for page 1; the list is vertical, the empty view hidden.
        assertEquals(listOf("refresh"), _fragment._calls)
        assertEquals((0..4).map { "row $it" }, _fragment._shown)
        assertTrue(_fragment._recycler_view.layoutManager is LinearLayoutManager)
        assertEquals(View.GONE, _fragment._data_error.visibility)
        // The spinner stops after _get_refresh_time.
        assertTrue(_fragment._smart_layout.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertFalse(_fragment._smart_layout.isRefreshing)

        _scroll_to_end(_fragment)
        assertEquals(listOf("refresh", "load 1"), _fragment._calls)
        // A second scroll while the load-more spinner runs asks nothing.
        _scroll_to_end(_fragment)
        assertEquals(2, _fragment._calls.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        _scroll_to_end(_fragment)
        assertEquals(listOf("refresh", "load 1", "load 2"), _fragment._calls)
        assertEquals((0..11).map { "row $it" }, _fragment._shown)
        // Page 3 was short: load-more is off, scrolling asks nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        _scroll_to_end(_fragment)
        assertEquals(3, _fragment._calls.size)

        // A pull starts again from page 1.
        _fragment._smart_layout.autoRefresh()
        assertEquals("refresh", _fragment._calls.last())
        assertEquals((0..4).map { "row $it" }, _fragment._shown)
    }

    @Test
    fun an_empty_first_page_shows_the_error_view_which_the_page_hears_clicks_on() {
        val _fragment = _open(0)
        assertEquals(View.VISIBLE, _fragment._data_error.visibility)
        _fragment._data_error.performClick()
        assertEquals(1, _fragment._error_clicks)
    }
}
