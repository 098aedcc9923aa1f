/*
 * Lists the actions a table option can trigger, from copying and scrolling to styling and
 * printing.
 */
package app.table.ui

enum class TableAction {
    REFRESH_TABLE,
    COPY_CELL,
    COPY_ROW,
    COPY_COLUMN,
    SCROLL_TOP,
    SCROLL_BOTTOM,
    SCROLL_TO_POSITION,
    FILTER_TABLE,
    FILTER_COLUMN,
    TEXT_SIZE,
    TEXT_COLOR,
    TEXT_STYLE,
    TABLE_BG_COLOR,
    SELECTED_CELL_COLOR,
    PRINT,
    CONVERT_TO_PDF,

}
