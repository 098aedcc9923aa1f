/*
 * Stateless singleton button handler that dismisses whichever dialog invoked it.
 */
package app.ui.dialog

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
