/*
 * Dialog button handler that opens a PDF in an external viewer. It wraps the file in a content URI
 * from the app's FileProvider authority, grants read access, starts the view intent and then
 * dismisses the dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

internal class OpenPdfListener(private val file: File, val activity: Activity) :
        DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
        dialog.dismiss()
    }

}
