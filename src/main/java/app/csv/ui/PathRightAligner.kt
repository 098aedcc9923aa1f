/*
 * Right-aligns the file chooser's path text by setting its gravity to END.
 */
package app.csv.ui

import android.view.Gravity
import android.widget.TextView
import com.obsez.android.lib.filechooser.ChooserDialog

object PathRightAligner : ChooserDialog.CustomizePathView {

    override fun customize(filePathView: TextView) {
        filePathView.gravity = Gravity.END
    }
}
