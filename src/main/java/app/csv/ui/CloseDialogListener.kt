/*
 * Dismisses the given AlertDialog when the view it is set on is tapped, such as a dialog's close
 * icon.
 */
package app.csv.ui

import android.view.View
import androidx.appcompat.app.AlertDialog

class CloseDialogListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
