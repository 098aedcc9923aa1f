/*
 * A click listener that dismisses the AlertDialog given to it, whichever view was clicked.
 */
package app.csv.ui

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissDialogListener(val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
