/*
 * Table adapter for the TableView library that creates and binds cell, column header and row
 * header views from three layouts. All three bind paths share one show step, which writes the
 * cell's data as text using the adapter's current textColor and textSize. Changing those
 * properties therefore affects only views bound afterwards.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellerel.csvfileviewer.R

import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.model.RowHeaderCell
import app.ui.holder.CellViewHolder
import app.ui.holder.HeaderViewHolder
import app.ui.holder.RowHeaderViewHolder

import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

class TableViewSettings(context: Context) : AbstractTableAdapter<HeaderCell, RowHeaderCell, Cell>() {
    /**
     * The default is read from a colour resource at construction; the property is public so
     * callers can restyle the table.
     */
    var textColor: Int = ContextCompat.getColor(context, R.color.table_view_default_text_color)
    /**
     * The size is set through TextView.textSize, so the value is in scaled pixels (sp).
     */
    var textSize: Float = 12f

    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder =
        CellViewHolder(inflate(parent, R.layout.table_view_cell_layout))

    /**
     * The cast expects each cell holder to come from onCreateCellViewHolder; the header binds
     * below follow the same pairing.
     */
    override fun onBindCellViewHolder(holder: AbstractViewHolder, cellItem: Cell, column: Int, row: Int) =
        show((holder as CellViewHolder).cellData, cellItem)

    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder =
        HeaderViewHolder(inflate(parent, R.layout.table_view_column_header_layout))

    override fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder, columnHeaderItem: HeaderCell, column: Int) =
        show((holder as HeaderViewHolder).headerText, columnHeaderItem)

    override fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder =
        RowHeaderViewHolder(inflate(parent, R.layout.table_view_row_header_layout))

    override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder, rowHeaderItem: RowHeaderCell, row: Int) =
        show((holder as RowHeaderViewHolder).rowHeaderText, rowHeaderItem)

    /**
     * attachToRoot is false so that the library's RecyclerView adds the view itself, while parent
     * is still used to resolve the layout params.
     */
    private fun inflate(parent: ViewGroup, layout: Int): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false)

    private fun show(view: TextView, cell: Cell) {
        // Any data type is shown through its toString() result.
        view.text = cell.data.toString()
        view.setTextColor(textColor)
        view.textSize = textSize
    }
}
