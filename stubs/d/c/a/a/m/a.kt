// Stand-in for the PDF view's input-stream document source: a() reads the whole stream.
package d.c.a.a.m

import java.io.IOException
import java.io.InputStream

class a(private val stream: InputStream?) {
    fun a(): ByteArray = (stream ?: throw IOException("The document could not be opened")).use { it.readBytes() }
}
