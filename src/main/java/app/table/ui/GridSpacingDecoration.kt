/*
 * Adds spacing around RecyclerView grid items and splits each gap between neighbouring columns, so
 * every column gets the same total horizontal inset.
 */
package app.table.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The column comes from the adapter position, which assumes every item fills exactly one
        // span.
        val column = position % spanCount

        if (includeEdge) {
            // The outer edges get the full spacing too: with spanCount 3 and spacing 30, column 0
            // gets 30/10, column 1 gets 20/20 and column 2 gets 10/30.
            outRect.left = spacing - (spacing * column) / spanCount
            outRect.right = (spacing * (column + 1)) / spanCount
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
            return
        }
        // Without edges the outer sides get nothing: with spanCount 3 and spacing 30, column 0
        // gets 0/20, column 1 gets 10/10 and column 2 gets 20/0.
        val spacingAdjustment = (spacing * column) / spanCount
        outRect.left = spacingAdjustment
        outRect.right = spacing - (spacing * (column + 1)) / spanCount

        // Only rows after the first get top spacing.
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
