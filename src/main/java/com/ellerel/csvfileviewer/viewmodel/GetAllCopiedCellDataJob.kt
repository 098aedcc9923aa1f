package com.ellerel.csvfileviewer.viewmodel

import app.csv.CopyAllCellsData
import app.table.model.Cell
import app.table.ui.TableData.DefaultTableData
import app.table.ui.TableData.MessageTableData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAllCopiedCellDataJob(
    private val viewModel: CSVViewModel,
    private val rows: List<List<Cell>>,
    private val cellIndex: Int
) {
    suspend operator fun invoke() {
        viewModel.uiState.value = DefaultTableData()

        // The copy runs on Dispatchers.IO, and the result is assigned back on the caller's
        // context.
        viewModel.uiState.value = MessageTableData(withContext(Dispatchers.IO) {
            // The ObjectRef starts as an empty string before CopyAllCellsData receives it.
            val cellText: Ref.ObjectRef<String> = Ref.ObjectRef()
            cellText.element = ""
            CopyAllCellsData(rows, cellText, cellIndex)
        })
    }
}
