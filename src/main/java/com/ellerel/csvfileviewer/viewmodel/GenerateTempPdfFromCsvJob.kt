package com.ellerel.csvfileviewer.viewmodel

import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.ui.TableData.PlaceholderTableData
import app.table.ui.TableData.UnsetTableData
import com.itextpdf.text.Document

class GenerateTempPdfFromCsvJob(
    private val viewModel: CSVViewModel,
    private val columns: List<HeaderCell>,
    private val rows: List<List<Cell>>,
    private val pdfDocument: Document
) {
    /**
     * Unlike GeneratePdfFromCsvJob, this ends in UnsetTableData with no message. Call it on the
     * main thread, because uiState.value is set here.
     */
    suspend operator fun invoke() {
        // Show loading animation to show the PDF is being generated
        viewModel.uiState.value = PlaceholderTableData()

        // Generate the PDF
        viewModel.repository.convertCsvToPdf(columns, rows, pdfDocument)

        // Hide loading animation to show the PDF is generated
        viewModel.uiState.value = UnsetTableData()
    }
}
