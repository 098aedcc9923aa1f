/*
 * Column header holder for a sortable table that caches its text and container views.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ellerel.csvfileviewer.R
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder
import com.evrencoskun.tableview.sort.SortState

class HeaderViewHolder(itemView: View) : AbstractSorterViewHolder(itemView) {
    val headerText: TextView = itemView.findViewById(R.id.column_header_textView)
    val headerContainer: LinearLayout = itemView.findViewById(R.id.column_header_container)

    /**
     * Any sort change, whatever the new state, resets the container to wrap content and requests
     * layout so the header resizes to fit its text.
     */
    override fun onSortingStatusChanged(sortState: SortState) {
        headerContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        headerText.requestLayout()
        headerContainer.requestLayout()
        itemView.requestLayout()
    }
}
