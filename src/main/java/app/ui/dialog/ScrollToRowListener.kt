package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import app.helpers.android.ui.toast.showToast as toast
import app.table.callback.TableActionListener
import androidx.appcompat.app.AlertDialog as g_2

class ScrollToRowListener(
    private val editText: EditText,
    private val tableController: TableActionListener,
    private val dialog: g_2,
    private val context: Context,
    private val maxRow: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (editText.text.isNotEmpty()) {
            // The parsed value goes straight to onScrollToRow; maxRow is used only in the toast
            // text.
            val row = editText.text.toString().toInt()
            tableController.onScrollToRow(row)
            dialog.dismiss()
        } else {
            context.toast("Enter a number 0 and $maxRow")
        }
    }
}
