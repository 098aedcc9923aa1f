// Stand-in for the PDF view's input-stream document source: read() reads the whole stream.
package com.github.barteksc.pdfviewer.source

import java.io.IOException
import java.io.InputStream

class InputStreamSource(private val stream: InputStream?) {
    fun read(): ByteArray = (stream ?: throw IOException("The document could not be opened")).use { it.readBytes() }
}
