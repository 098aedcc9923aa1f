/*
 * Click handler that empties the given EditText whenever its view is clicked.
 */
package app.ui.dialog

import android.view.View
import android.widget.EditText

internal class ClearTextListener(private val editText: EditText) : View.OnClickListener {
    override fun onClick(view: View) {
        editText.setText("")
    }

}
