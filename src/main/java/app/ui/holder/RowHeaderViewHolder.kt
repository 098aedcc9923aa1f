/*
 * Row header holder for the table that caches its text view, looked up once at construction and
 * reused on each bind.
 */
package app.ui.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ellerel.csvfileviewer.R
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

class RowHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    val rowHeaderText: TextView = itemView.findViewById(R.id.row_header_textview)

    init {
        val rowHeaderLayout: RelativeLayout = itemView.findViewById(R.id.layoutRow)
    }
}
