package app.ui.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ellerel.csvfileviewer.R
import d.b.a.c.d.g.b_2

/**
 * Holds one table cell; both views are looked up once, at construction.
 */
class CellViewHolder(itemView: View) : b_2(itemView) {
    val cellData: TextView = itemView.findViewById(R.id.cell_data)
    val cellContainer: LinearLayout = itemView.findViewById(R.id.cell_container)
}
