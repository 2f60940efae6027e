// Stand-in for qqkj_library's SmartViewHolder (qqkj.qqkj_library.view.recyle), a library no registry
// here serves: only the members this app calls.
package qqkj.qqkj_library.view.recyle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class SmartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Sets the text of the TextView [_id] in this row. */
    fun text(_id: Int, _text: CharSequence?): SmartViewHolder {
        itemView.findViewById<TextView>(_id)?.text = _text
        return this
    }
}
