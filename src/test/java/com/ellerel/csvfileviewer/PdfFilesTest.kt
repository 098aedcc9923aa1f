/*
 * Tests the saved PDFs screen and the PDF viewer. Files in the app's CSV File Viewer documents
 * folder are listed, opened, shared, described and deleted from a row's menu. A picked PDF opens
 * through the system picker or, on SDK 28, an in-app file list, and a file that isn't a PDF ends
 * in an error toast.
 */
package com.ellerel.csvfileviewer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import app.table.ui.FileUriUtils
import com.ellerel.csvfileviewer.activities.ConvertedPdfFileActivity
import com.ellerel.csvfileviewer.activities.PdfViewerActivity
import com.github.barteksc.pdfviewer.PDFView
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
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
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class PdfFilesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a real PDF with iText in the folder the list reads, with one "page N" paragraph per
     * page, so page counts can be asserted.
     */
    private fun savedPdf(name: String, pages: Int): File {
        val folder = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "CSV File Viewer").apply { mkdirs() }
        val file = File(folder, name)
        val document = Document()
        PdfWriter.getInstance(document, FileOutputStream(file))
        document.open()
        repeat(pages) {
            document.add(Paragraph("page ${it + 1}"))
            document.newPage()
        }
        document.close()
        return file
    }

    private fun viewer(): PdfViewerActivity =
        Robolectric.buildActivity(PdfViewerActivity::class.java).setup().visible().get()

    @Test
    fun savedPdfIsListedAndOpensInTheViewer() {
        val pdf = savedPdf("stock.report.pdf", 2)
        val list = Robolectric.buildActivity(ConvertedPdfFileActivity::class.java).setup().visible().get()
        waitFor { list.recyclerView.childCount == 1 }
        val row = list.recyclerView.getChildAt(0)
        // Only the last extension is dropped: "stock.report.pdf" is listed as "stock.report".
        assertEquals("stock.report", row.findViewById<TextView>(R.id.tvFileName).text.toString())
        val date = SimpleDateFormat("dd MMM yyyy").format(pdf.lastModified())
        // The detail line ends with a comma and the file's modification date in dd MMM yyyy form.
        assertTrue(row.findViewById<TextView>(R.id.tvFileSize).text.endsWith(", $date"))
        assertEquals(View.GONE, list.noRecentFilesView.visibility)

        row.performClick()
        assertEquals(PdfViewerActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        // The row hands the file to the viewer through FileUriUtils.lastUri, not through the
        // intent, so a viewer built without that intent still finds it.
        assertEquals(Uri.fromFile(pdf), FileUriUtils.lastUri)
        // recreate() checks that the viewer still shows the file after being rebuilt.
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java).setup().visible().recreate().get()
        assertEquals("stock", viewer.findViewById<TextView>(R.id.tvPdfFileTitle).text.toString())
        // Two pages were written, and the loaded document must report exactly two.
        assertEquals(2, viewer.findViewById<PDFView>(R.id.pdfView).pageCount)
        assertEquals(View.GONE, viewer.findViewById<ProgressBar>(R.id.progressBar).visibility)
        viewer.findViewById<View>(R.id.fabPrinter).performClick()
    }

    @Test
    fun menuSharesShowsAndDeletes() {
        val pdf = savedPdf("stock.pdf", 1)
        val list = Robolectric.buildActivity(ConvertedPdfFileActivity::class.java).setup().visible().get()
        waitFor { list.recyclerView.childCount == 1 }
        // Opens the row's popup and calls its item listener directly, as a tap on that item would.
        fun menu(item: Int) {
            list.recyclerView.getChildAt(0).findViewById<ImageView>(R.id.imgMoreOptions).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            waitFor { true }
        }
        menu(R.id.menu_share_file)
        @Suppress("DEPRECATION")
        val send = shadowOf(list).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        @Suppress("DEPRECATION")
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        menu(R.id.menu_file_detail)
        assertEquals(pdf.absolutePath, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvFilePath).text.toString())

        menu(R.id.menu_delete_file)
        // Delete removes both the file on disk and its row, and with no rows left the empty text
        // shows.
        assertFalse(pdf.exists())
        assertEquals(0, list.adapter.itemCount)
        assertEquals(View.VISIBLE, list.noRecentFilesView.visibility)
    }

    @Test
    fun pickedPdfOpensInTheViewer() {
        val pdf = savedPdf("picked.pdf", 1)
        val list = Robolectric.buildActivity(ConvertedPdfFileActivity::class.java).setup().get()
        list.findViewById<Button>(R.id.btnPickPDFFile).performClick()
        // On the current SDK the button starts a picker for a result, limited to PDFs, and the
        // returned URI opens the viewer.
        val pick = startedForResult(list)
        assertEquals("application/pdf", pick.type)
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        assertEquals(PdfViewerActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        // On SDK 28 the button instead opens an in-app dialog listing external storage, and only
        // PDFs are offered, so old.csv is left out.
        useSdk(28)
        val folder = Environment.getExternalStorageDirectory().apply { mkdirs() }
        pdf.copyTo(File(folder, "old.pdf"))
        File(folder, "old.csv").writeText("a\n")
        list.findViewById<Button>(R.id.btnPickPDFFile).performClick()
        val chooser = ShadowDialog.getLatestDialog().window!!.decorView.find<ListView>()!!
        val names = (0 until chooser.adapter.count).map { chooser.adapter.getItem(it).toString() }
        assertFalse(names.contains("old.csv"))
        shadowOf(chooser).performItemClick(names.indexOf("old.pdf"))
        assertEquals(Uri.fromFile(File(folder, "old.pdf")), FileUriUtils.lastUri)
    }

    @Test
    fun fileThatIsNotAPdfReachesTheErrorPath() {
        // A text file with a .pdf name: the viewer fails to load it, shows a toast starting with
        // "Error: " and still hides the progress bar.
        FileUriUtils.lastUri = Uri.fromFile(File(app.cacheDir, "notes.pdf").apply { writeText("just text") })
        val viewer = viewer()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "))
        assertEquals(View.GONE, viewer.findViewById<ProgressBar>(R.id.progressBar).visibility)
    }
}
