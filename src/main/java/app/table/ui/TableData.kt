/*
 * Models table states as subclasses of one abstract holder whose fields are all nullable and
 * default to null.
 */
package app.table.ui

import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.model.RowHeaderCell

abstract class TableData<T>(
    val headers: List<HeaderCell>?=null,
    val rowHeaders: List<RowHeaderCell>?=null,
    val cells: List<List<Cell>>?=null,
    val title: String?=null,
    val extra:String?=null,
) {

    /**
     * The only variant that fills headers, row headers and cells.
     */
    class TableDataWithHeaders<T>(
        headerList: List<HeaderCell>,
        rowHeaderList: List<RowHeaderCell>,
        cellList: List<List<Cell>>
    ) : TableData<T>(headerList, rowHeaderList, cellList)

    class DefaultTableData<T> : TableData<T>()

    class  EmptyTableData<T>:TableData<T>()
    class  UnsetTableData<T>:TableData<T>()

    /**
     * The message variants differ only in where the text goes: title here, and extra in the flags
     * variant.
     */
    class  MessageTableData<T>(message:String):TableData<T>(title = message)

    class  MessageTableDataWithFlags<T>(message: String):TableData<T>(extra = message)

    class  BlankTableData<T>:TableData<T>()
    class  PlaceholderTableData<T>:TableData<T>()
}
