/*
 * Resets uiState to DefaultTableData, copies cell data for the given rows and column index on the
 * IO dispatcher, then shows the result as a MessageTableData.
 */
package com.ellerel.csvfileviewer.viewmodel

import app.csv.copyAllCellsData
import app.table.model.Cell
import app.table.ui.TableData.DefaultTableData
import app.table.ui.TableData.MessageTableData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAllCopiedCellDataJob(
    private val viewModel: CSVViewModel,
    private val rows: List<List<Cell>>,
    private val cellIndex: Int
) {
    suspend operator fun invoke() {
        viewModel.uiState.value = DefaultTableData()

        // withContext resumes on the calling dispatcher, so the LiveData value is set back on that
        // thread.
        viewModel.uiState.value = MessageTableData(withContext(Dispatchers.IO) {
            copyAllCellsData(rows, cellIndex)
        })
    }
}
