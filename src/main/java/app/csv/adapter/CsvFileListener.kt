package app.csv.adapter

import android.view.View
import app.model.CsvEntity

/**
 * Taps on a recent file's row and on its more-options icon.
 */
interface CsvFileListener {
    fun onMoreOptionsClick(csvEntity: CsvEntity, view: View)
    fun onFileClick(csvEntity: CsvEntity)
}
