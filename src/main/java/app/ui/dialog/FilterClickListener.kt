/*
 * Confirm handler for a text-entry dialog: non-empty text goes to the table listener's onTextInput
 * and closes the dialog, while empty text shows a toast.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import app.helpers.android.ui.toast.showToast as toast
import app.table.callback.TableActionListener
import androidx.appcompat.app.AlertDialog
import com.ellerel.csvfileviewer.R

internal class FilterClickListener(
    private val editText: EditText,
    private val tableController: TableActionListener,
    private val dialog: AlertDialog,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Whitespace-only text counts as non-empty and is passed on; only truly empty input keeps
        // the dialog open.
        if (editText.text.isNotEmpty()) {
            tableController.onTextInput(editText.text.toString())
            dialog.dismiss()
        } else {
            context.toast(context.getString(R.string.str_text_to_filter_table))
        }
    }
}
