/*
 * Feeds an existing PDF file to the Android print framework. onLayout reports it as a document
 * with an unknown page count. onWrite then copies the whole file to the destination the framework
 * provides.
 */
package app.table.ui

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class PdfPrintAdapter(val file: File, val fileName: String) : PrintDocumentAdapter() {



    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val layoutResult = PrintDocumentInfo.Builder(fileName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()
        // The layout counts as changed only when the old and new attributes differ.
        callback.onLayoutFinished(layoutResult, oldAttributes != newAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            input = FileInputStream(file)
            output = FileOutputStream(destination.fileDescriptor)
            // The full file is copied whatever pages were requested, so ALL_PAGES is reported
            // below.
            input.copyTo(output)

            // Check for cancellation before finishing
            if (cancellationSignal.isCanceled) {
                callback.onWriteCancelled()
            } else {
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            // Any exception, including one from opening the file, is reported through
            // onWriteFailed with its message.
            callback.onWriteFailed(e.message)
            Log.e("PDFDocumentAdapter", "Could not write: ${e.localizedMessage}")
        } finally {
            // Both streams are closed on every path, and either may still be null if opening
            // failed.
            input?.close()
            output?.close()
        }
    }
}
