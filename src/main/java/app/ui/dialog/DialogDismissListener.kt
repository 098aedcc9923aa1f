package app.ui.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog as g_2

/**
 * Closes the given dialog on any click, whichever view was clicked.
 */
class DialogDismissListener(private val dialog: g_2) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }

}
