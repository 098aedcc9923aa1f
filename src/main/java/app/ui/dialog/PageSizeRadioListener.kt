package app.ui.dialog

import android.widget.RadioGroup
import app.table.callback.TableActionListener
import androidx.appcompat.app.AlertDialog
import com.ellerel.csvfileviewer.R
import com.itextpdf.text.PageSize

/**
 * The option flag is fixed at construction and sent unchanged with every page choice.
 */
class PageSizeRadioListener(
    private val listener: TableActionListener, private val option: Boolean,
    private val dialog: AlertDialog
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Each known id passes its value with the option flag and then closes the dialog; any
        // other id does nothing and leaves it open.
        when (checkedId) {
            R.id.radioA0Page -> {
                listener.onItemSelected(PageSize.A0, option)
                dialog.dismiss()
            }
            R.id.radioA1Page -> {
                listener.onItemSelected(PageSize.A1, option)
                dialog.dismiss()
            }
            R.id.radioA2Page -> {
                listener.onItemSelected(PageSize.A2, option)
                dialog.dismiss()
            }
            R.id.radioA3Page -> {
                listener.onItemSelected(PageSize.A3, option)
                dialog.dismiss()
            }
            R.id.radioA4Page -> {
                listener.onItemSelected(PageSize.A4, option)
                dialog.dismiss()
            }
        }
    }
}
