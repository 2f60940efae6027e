/*
 * Sets each grid cell's offsets from its column so every column gets the same share of the
 * horizontal gaps, with or without outer edges.
 */
package hzkj.hzkj_data_library.ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps of [spacing] px between the cells of a grid of [spanCount] columns (and at its edges with [includeEdge]). */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val _position = parent.getChildAdapterPosition(view)
        // A view with no adapter position gets no offsets set here.
        if (_position < 0) return
        val _column = _position % spanCount
        if (includeEdge) {
            // With edges and 3 columns of spacing 30, columns 0, 1 and 2 get left/right of 30/10,
            // 20/20 and 10/30, so every gap between neighbours sums to 30. Integer division can
            // leave a pixel off when spacing is not a multiple of spanCount.
            outRect.left = spacing - _column * spacing / spanCount
            outRect.right = (_column + 1) * spacing / spanCount
            if (_position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Without edges and the same numbers, columns get 0/20, 10/10 and 20/0, and only rows
            // after the first get a top gap.
            outRect.left = _column * spacing / spanCount
            outRect.right = spacing - (_column + 1) * spacing / spanCount
            if (_position >= spanCount) outRect.top = spacing
        }
    }
}
