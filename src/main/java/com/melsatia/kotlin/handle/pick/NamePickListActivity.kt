package com.melsatia.kotlin.handle.pick

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.StoreTextListAdapter
import com.melsatia.org.R

import java.io.Serializable

/**
 * A picker in the shape of MaintainTypeListActivity: the items by name, the current choice marked;
 * a tap on an item hands it to [_pick] (which answers the caller, by broadcast) and closes the
 * screen. No items, or a failed request, show the empty view.
 */
abstract class NamePickListActivity<M> : BaseActivity() {

    abstract val _activity_title: String

    /** Asks for the items; the answer goes to [_show]. */
    abstract fun _get_list()

    abstract fun _get_name(_model: M): String?

    open fun _is_selected(_model: M): Boolean = false

    /** The item was chosen. */
    abstract fun _pick(_model: M)

    /** Whether choosing an item closes the screen. */
    open val _finish_on_pick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_list_screen(_activity_title)
        _get_list()
    }

    fun _show(_result: Boolean, _list: ArrayList<M>?) {
        val _ok = _result && !_list.isNullOrEmpty()
        val _recycler = _list_or_empty(!_ok)
        if (_ok) _recycler.adapter = StoreTextListAdapter(_list!!, { _get_name(it) }, { _is_selected(it) }) {
            _pick(it)
            if (_finish_on_pick) finish()
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}

/** A list screen (pickers, garden posts, review sections): the list layout, its title and a vertical list. */
internal fun BaseActivity._init_list_screen(_title: String) {
    _init_action(R.layout.activity_department_list_layout_kt)
    findViewById<TextView>(R.id._action_title).text = _title
    findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
}

/** Shows the list screen's list, or its empty view when there is nothing to list; the list. */
internal fun BaseActivity._list_or_empty(_empty: Boolean): RecyclerView {
    findViewById<RelativeLayout>(R.id._department_list_error).visibility = if (_empty) View.VISIBLE else View.GONE
    return findViewById<RecyclerView>(R.id._department_list_recycle).apply { visibility = if (_empty) View.GONE else View.VISIBLE }
}

/**
 * Shows a picker's answer: the row marked is the intent's extra _extra, and the row tapped goes back
 * under _extra on the broadcast the intent's extra _br_key names and closes the picker.
 */
internal fun <T : Serializable> BaseActivity._show_pick_list(_result: Boolean, _model: ArrayList<T>, _br_key: String, _extra: String,
                                                              _name: (T) -> String?, _key: (T) -> String?) {
    @Suppress("UNCHECKED_CAST")
    val _selected = intent.getSerializableExtra(_extra) as? T
    _list_or_empty(!_result || _model.isEmpty()).adapter = StoreTextListAdapter(_model, _name, { _selected != null && _key(_selected) == _key(it) }) {
        sendBroadcast(Intent(intent.getStringExtra(_br_key)).putExtra(_extra, it))
        finish()
    }
}
