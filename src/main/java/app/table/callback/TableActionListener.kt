package app.table.callback

import com.itextpdf.text.Rectangle

/**
 * Callbacks the table raises for selecting items, columns or ranges, scrolling and text input.
 */
interface TableActionListener {
    fun onItemSelected(item: Rectangle, selected: Boolean)
    fun onColumnSelected(column: Int)
    fun onRangeSelected(column: Int, row: Int, hasCenterCellSelected: Boolean)
    fun onScrollToRow(row: Int)
    fun onTextInput(text: String)
}
