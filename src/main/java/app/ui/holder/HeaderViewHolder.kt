package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ellerel.csvfileviewer.R
import d.b.a.c.d.g.a
import d.b.a.i.c_2

class HeaderViewHolder(itemView: View) : a(itemView) {
    val headerText: TextView = itemView.findViewById(R.id.column_header_textView)
    val headerContainer: LinearLayout = itemView.findViewById(R.id.column_header_container)

    /**
     * Ignores the passed state; it resets the container to wrap its content and requests layout on
     * each level so the header width is measured again.
     */
    override fun y(sortState: c_2) {
        headerContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        headerText.requestLayout()
        headerContainer.requestLayout()
        itemView.requestLayout()
    }
}
