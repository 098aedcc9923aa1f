package app.csv

import app.table.model.Cell
import app.table.model.HeaderCell
import d.e.b.d0
import d.e.b.e0
import d.e.b.j
import d.e.b.t0.v1
import d.e.b.t0.z1
import e.a.a.a.b_2
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CSVRepository {
    suspend fun convertCSVToPdf(
        headerData: List<HeaderCell>,
        cellsData: List<List<Cell>>,
        document: j
    ) {
        // Building every cell runs on Dispatchers.Default, so the calling thread is not held
        // during the loops.
        withContext(Dispatchers.Default){
            val columnWidths = FloatArray(size = headerData.size) { 5F }
            val table = z1(columnWidths).apply {
                q_2 = 100f
                k_2.x.O = true
            }
            // Populate table with CSV data
            headerData.forEachIndexed { columnIndex, cellData ->
                columnWidths[columnIndex] = 5F
                val cell = v1(e0(cellData.data.toString())).apply {
                    // center alignment
                    x.g = 1
                    k_2 = d.e.b.t0.t(.75f)
                    H(30f)
                }
                table.a(cell)

            }
            // Populate table with CSV data
            for (rowIndex in cellsData) {
                for (cellData in rowIndex) {
                    // If data is null, toString makes the cell text the word null.
                    val cell = v1(e0(cellData.data.toString())).apply {
                        H(28f)
                    }
                    table.a(cell)
                }
            }

            // Add table to the PDF document
            document.a(d0().apply { add(table) })
            document.close()
        }

    }
    suspend fun generatePDFUpToSpecifiedRows(
        headerData: List<HeaderCell>,
        cellsData: List<List<Cell>>,
        document: j,
        fromRow:Int,
        endRow:Int
    ){
        withContext(Dispatchers.Default) {
            val columnWidths = FloatArray(size = headerData.size) { 5F }
            val table = z1(columnWidths).apply {
                q_2 = 100f
                k_2.x.O = true
            }
            // Populate table with CSV data
            headerData.forEachIndexed { columnIndex, cellData ->
                columnWidths[columnIndex] = 5F
                val cell = v1(e0(cellData.data.toString())).apply {
                    // center alignment
                    x.g = 1
                    k_2 = d.e.b.t0.t(.75f)
                    H(30f)
                }
                table.a(cell)

            }
            // Populate table with CSV data
            for (rowIndex in fromRow until endRow) {
                val rowData = cellsData[rowIndex]
                for (cellData in rowData) {
                    val cell = v1(e0(cellData.data.toString())).apply {
                        H(28f)
                    }
                    table.a(cell)
                }
            }

            // Add table to the PDF document
            document.a(d0().apply { add(table) })
            document.close()

        }
    }

    suspend fun getCSVFileData(path: String): e.a.a.a.a {
        // The file read blocks, so it runs on Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            val file = File(path)
            val parser = b_2()
            parser.a = true
            // Bytes are decoded as UTF-8. use closes the reader even when parsing throws, and a
            // missing file throws NoSuchFileException.
            InputStreamReader(Files.newInputStream(file.toPath(), StandardOpenOption.READ), StandardCharsets.UTF_8).use { reader ->
                parser.a(reader)
            }
        }
    }
}
