/*
 * Builds and shows a dialog for choosing a start and end row out of a known total, then validates
 * the pair before handing it to the table listener with the isTemp flag. showRangeDialog inflates
 * the layout, creates the AlertDialog and wires the cancel and confirm buttons to nested listeners
 * that hold that dialog. The confirm listener runs its checks in order and stops at the first
 * failure with a toast, leaving the dialog open for correction.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.helpers.android.ui.toast.showToast as toast
import app.table.callback.TableActionListener
import androidx.appcompat.app.AlertDialog
import com.ellerel.csvfileviewer.R

object RowRangeDialog {
    var dialog: AlertDialog? = null

    @SuppressLint("InflateParams", "SetTextI18n")
    fun showRangeDialog(context: Context, totalRows: Int, isTemp: Boolean,
            listener: TableActionListener) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.layout_create_pdf_row_range_dialog, null)
        val etStartRow = dialogView.findViewById<EditText>(R.id.etStartRow)
        val etEndRow = dialogView.findViewById<EditText>(R.id.etEndRow)
        val tvHeading = dialogView.findViewById<TextView>(R.id.tvHeading)

        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnCreate)

        val dialogBuilder = AlertDialog.Builder(context)
        // Use the inflated layout as the dialog's custom view
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        // The heading joins the localized message with the total, so the user sees the upper bound
        // for the end row.
        tvHeading.text = "${context.getString(R.string.str_split_file_msg)}, Total rows = $totalRows"

        btnCancel.setOnClickListener(RangeCancelListener(alertDialog))
        btnConfirm.setOnClickListener(
                RangeConfirmListener(etStartRow, etEndRow, totalRows, alertDialog, listener,
                        isTemp, context))
        alertDialog.show()
    }

    class RangeCancelListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }

    }

    class RangeConfirmListener(private val startRow: EditText, private val endRow: EditText,
            private val totalRows: Int, private val dialog: AlertDialog,
            private val listener: TableActionListener, private val isTemp: Boolean,
            private val context: Context) : View.OnClickListener {
        override fun onClick(view: View) {
            if (startRow.text.isEmpty() || endRow.text.isEmpty()) {
                context.toast("Specify start and end row")
                return
            }
            // A number too long for an Int is past every row, so the checks below reject it.
            val fromRow = startRow.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            val toRow = endRow.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            // Equal values are rejected as well, so any accepted range has toRow - fromRow of at
            // least 1. For example, 10 and 10 fails here.
            if (fromRow >= toRow) {
                context.toast("Start from row should be less than End at row")
                return
            }
            // With 1200 total rows, an end of 1300 fails here, while an end of exactly 1200
            // passes.
            if (toRow > totalRows) {
                context.toast("End at row should be less than or equal to total number of rows($totalRows)")
                return
            }
            val rowsCount = toRow - fromRow
            // The limit applies to the difference: 100 to 1600 gives 1500 and passes, while 100 to
            // 1601 gives 1501 and fails.
            if (rowsCount > 1500) {
                context.toast(
                        "You can create PDF file up to 1500 rows, decrease your end at row " +
                                "numbers")
                return
            }
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closed.
            dialog.dismiss()
            listener.onRangeSelected(fromRow, toRow, isTemp)
        }

    }

}
