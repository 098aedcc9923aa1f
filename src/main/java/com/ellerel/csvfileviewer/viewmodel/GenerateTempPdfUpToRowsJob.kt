package com.ellerel.csvfileviewer.viewmodel

import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.ui.TableData.PlaceholderTableData
import app.table.ui.TableData.UnsetTableData
import com.itextpdf.text.Document

class GenerateTempPdfUpToRowsJob(
    private val viewModel: CSVViewModel,
    private val columns: List<HeaderCell>,
    private val rows: List<List<Cell>>,
    private val pdfDocument: Document,
    private val startRow: Int, private val endRow: Int
) {
    /**
     * Same as GeneratePdfUpToRowsJob, but it shows a placeholder and then unset instead of a
     * message. Range values pass through unchecked.
     */
    suspend operator fun invoke() {
        // Show loading animation to show the PDF is being generated
        viewModel.uiState.value = PlaceholderTableData()

        // Generate the PDF
        viewModel.repository.generatePdfUpToSpecifiedRows(
            columns,
            rows,
            pdfDocument, startRow, endRow
        )

        // Hide loading animation to show the PDF is generated
        viewModel.uiState.value = UnsetTableData()
    }
}
