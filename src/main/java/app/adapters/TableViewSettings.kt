package app.adapters

import android.content.Context

import androidx.core.content.ContextCompat

import com.ellerel.csvfileviewer.R

import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.model.RowHeaderCell

import d.b.a.c.a

class TableViewSettings(context: Context) : a<HeaderCell, RowHeaderCell, Cell>() {
    /**
     * The color is read once from resources at construction.
     */
    var textColor: Int = ContextCompat.getColor(context, R.color.table_view_default_text_color)
    /**
     * The default size is 12. Callers may reassign it.
     */
    var textSize: Float = 12f
}
