/*
 * Holds a table cell's text view and its container, looked up once when the holder is created so
 * they can be reused on each bind.
 */
package app.ui.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ellerel.csvfileviewer.R
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

class CellViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    val cellData: TextView = itemView.findViewById(R.id.cell_data)
    val cellContainer: LinearLayout = itemView.findViewById(R.id.cell_container)
}
