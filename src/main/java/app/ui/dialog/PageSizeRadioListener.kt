package app.ui.dialog

import android.widget.RadioGroup
import app.table.callback.TableActionListener
import c.b.c.g_2
import com.ellerel.csvfileviewer.R
import d.e.b.c0

/**
 * The option flag is fixed at construction and sent unchanged with every page choice.
 */
class PageSizeRadioListener(
    private val listener: TableActionListener, private val option: Boolean,
    private val dialog: g_2
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Each known id passes its value with the option flag and then closes the dialog; any
        // other id does nothing and leaves it open.
        when (checkedId) {
            R.id.radioA0Page -> {
                listener.onItemSelected(c0.a, option)
                dialog.dismiss()
            }
            R.id.radioA1Page -> {
                listener.onItemSelected(c0.b, option)
                dialog.dismiss()
            }
            R.id.radioA2Page -> {
                listener.onItemSelected(c0.c, option)
                dialog.dismiss()
            }
            R.id.radioA3Page -> {
                listener.onItemSelected(c0.d, option)
                dialog.dismiss()
            }
            R.id.radioA4Page -> {
                listener.onItemSelected(c0.e, option)
                dialog.dismiss()
            }
        }
    }
}
