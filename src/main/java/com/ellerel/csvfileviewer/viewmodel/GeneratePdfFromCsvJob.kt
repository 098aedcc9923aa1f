package com.ellerel.csvfileviewer.viewmodel

import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.ui.TableData.BlankTableData
import app.table.ui.TableData.MessageTableDataWithFlags
import com.itextpdf.text.Document

class GeneratePdfFromCsvJob(
    private val viewModel: CSVViewModel,
    private val columns: List<HeaderCell>,
    private val rows: List<List<Cell>>,
    private val pdfDocument: Document
) {
    /**
     * Sets uiState.value, which LiveData allows only on the main thread. If convertCsvToPdf
     * throws, the state stays blank and no success message is shown.
     */
    suspend operator fun invoke() {
        // Set to BlankTableData while the PDF is being generated
        viewModel.uiState.value = BlankTableData()

        // Generate the PDF
        viewModel.repository.convertCsvToPdf(columns, rows, pdfDocument)

        // Set a success message to manual highlight pdf file generated
        viewModel.uiState.value = MessageTableDataWithFlags(
            "Pdf is successfully generated"
        )
    }
}
