/*
 * Confirm handler for a go-to-row dialog: a parsed row from 0 to maxRow is sent to onScrollToRow
 * and the dialog closes.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import app.helpers.android.ui.toast.showToast as toast
import app.table.callback.TableActionListener
import androidx.appcompat.app.AlertDialog

class ScrollToRowListener(
    private val editText: EditText,
    private val tableController: TableActionListener,
    private val dialog: AlertDialog,
    private val context: Context,
    private val maxRow: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // An empty, too long or out-of-range value shows the toast and keeps the dialog open.
        val row = editText.text.toString().toIntOrNull()
        // Both bounds are inclusive: with a maxRow of 50, both 0 and 50 scroll, but 51 does not.
        if (row != null && row in 0..maxRow) {
            tableController.onScrollToRow(row)
            dialog.dismiss()
        } else {
            context.toast("Enter a number 0 and $maxRow")
        }
    }
}
