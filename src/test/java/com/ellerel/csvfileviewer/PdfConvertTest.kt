/*
 * Tests the CSV viewer's PDF export. Converting saves the table as a PDF in the app's documents
 * folder and offers to view it. Printing writes a temporary PDF that PdfPrintAdapter copies to the
 * print output. Tables too large for one PDF ask for a row range, which is checked. Each output is
 * checked by pulling the PDF's text out with iText.
 */
package com.ellerel.csvfileviewer

import android.content.DialogInterface
import android.content.Intent
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.table.ui.PdfPrintAdapter
import app.table.ui.TableAction
import com.ellerel.csvfileviewer.activities.CSVFileViewerActivity
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfConvertTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Writes the CSV to stock.csv and opens the viewer on it. The fileName extra "stock" later
     * names the PDF, and row count text ending in "Rows" shows the table has loaded.
     */
    private fun viewer(text: String): CSVFileViewerActivity {
        val file = File(app.filesDir, "stock.csv").apply { writeText(text) }
        val intent = Intent(app, CSVFileViewerActivity::class.java)
            .putExtra("path", file.absolutePath).putExtra("fileName", "stock")
        val viewer = Robolectric.buildActivity(CSVFileViewerActivity::class.java, intent).setup().visible().get()
        waitFor { viewer.rowNumbersView.text.endsWith("Rows") }
        return viewer
    }

    private fun pdfText(file: File): String {
        val reader = PdfReader(file.absolutePath)
        val text = (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor.getTextFromPage(reader, it) }
        reader.close()
        return text
    }

    private fun choosePageSize(viewer: CSVFileViewerActivity, action: TableAction) {
        viewer.onOptionSelected(action)
        // Choosing A4 in the page size dialog starts the work; each test waits for the result
        // right after this call.
        ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radioA4Page)
    }

    /**
     * The saved dialog is recognised by its neutral "View Pdf" button.
     */
    private fun waitForSavedDialog() = waitFor {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEUTRAL)?.text == "View Pdf"
    }

    @Test
    fun convertToPdfSavesTheTableAndOffersToViewIt() {
        val viewer = viewer("item,count\npens,12\npaper,500\n")
        choosePageSize(viewer, TableAction.CONVERT_TO_PDF)
        waitForSavedDialog()

        // The name comes from the fileName extra, so "stock" becomes stock.pdf in the CSV File
        // Viewer folder under the app's external documents directory.
        val expected = File(File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "CSV File Viewer"), "stock.pdf")
        assertEquals(expected, viewer.pdfFile)
        val text = pdfText(expected)
        listOf("item", "count", "pens", "12", "paper", "500").forEach { assertTrue(it, text.contains(it)) }

        val saved = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(expected.absolutePath, saved.findViewById<TextView>(android.R.id.message)!!.text.toString())
        saved.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitFor { true }
        val view = shadowOf(viewer).nextStartedActivity
        // The viewer gets a content URI with read permission granted, not a file URI.
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("content", view.data!!.scheme)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun printWritesTheTempPdfThroughTheAdapter() {
        val viewer = viewer("item,count\npens,12\n")
        choosePageSize(viewer, TableAction.PRINT)
        // The elvis operator binds tighter than >, so a missing temp file counts as length 0. The
        // wait goes on until the file has bytes and the page size dialog has closed.
        waitFor { viewer.tempFile?.length() ?: 0 > 0 && !ShadowDialog.getLatestDialog().isShowing }
        val temp = viewer.tempFile!!
        assertEquals(viewer.cacheDir, temp.parentFile)
        assertTrue(pdfText(temp).contains("pens"))

        val out = File(app.cacheDir, "printed.pdf")
        var finished: Array<out PageRange>? = null
        ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            // onWrite is called directly with a real file descriptor. The output must match the
            // temp PDF byte for byte, and the callback must report all pages written.
            PdfPrintAdapter(temp, "stock").onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(),
                object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<out PageRange>) { finished = pages }
                })
        }
        assertArrayEquals(arrayOf(PageRange.ALL_PAGES), finished)
        assertArrayEquals(temp.readBytes(), out.readBytes())
    }

    @Test
    fun printAdapterReportsCancelAndFailure() {
        // A signal cancelled before layout must end in onLayoutCancelled. A fresh signal must
        // finish with document info named after the title given to the adapter.
        val cancelled = CancellationSignal().apply { cancel() }
        var layoutCancelled = false
        var info: PrintDocumentInfo? = null
        val adapter = PdfPrintAdapter(File(app.cacheDir, "missing.pdf"), "stock")
        adapter.onLayout(null, null, cancelled, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutCancelled() { layoutCancelled = true }
        }, null)
        adapter.onLayout(null, null, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(result: PrintDocumentInfo, changed: Boolean) { info = result }
        }, null)
        assertTrue(layoutCancelled)
        assertEquals("stock", info!!.name)

        // The starting text tells an unset failure apart from a null message. The adapter reads a
        // file that doesn't exist, and its error must name that file.
        var failure: CharSequence? = "not called"
        ParcelFileDescriptor.open(File(app.cacheDir, "out.pdf"), ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFailed(error: CharSequence?) { failure = error }
            })
        }
        assertTrue(failure.toString().contains("missing.pdf"))
    }

    @Test
    fun largeTablesTakeACheckedRowRange() {
        // 1600 data rows under the header, more than the 1500 rows one PDF may hold, so converting
        // opens the row range dialog.
        val rows = (0 until 1600).joinToString("\n") { "row$it,$it" }
        val viewer = viewer("name,number\n$rows\n")
        viewer.onOptionSelected(TableAction.CONVERT_TO_PDF)
        val dialog = ShadowDialog.getLatestDialog()
        val start = dialog.findViewById<EditText>(R.id.etStartRow)
        val end = dialog.findViewById<EditText>(R.id.etEndRow)
        val create = dialog.findViewById<Button>(R.id.btnCreate)
        fun attempt(from: String, to: String): String? {
            start.setText(from)
            end.setText(to)
            create.performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        // An empty field is refused first. "99999999999" is beyond Int range, yet it is reported
        // as too large when used as the end and as not below the end when used as the start. "0"
        // to "1501" stays within the 1600 rows but covers 1501 rows, over the 1500 allowed.
        assertEquals("Specify start and end row", attempt("", "10"))
        assertEquals("Start from row should be less than End at row", attempt("10", "10"))
        assertEquals("End at row should be less than or equal to total number of rows(1600)", attempt("10", "99999999999"))
        assertEquals("Start from row should be less than End at row", attempt("99999999999", "10"))
        assertEquals("End at row should be less than or equal to total number of rows(1600)", attempt("10", "1601"))
        assertEquals("You can create PDF file up to 1500 rows, decrease your end at row numbers", attempt("0", "1501"))
        assertTrue(dialog.isShowing)

        attempt("100", "200")
        assertFalse(dialog.isShowing)
        waitForSavedDialog()
        val text = pdfText(viewer.pdfFile!!)
        // The start row is included and the end row is not: row100 through row199 appear, and
        // row200 does not.
        assertTrue(text.contains("row100") && text.contains("row199"))
        // "row99\n" is matched with its line end because "row99" alone also appears inside
        // "row199".
        assertFalse(text.contains("row99\n") || text.contains("row200"))
    }
}
