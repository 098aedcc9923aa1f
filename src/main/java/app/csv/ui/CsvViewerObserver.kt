/*
 * Reacts to TableData values pushed to CSVFileViewerActivity by showing a progress state, filling
 * the table, or finishing a job. A job finishes by copying text, showing the saved PDF path or
 * starting a print. EmptyTableData shows the activity's progress layout. Three other subtypes show
 * a non-cancelable progress dialog kept in the shared RowRangeDialog.dialog field, and the
 * finishing branches dismiss that dialog before acting. setAdapter pushes the header, row header
 * and cell lists straight into the table adapter's fields and recycler adapters, and it adds or
 * toggles the corner view.
 */
package app.csv.ui

import android.print.PrintAttributes
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.table.ui.PdfPrintAdapter
import app.table.ui.TableData
import app.ui.dialog.DismissClickListener
import app.ui.dialog.OpenPdfListener
import app.ui.dialog.RowRangeDialog
import androidx.lifecycle.Observer
import com.ellerel.csvfileviewer.R
import com.ellerel.csvfileviewer.activities.CSVFileViewerActivity
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.model.RowHeaderCell

class CsvViewerObserver<T>(val activity: CSVFileViewerActivity) : Observer<Any?> {

    override fun onChanged(response: Any?) {
        // A null value matches none of the is-checks and falls to the empty else branch, while a
        // value that is not a TableData makes this cast throw.
        val tableData = response as TableData<*>?

        when (tableData) {

            is TableData.EmptyTableData -> {
                activity.progressLayout.visibility = View.VISIBLE
            }
            is TableData.BlankTableData -> {
                showProgressDialog(activity.getString(R.string.str_generating_pdf_file_msg))
            }
            is TableData.DefaultTableData -> {
                showProgressDialog(activity.getString(R.string.str_copy_column_data_msg))
            }
            is TableData.PlaceholderTableData -> {
                showProgressDialog(activity.getString(R.string.str_prepare_file_for_printing_msg))
            }
            is TableData.TableDataWithHeaders -> {
                // Hides the progress layout shown for EmptyTableData. The three casts below need
                // ArrayList instances and throw otherwise.
                activity.progressLayout.visibility = View.GONE
                activity.headerList = tableData.headers as ArrayList
                activity.rowHeaderList = tableData.rowHeaders as ArrayList
                activity.cellList = tableData.cells as ArrayList
                setAdapter(activity.mTableAdapter, activity.headerList, activity.rowHeaderList, activity.cellList)
                // cellList holds one list per row, so its size is the row count: three row lists
                // give the label "3 Rows".
                activity.rowCount = activity.cellList.size
                activity.rowNumbersView.text = "${activity.rowCount} Rows"
            }
            is TableData.MessageTableData -> {
                RowRangeDialog.dialog?.dismiss()
                // title must be non-null here, or !! throws.
                activity.copyToClipboard(tableData.title!!)
            }
            is TableData.MessageTableDataWithFlags -> {
                RowRangeDialog.dialog?.dismiss()
                Thread.sleep(50)
                // pdfFile must be non-null when this value arrives, or !! throws.
                val pdf = activity.pdfFile!!
                val dialog = AlertDialog.Builder(activity).create()
                dialog.setTitle(activity.getString(R.string.str_pdf_file_saved_directory))
                // The message and the "View Pdf" button both use pdfFile.
                dialog.setMessage(pdf.absolutePath)
                dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE, "OKAY", DismissClickListener
                )
                dialog.setButton(
                    AlertDialog.BUTTON_NEUTRAL,
                    "View Pdf",
                    OpenPdfListener(pdf, activity)
                )
                dialog.show()
            }
            is TableData.UnsetTableData -> {
                RowRangeDialog.dialog?.dismiss()
                // Prints the activity's tempFile through PdfPrintAdapter with default print
                // attributes, so tempFile must be non-null.
                val printerManager = activity.getSystemService(android.content.Context.PRINT_SERVICE) as PrintManager
                val printAdapter = PdfPrintAdapter(activity.tempFile!!, activity.fileName)
                val attributes = PrintAttributes.Builder().build()
                printerManager.print("Document", printAdapter, attributes)
            }
            else -> {
            }
        }
    }

    /**
     * Replaces the column header, row header and cell data in steps of the same shape. Each step
     * stores the list in the adapter field, clears cached widths where there is a layout manager
     * for them, pushes the list to the recycler adapter and, for rows and cells, notifies the
     * data-set listeners.
     */
    private fun setAdapter(
        tableDataAdapter: AbstractTableAdapter<HeaderCell, RowHeaderCell, Cell>,
        columnHeaders: List<HeaderCell>,
        rowHeaders: List<RowHeaderCell>,
        cells: List<List<Cell>>
    ) {
        tableDataAdapter.mColumnHeaderItems = columnHeaders
        // The cached widths were measured for the old headers, and clearing them lets the columns
        // be measured again for the new content.
        tableDataAdapter.mTableView.columnHeaderLayoutManager.clearCachedWidths()
        tableDataAdapter.mColumnHeaderRecyclerViewAdapter.setItems(tableDataAdapter.mColumnHeaderItems)

        tableDataAdapter.mRowHeaderItems = rowHeaders
        tableDataAdapter.mRowHeaderRecyclerViewAdapter.setItems(rowHeaders)
        val rowHeaderItems = tableDataAdapter.mRowHeaderItems
        // The same listener list is read twice: row headers go to onRowHeaderItemsChanged() and
        // cells go to onCellItemsChanged(). If the list is null, both loops are skipped.
        val rowListeners = tableDataAdapter.dataSetChangedListeners
        rowListeners?.forEach { it.onRowHeaderItemsChanged(rowHeaderItems) }

        tableDataAdapter.mCellItems = cells
        tableDataAdapter.mTableView.cellLayoutManager.clearCachedWidths()
        tableDataAdapter.mCellRecyclerViewAdapter.setItems(tableDataAdapter.mCellItems)
        val cellItems = tableDataAdapter.mCellItems
        val cellListeners = tableDataAdapter.dataSetChangedListeners
        cellListeners?.forEach { it.onCellItemsChanged(cellItems) }

        // The corner view is added once, when all three lists have data
        val tableView = tableDataAdapter.mTableView
        // A non-null mCornerView keeps this branch from adding a second corner view on later calls.
        if (columnHeaders.isNotEmpty() && rowHeaders.isNotEmpty() && cells.isNotEmpty() &&
            tableView != null && tableDataAdapter.mCornerView == null
        ) {
            // The corner view is sized to the row header width and the column header height, so it
            // covers the area where the two header strips meet.
            val cornerView = LayoutInflater.from(tableView.context)
                .inflate(R.layout.table_view_corner_layout, tableView, false)
            tableDataAdapter.mCornerView = cornerView
            tableView.addView(cornerView, FrameLayout.LayoutParams(tableDataAdapter.mRowHeaderWidth, tableDataAdapter.mColumnHeaderHeight))
        } else if (tableDataAdapter.mCornerView != null) {
            // Once a corner view exists, it stays visible only while there are row headers, and
            // empty row headers hide it.
            if (rowHeaders.isNotEmpty()) {
                tableDataAdapter.mCornerView.visibility = View.VISIBLE
            } else {
                tableDataAdapter.mCornerView.visibility = View.GONE
            }
        }
    }


    /**
     * Builds a fresh dialog on each call from the progress layout, which is inflated without a
     * parent and has the message in tvProgressMessage. setCancelable(false) keeps back presses and
     * outside taps from closing it.
     */
    private fun showProgressDialog(message: String) {
        val progressLayout = LayoutInflater.from(activity).inflate(R.layout.layout_progressbar_dialog, null)
        val messageView = progressLayout.findViewById<TextView>(R.id.tvProgressMessage)
        messageView.text = message
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setView(progressLayout)
        dialog.setCancelable(false)
        // This replaces whatever dialog RowRangeDialog.dialog referenced before, which is
        // dismissed if it still shows.
        val previous = RowRangeDialog.dialog
        RowRangeDialog.dialog = dialog

        // The old dialog is closed only after the field already points at the new one.
        if (previous?.isShowing == true) {
            previous.dismiss()
        }
        RowRangeDialog.dialog?.show()
    }
}
