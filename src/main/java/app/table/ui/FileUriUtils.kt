/*
 * Resolves a display name for a Uri and copies a Uri's content into the app's private files
 * directory. getFileName asks the content resolver first and falls back to the Uri path.
 * copyUriToTempFile streams the bytes into a temp file named only by extension.
 */
package app.table.ui

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUriUtils {

    var lastUri: Uri? = null

    public fun getFileName(uri: Uri, context: Context): String {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = context.contentResolver?.query(uri, null, null, null, null)
            result = cursor!!.use {
                // Reads DISPLAY_NAME from the first row. An empty cursor yields null, which leads
                // to the path fallback below.
                val name = if (it.moveToFirst()) it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)) else null
                it.close()
                name
            }
        }
        if (result != null) {
            return result
        }
        var path = uri.path
        // Keeps the text after the last slash, so /docs/report.csv gives report.csv. A path with
        // no slash is returned whole.
        var cut = path!!.lastIndexOf('/')
        if (cut != -1) {
            path = path.substring(cut + 1)
        }
        return path
    }

    public fun copyUriToTempFile(context: Context, uri: Uri, extension: String): File {
        // The name depends only on the extension, so each call overwrites the previous copy with
        // that extension.
        val destinationFilename = context.filesDir.path + File.separatorChar + "temp." + extension
        val outputFile = File(destinationFilename)
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
                ?: // File or directory not found
                return outputFile
            inputStream.use { ins ->
                try {
                    FileOutputStream(outputFile).use { outputStream ->
                        var len = 0
                        val buf = ByteArray(4096)
                        // Copies in 4096-byte chunks until read returns no more bytes.
                        while (ins.read(buf).also { len = it } > 0) {
                            outputStream.write(buf, 0, len)
                            Log.d("dev_tag", "length= "+len)

                        }
                        outputStream.flush()
                    }
                } catch (e: IOException) {
                    Log.d("dev_tag", e.message!!)
                    e.printStackTrace()
                }
            }
        } catch (e: IOException) {
            // File likely does not exist
            Log.d("dev_tag", e.message!!)
            e.printStackTrace()
        }
        // On a null stream or an IOException the File is still returned, and it may be missing or
        // only partly written.
        return outputFile
    }
}
