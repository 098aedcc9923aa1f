/*
 * View click handler that dismisses the AlertDialog it was constructed with.
 */
package app.ui.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

class CloseDialogListener(val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
