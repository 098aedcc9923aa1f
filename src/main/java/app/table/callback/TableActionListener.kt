package app.table.callback

import com.itextpdf.text.Rectangle

/**
 * Callbacks the table options raise for a page size, a text size or a row range, scrolling and
 * text input.
 */
interface TableActionListener {
    fun onPageSizeSelected(pageSize: Rectangle, isTemp: Boolean)
    fun onTextSizeSelected(size: Int)
    fun onRangeSelected(startRow: Int, endRow: Int, isTemp: Boolean)
    fun onScrollToRow(row: Int)
    fun onTextInput(text: String)
}
