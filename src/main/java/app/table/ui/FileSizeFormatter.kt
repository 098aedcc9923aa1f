/*
 * Turns a byte count into a short human-readable size using 1024-based units.
 */
package app.table.ui

import java.text.DecimalFormat

object FileSizeFormatter {
    fun formatFileSize(sizeInBytes: Long): String {
        val units = arrayOf("TB", "GB", "MB", "KB", "B")
        val unitSizes = longArrayOf(
            1024 * 1024 * 1024 * 1024L, // TB
            1024 * 1024 * 1024L, // GB
            1024 * 1024L, // MB
            1024L, // KB
            1L // B
        )

        if (sizeInBytes > 0L) {
            var formatted: String? = null
            var index = 0
            // Use the largest unit that does not exceed the size
            while (index < unitSizes.size) {
                // Units run in descending order, so the first one not larger than the size wins:
                // 1536 skips TB, GB and MB and stops at KB.
                if (sizeInBytes < unitSizes[index]) {
                    index++
                    continue
                }
                var size = sizeInBytes.toDouble()
                if (unitSizes[index] > 1L) {
                    size /= unitSizes[index].toDouble()
                }
                // Keeps at most one decimal and adds grouping, so 1536 becomes 1.5 KB.
                val decimalFormat = DecimalFormat("#,##0.#")
                formatted = "${decimalFormat.format(size)} ${units[index]}"
                break
            }
            // Any positive size is at least 1, so the B unit always matches and formatted is set.
            return formatted!!
        }
        // Zero and negative sizes both give 0 KB.
        return "0 KB"
    }
}
