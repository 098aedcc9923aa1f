package com.ellerel.csvfileviewer.viewmodel

import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.ui.TableData.BlankTableData
import app.table.ui.TableData.MessageTableDataWithFlags
import com.itextpdf.text.Document

class GeneratePdfUpToRowsJob(
    private val viewModel: CSVViewModel,
    private val columns: List<HeaderCell>,
    private val rows: List<List<Cell>>,
    private val pdfDocument: Document,
    private val startRow: Int, private val endRow: Int
) {
    /**
     * Sets uiState.value, so call it on the main thread. startRow and endRow go to the repository
     * unchanged and are not checked here. On failure the state stays blank.
     */
    suspend operator fun invoke() {
        // Set to BlankTableData while the PDF is being generated
        viewModel.uiState.value = BlankTableData()

        // Generate the PDF
        viewModel.repository.generatePdfUpToSpecifiedRows(
            columns,
            rows,
            pdfDocument, startRow, endRow
        )

        // Set a success message to manual highlight pdf file generated
        viewModel.uiState.value = MessageTableDataWithFlags(
            "Pdf is successfully generated"
        )
    }
}
