// Stand-in for the PDF view library (a renderer is not rebuilt): a plain view that draws no pages.
// Its configurator reads the document with iText when load() is called and reports the real page
// count to the load listener, or the failure to the error listener.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.source.InputStreamSource
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.itextpdf.text.pdf.PdfReader
import java.io.InputStream

class PDFView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var pageCount = 0
        private set

    fun fromStream(stream: InputStream?): Configurator = Configurator(InputStreamSource(stream))

    inner class Configurator(private val source: InputStreamSource) {
        var enableSwipe = true
        var defaultPage = 0
        var swipeHorizontal = false
        var pageFitPolicy: FitPolicy? = null
        var fitEachPage = false
        var onLoadCompleteListener: OnLoadCompleteListener? = null
        var onErrorListener: OnErrorListener? = null
        var onPageErrorListener: OnPageErrorListener? = null

        fun load() {
            try {
                val bytes = source.read()
                val reader = PdfReader(bytes)
                pageCount = reader.numberOfPages
                reader.close()
            } catch (t: Throwable) {
                onErrorListener?.onError(t)
                return
            }
            onLoadCompleteListener?.loadComplete(pageCount)
        }
    }
}
