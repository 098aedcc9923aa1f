/*
 * Loads a UTF-8 CSV file into memory and renders header and row cells as a full-width iText table
 * in a PDF. Both PDF methods build the same table: a shaded, centred header row followed by body
 * cells, run on the Default dispatcher, then add the table and close the caller's document. So the
 * document must already be open, and it can't be written to after either call.
 */
package app.csv

import app.table.model.Cell
import app.table.model.HeaderCell
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.pdf.GrayColor
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import de.siegmar.fastcsv.reader.CsvContainer
import de.siegmar.fastcsv.reader.CsvReader
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CSVRepository {
    /**
     * Renders every row of cellsData. The call finishes the document, so it should be the last
     * write to it.
     */
    suspend fun convertCsvToPdf(
        headerData: List<HeaderCell>,
        cellsData: List<List<Cell>>,
        document: Document
    ) {
        withContext(Dispatchers.Default){
            // One relative width of 5 per header gives equal columns. For example, 4 headers each
            // take a quarter of the page width.
            val columnWidths = FloatArray(size = headerData.size) { 5F }
            val table = PdfPTable(columnWidths).apply {
                widthPercentage = 100f
                defaultCell.isUseAscender = true
            }
            // Populate table with CSV data
            headerData.forEachIndexed { columnIndex, cellData ->
                columnWidths[columnIndex] = 5F
                val cell = PdfPCell(Phrase(cellData.data.toString())).apply {
                    horizontalAlignment = Element.ALIGN_CENTER
                    backgroundColor = GrayColor(.75f)
                    minimumHeight = 30f
                }
                // The table takes cells left to right and starts a new row after headerData.size
                // cells. These header cells therefore form the first row.
                table.addCell(cell)

            }
            // Populate table with CSV data
            for (rowData in cellsData) {
                // Cells keep flowing into the same grid, so each row should hold exactly
                // headerData.size cells. Otherwise later values land under the wrong headers.
                for (cellData in rowData) {
                    val cell = PdfPCell(Phrase(cellData.data.toString())).apply {
                        minimumHeight = 28f
                    }
                    table.addCell(cell)
                }
            }

            // Add table to the PDF document
            document.add(Paragraph().apply { add(table) })
            // Closing here ends the document for any later add calls.
            document.close()
        }

    }
    suspend fun generatePdfUpToSpecifiedRows(
        headerData: List<HeaderCell>,
        cellsData: List<List<Cell>>,
        document: Document,
        fromRow:Int,
        endRow:Int
    ){
        withContext(Dispatchers.Default) {
            val columnWidths = FloatArray(size = headerData.size) { 5F }
            val table = PdfPTable(columnWidths).apply {
                widthPercentage = 100f
                defaultCell.isUseAscender = true
            }
            // Populate table with CSV data
            headerData.forEachIndexed { columnIndex, cellData ->
                columnWidths[columnIndex] = 5F
                val cell = PdfPCell(Phrase(cellData.data.toString())).apply {
                    horizontalAlignment = Element.ALIGN_CENTER
                    backgroundColor = GrayColor(.75f)
                    minimumHeight = 30f
                }
                table.addCell(cell)

            }
            // Populate table with CSV data
            for (rowIndex in fromRow until endRow) {
                // fromRow is inclusive and endRow is exclusive. For example, fromRow=10 and
                // endRow=20 renders rows 10 to 19, which is 10 rows. Both bounds must lie within
                // cellsData, or the indexing throws. If fromRow >= endRow, only the header is
                // rendered.
                val rowData = cellsData[rowIndex]
                for (cellData in rowData) {
                    val cell = PdfPCell(Phrase(cellData.data.toString())).apply {
                        minimumHeight = 28f
                    }
                    table.addCell(cell)
                }
            }

            // Add table to the PDF document
            document.add(Paragraph().apply { add(table) })
            document.close()

        }
    }

    /**
     * Runs on the IO dispatcher and returns the whole parsed file.
     */
    suspend fun getCsvFileData(path: String): CsvContainer {
        return withContext(Dispatchers.IO) {
            val file = File(path)
            val parser = CsvReader()
            // The first CSV line is treated as the header rather than as a data row.
            parser.setContainsHeader(true)
            // The input is decoded as UTF-8, and use closes the stream after parsing, even when
            // reading fails.
            InputStreamReader(Files.newInputStream(file.toPath(), StandardOpenOption.READ), StandardCharsets.UTF_8).use { reader ->
                parser.read(reader)
            }
        }
    }
}
