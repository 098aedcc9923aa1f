/*
 * Robolectric tests that open a three-row fruit CSV in the viewer activity and drive its table
 * options: copying a cell, row or column to the clipboard, filtering, scrolling to a row, resizing
 * text and reloading the file. Before each test, openTable writes the file and waits until the row
 * count label reads 3 Rows. Then option expands the bottom sheet and clicks the entry whose label
 * matches. The checks read the clipboard, the latest toast or dialog, the table adapters and the
 * activity's fields, and waitFor idles the main looper while background loading finishes.
 */
package com.ellerel.csvfileviewer

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.table.ui.TableAction
import app.ui.dialog.FontSizeSheet
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView
import com.ellerel.csvfileviewer.activities.CSVFileViewerActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TableOptionsTest : AppTest() {
    private lateinit var viewer: CSVFileViewerActivity

    @Before
    fun openTable() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "fruit.csv")
        // One header line and three data rows, so data row 0 is apple, 1 is banana and 2 is
        // cherry, and the header is not counted in the row total.
        file.writeText("fruit,colour,price\napple,red,3\nbanana,yellow,2\ncherry,red,9\n")
        val intent = Intent(app, CSVFileViewerActivity::class.java)
            .putExtra("path", file.absolutePath).putExtra("fileName", "fruit")
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window so the table's views are laid out and can take clicks.
        viewer = Robolectric.buildActivity(CSVFileViewerActivity::class.java, intent).setup().visible().get()
        // The file is loaded off the main thread, so the test polls the label rather than reading
        // it at once.
        waitFor { viewer.rowNumbersView.text == "3 Rows" }
    }

    /**
     * Gives null when the clipboard holds no clip, and otherwise the text of its first item.
     */
    private fun clipboardText(): String? =
        (viewer.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    private fun option(name: String) {
        viewer.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A waitFor whose condition is already true idles the main looper once, letting the sheet
        // settle before its list is searched.
        waitFor { true }
        // first throws if no label matches. The click goes to the label's grandparent view, the
        // list item that holds it.
        viewer.recyclerViewTableOption.findAll(TextView::class.java).first { it.text == name }.let {
            (it.parent.parent as View).performClick()
        }
        waitFor { true }
    }

    /**
     * Each CellRecyclerView is one table row of cells, in the order shown, so index 0 is the first
     * visible data row.
     */
    private fun cellRows() = viewer.tableView.getCellRecyclerView().findAll(CellRecyclerView::class.java)

    private fun latestDialogView(): View = (ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView

    @Test
    fun selectingAndCopyingFromTheOptionsSheet() {
        // Row 1, column 1 is banana's colour. Copying also collapses the sheet, which the next
        // asserts check.
        cellRows()[1].getChildAt(1).performClick()
        option("Copy Cell")
        assertEquals("yellow", clipboardText())
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, viewer.bottomSheetBehavior.state)

        viewer.tableView.getRowHeaderRecyclerView().getChildAt(2).performClick()
        option("Copy Row")
        // A copied row joins its cells with ", ".
        assertEquals("cherry, red, 9", clipboardText())

        viewer.tableView.getColumnHeaderRecyclerView().getChildAt(0).performClick()
        option("Copy Column")
        // The column copy completes later and leaves a trailing ", " after each value, so the test
        // polls for the full text.
        waitFor { clipboardText() == "apple, banana, cherry, " }

        viewer.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        waitFor { true }
        viewer.findViewById<View>(R.id.tvCancel).performClick()
        waitFor { viewer.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED }
        viewer.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        waitFor { viewer.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED }
        // With the sheet expanded, back collapses the sheet instead of finishing the activity.
        viewer.onBackPressed()
        waitFor { viewer.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED }
        assertFalse(viewer.isFinishing)
    }

    @Test
    fun eachCopyNeedsItsOwnKindOfSelection() {
        viewer.onOptionSelected(TableAction.COPY_CELL)
        assertEquals("select a cell to copy its data", ShadowToast.getTextOfLatestToast())
        // A selected cell does not satisfy a row or column copy, and selecting a row header at 97
        // replaces it, so COPY_CELL complains again.
        cellRows()[0].getChildAt(0).performClick()
        viewer.onOptionSelected(TableAction.COPY_ROW)
        assertEquals("select a row to copy its data", ShadowToast.getTextOfLatestToast())
        viewer.onOptionSelected(TableAction.COPY_COLUMN)
        assertEquals("select a column to copy its data", ShadowToast.getTextOfLatestToast())
        viewer.tableView.getRowHeaderRecyclerView().getChildAt(0).performClick()
        viewer.onOptionSelected(TableAction.COPY_CELL)
        assertEquals("select a cell to copy its data", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun filterKeepsMatchingRowsUntilItIsCleared() {
        option("Filter Table")
        val dialog = latestDialogView()
        val field = dialog.findViewById<EditText>(R.id.etFilterTable)
        field.setText("pear")
        // Clear empties the field, so Yes then shows the prompt toast and the dialog stays up for
        // the next try.
        dialog.findViewById<Button>(R.id.btnClear).performClick()
        dialog.findViewById<Button>(R.id.btnYes).performClick()
        assertEquals(viewer.getString(R.string.str_text_to_filter_table), ShadowToast.getTextOfLatestToast())
        // "RED" matches "red" regardless of case, which keeps apple and cherry: 2 rows.
        field.setText("RED")
        dialog.findViewById<Button>(R.id.btnYes).performClick()
        waitFor { true }
        assertEquals(2, viewer.mTableAdapter.mCellRecyclerViewAdapter.itemCount)
        assertEquals(listOf("apple", "cherry"), cellRows().map { (it.getChildAt(0) as View).find<TextView>()!!.text.toString() })
        // After filtering, positions count the shown rows, so cell row 1 and row header 1 are both
        // cherry.
        cellRows()[1].getChildAt(0).performClick()
        option("Copy Cell")
        assertEquals("cherry", clipboardText())
        viewer.tableView.getRowHeaderRecyclerView().getChildAt(1).performClick()
        option("Copy Row")
        assertEquals("cherry, red, 9", clipboardText())

        // Empty filter text restores all three rows in both the cell and row header adapters.
        viewer.onTextInput("")
        assertEquals(3, viewer.mTableAdapter.mCellRecyclerViewAdapter.itemCount)
        assertEquals(3, viewer.mTableAdapter.mRowHeaderRecyclerViewAdapter.itemCount)
    }

    @Test
    fun scrollToPositionNeedsARow() {
        option("Scroll To Position")
        val dialog = latestDialogView()
        dialog.findViewById<Button>(R.id.btnYes).performClick()
        assertEquals("Enter a number 0 and 3", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // 4 is past the three rows, and 99999999999 does not fit in an Int; the dialog stays open
        // for both.
        for (outOfRange in listOf("4", "99999999999")) {
            dialog.findViewById<EditText>(R.id.etStartRow).setText(outOfRange)
            dialog.findViewById<Button>(R.id.btnYes).performClick()
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
        dialog.findViewById<EditText>(R.id.etStartRow).setText("2")
        dialog.findViewById<Button>(R.id.btnYes).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun textSizeFollowsTheSeekBar() {
        option("Text Size")
        val sheet = viewer.supportFragmentManager.fragments.filterIsInstance<FontSizeSheet>().single()
        val seekBar = sheet.requireView().findViewById<SeekBar>(R.id.seekBarFontSize)
        assertEquals(28, seekBar.progress)
        // The asserted points fit textSize = 8 + progress × 14 / 100: 0 gives 8, 50 gives 15, and
        // 100 gives 22.
        seekBar.progress = 100
        assertEquals(22, viewer.textSize)
        seekBar.progress = 0
        assertEquals(8, viewer.textSize)
        seekBar.progress = 50
        waitFor { true }
        val density = viewer.resources.displayMetrics.scaledDensity
        // The cell text size is in sp, so in pixels it is 15 times scaledDensity.
        assertEquals(15 * density, cellRows()[0].find<TextView>()!!.textSize, 0.01f)
        sheet.requireView().findViewById<Button>(R.id.btnYes).performClick()
        waitFor { viewer.supportFragmentManager.fragments.none { it is FontSizeSheet } }
    }

    @Test
    fun refreshReadsTheFileAgain() {
        // Appends a fourth data row to the same file, so Refresh must reread it to reach 4 Rows,
        // with date as the first cell of row index 3.
        File(viewer.filePath!!).appendText("date,brown,4\n")
        option("Refresh")
        waitFor { viewer.rowNumbersView.text == "4 Rows" }
        assertEquals("date", viewer.cellList[3][0].data)
    }
}
