// Stand-in for the PDF view library (a renderer is not rebuilt): a plain view that draws no pages.
// Its configurator reads the document with iText when a() is called and reports the real page count
// to the load listener b, or the failure to the error listener c.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.itextpdf.text.pdf.PdfReader

class PDFView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var pageCount = 0
        private set

    inner class b_2(private val source: d.c.a.a.m.a, private val password: String?) {
        var f = true
        var g = 0
        var h = false
        var i: d.c.a.a.n.a? = null
        var j = false
        var b: d.c.a.a.j.d_2? = null
        var c: d.c.a.a.j.c_2? = null
        var d_4: d.c.a.a.j.g_2? = null

        fun a() {
            try {
                val bytes = source.a()
                val reader = if (password == null) PdfReader(bytes) else PdfReader(bytes, password.toByteArray())
                pageCount = reader.numberOfPages
                reader.close()
            } catch (t: Throwable) {
                c?.a(t)
                return
            }
            b?.a(pageCount)
        }
    }
}
