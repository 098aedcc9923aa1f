/*
 * Shows a PDF whose URI is read from the shared FileUriUtils.lastUri and lets the user print it.
 * The viewer streams the document straight from the URI, while a temp copy of the same document is
 * kept in pdfFile for the print adapter. The title is the file name cut at its first dot. A
 * completed load, a document error and a page error all hide the progress bar, and the two errors
 * also toast and log the message.
 */
package com.ellerel.csvfileviewer.activities

import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.table.ui.FileUriUtils
import app.table.ui.PdfPrintAdapter
import app.table.ui.BannerAds.setupBannerAd
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ellerel.csvfileviewer.R
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import java.io.File

class PdfViewerActivity : AppCompatActivity() {

    /**
     * Kept as fields because the print click handler reads them after onCreate returns.
     */
    private var fileName = ""
    private var pdfFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)

        // Must be non-null by now; the assertion when copying throws otherwise.
        val uri = FileUriUtils.lastUri

        val fileNameTextView = findViewById<TextView>(R.id.tvPdfFileTitle)
        val pdfView = findViewById<PDFView>(R.id.pdfView)
        val fabPrinter = findViewById<FloatingActionButton>(R.id.fabPrinter)
        val adContainer = findViewById<LinearLayout>(R.id.layoutAdContainer)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)

        setupBannerAd(this, adContainer)

        // The copy is used only for printing.
        pdfFile = FileUriUtils.copyUriToTempFile(this, uri!!, "pdf")
        fileName = FileUriUtils.getFileName(uri, this)!!

        // Drop the extension from the displayed name
        if (fileName.contains(".")) {
            fileName = fileName.substring(0, fileName.indexOf("."))
        }

        fileNameTextView.text = fileName
        // Configure the viewer from the document's stream; the progress bar hides once loading ends
        val config: PDFView.Configurator = pdfView.fromStream(contentResolver.openInputStream(uri)).apply {
            // Vertical scrolling starting at the first page, with every page scaled to the view's
            // width.
            enableSwipe = true
            defaultPage = 0
            swipeHorizontal = false
            pageFitPolicy = FitPolicy.WIDTH
            fitEachPage = false
            onLoadCompleteListener = object: OnLoadCompleteListener{
                override fun loadComplete(nbPages: Int) {
                    progressBar.visibility = View.GONE
                }
            }
            onErrorListener = object: OnErrorListener{
                override fun onError(t: Throwable) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@PdfViewerActivity, "Error: ${t.message}", Toast.LENGTH_LONG).show()
                    Log.d(
                        "pdfdebug",
                        "Page Error= ${t.message}"
                    )
                }
            }

            onPageErrorListener = object: OnPageErrorListener{
                override fun onPageError(page: Int, t: Throwable) {
                    progressBar.visibility= View.GONE
                    Toast.makeText(this@PdfViewerActivity, "Error: ${t.message}", Toast.LENGTH_LONG).show()

                    Log.d("pdfdebug", "Page Error= ${t.message}")
                }
            }
        }
        // Nothing is rendered until load is called on the finished configuration.
        config.load()

        fabPrinter.setOnClickListener {
            // Printing is offered only when the temp copy exists.
            pdfFile?.let {
                val printManager = this.getSystemService(Context.PRINT_SERVICE) as PrintManager
                val printAdapter = PdfPrintAdapter(it, fileName)
                val builder = PrintAttributes.Builder()
                // "Document" is the print job name; the attributes are left at their defaults.
                printManager.print("Document", printAdapter, builder.build())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared once the viewer is left, so a later open can't show this document again by
        // mistake; a configuration change keeps it for the recreated viewer.
        if (isFinishing) FileUriUtils.lastUri = null
    }
}
