/*
 * Holds a single PDF File as a value-equal data record.
 */
package app.table.model

import java.io.File

data class PdfFileModel(
    val file: File
)
