/*
 * Bottom sheet that lets the user pick the table's text size with a seek bar. The bar runs from 0
 * to 100 and is mapped linearly onto 8 to 22. Each progress change after the listener is attached
 * reports the mapped size straight to the listener, so sizes apply live, and OK only closes the
 * sheet.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import app.table.callback.TableActionListener
import com.ellerel.csvfileviewer.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FontSizeSheet(
    private val initialSize: Int,
    private val listener: TableActionListener
) : BottomSheetDialogFragment() {

    private val minSize = 8
    private val maxSize = 22
    private val step = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_font_size_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val seekBar = view.findViewById<SeekBar>(R.id.seekBarFontSize)
        val btnOk = view.findViewById<Button>(R.id.btnYes)
        seekBar.max = 100
        // Inverse of the mapping below: an initial size of 15 gives (15-8)*100/14 = 50. This is
        // set before the change listener is attached, so it reports nothing.
        seekBar.progress = ((initialSize - minSize) * 100 / (maxSize - minSize))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Scale back: custom range [min, max]
                val scaled = minSize + ((maxSize - minSize) * progress / 100)

                // snap to step
                val snapped = (scaled / step) * step
                // Progress 50 gives 8 + 14*50/100 = 15. Integer division floors, and with step 1
                // the snap leaves the value unchanged. fromUser is ignored, so every change
                // reports, not just the drag release.
                listener.onTextSizeSelected(snapped)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        btnOk.setOnClickListener { dismiss() }
    }

}
