package app.ui.dialog

import android.widget.RadioGroup
import app.table.callback.TableActionListener
import androidx.appcompat.app.AlertDialog
import com.ellerel.csvfileviewer.R
import com.itextpdf.text.PageSize

/**
 * The isTemp flag is fixed at construction and sent unchanged with every page choice.
 */
class PageSizeRadioListener(
    private val listener: TableActionListener, private val isTemp: Boolean,
    private val dialog: AlertDialog
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Each known id passes its page size with the isTemp flag and then closes the dialog; any
        // other id does nothing and leaves it open.
        when (checkedId) {
            R.id.radioA0Page -> {
                listener.onPageSizeSelected(PageSize.A0, isTemp)
                dialog.dismiss()
            }
            R.id.radioA1Page -> {
                listener.onPageSizeSelected(PageSize.A1, isTemp)
                dialog.dismiss()
            }
            R.id.radioA2Page -> {
                listener.onPageSizeSelected(PageSize.A2, isTemp)
                dialog.dismiss()
            }
            R.id.radioA3Page -> {
                listener.onPageSizeSelected(PageSize.A3, isTemp)
                dialog.dismiss()
            }
            R.id.radioA4Page -> {
                listener.onPageSizeSelected(PageSize.A4, isTemp)
                dialog.dismiss()
            }
        }
    }
}
