package hzkj.hzkj_data_library.ui.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * A list adapter over mList whose rows all inflate _layout_id; subclasses bind one row in
 * onBindViewHolder(holder, model, index).
 */
abstract class BaseRecyclerNoAutoAdapter<T>(_list: ArrayList<T>, private val _layout_id: Int) :
        RecyclerView.Adapter<SmartViewHolder>() {

    val mList: ArrayList<T> = _list

    abstract fun onBindViewHolder(holder: SmartViewHolder?, model: T?, index: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartViewHolder =
            SmartViewHolder(LayoutInflater.from(parent.context).inflate(_layout_id, parent, false))

    override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
        onBindViewHolder(holder, mList[position], position)
    }

    override fun getItemCount(): Int = mList.size

    /** Shows [list] in place of the rows (a first page). */
    fun refresh(list: ArrayList<T>) {
        if (list !== mList) {
            mList.clear()
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /** Adds [list] after the rows (a next page). */
    fun loadmore(list: ArrayList<T>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }
}
