/*
 * Dismisses the AlertDialog passed at construction whenever the clicked view fires.
 */
package app.ui.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }

}
