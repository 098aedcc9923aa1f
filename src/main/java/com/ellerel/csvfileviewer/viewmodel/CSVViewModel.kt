package com.ellerel.csvfileviewer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.csv.CSVRepository
import com.ellerel.csvfileviewer.database.CSVDatabase
import app.model.CsvEntity
import app.model.CsvEntityDao
import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.model.RowHeaderCell
import app.table.ui.TableData
import app.table.ui.TableData.EmptyTableData
import app.table.ui.TableData.TableDataWithHeaders
import com.itextpdf.text.Document
import kotlinx.coroutines.launch

/**
 * Holds the table UI state and the saved file paths. repository is public because the PDF and copy
 * job classes call it through this view model.
 */
class CSVViewModel(val repository: CSVRepository, application: Application) :
    AndroidViewModel(application) {

    // To store the current UI state
    val uiState = MutableLiveData<TableData<Any>>()

    /**
     * Nullable only until init runs; init always assigns it.
     */
    private var dao: CsvEntityDao? = null
    var csvFilePaths: LiveData<MutableList<CsvEntity>>? = null

    init {
        // The database is opened with the application context, so it is not tied to an activity.
        dao = CSVDatabase.getInstance(getApplication()).csvEntityDao()
        csvFilePaths = dao?.getAll()
    }

    /**
     * Launch the coroutine for inserting a csv file path into the database
     */
    fun insertCsvFilePath(csvEntity: CsvEntity) = viewModelScope.launch {
        // dao is set in init, so the !! cannot fail once construction finishes.
        dao!!.insert(csvEntity)
    }

    /**
     * Launch the coroutine for deleting a csv file path from the database
     */
    fun deleteCsvFilePath(csvEntity: CsvEntity) = viewModelScope.launch {
        dao!!.delete(csvEntity)
    }

    /**
     * Launch the coroutine for filling the data from the csv file
     */
    fun loadCsvData(path: String) = viewModelScope.launch {
        // Update the UI state to indicate loading
        uiState.value = EmptyTableData()

        // Get the data from the CSV file
        val csvContainer = repository.getCsvFileData(path)

        // These stay empty when the file has no rows, so an empty table with headers is emitted
        // below.
        val columns: ArrayList<HeaderCell> = ArrayList()
        val rows: ArrayList<List<Cell>> = ArrayList()
        val rowNumbers: ArrayList<RowHeaderCell> = ArrayList()

        // Only add headers if there are rows
        if (csvContainer.rows.isNotEmpty()) {
            // Add headers dynamically based on the first row's keys
            csvContainer.rows[0].fieldMap.keys.forEachIndexed { i, key ->
                columns.add(HeaderCell(id = "$i", data = key))
            }

            // Add rows dynamically based on columns
            csvContainer.rows.forEachIndexed { index, csvRow ->
                val row: ArrayList<Cell> = ArrayList()
                // Row numbers are 1-based: index 0 is shown as "1".
                rowNumbers.add(RowHeaderCell(id = "${index + 1}", data = "${index + 1}"))
                val cellMap = csvRow.fieldMap
                // For each header, get the corresponding value from the current row
                columns.forEachIndexed { _, header ->
                    row.add(
                        Cell(
                            data = cellMap[header.data].toString(),
                            id = "${index + 1}",
                            filter = cellMap[header.data].toString()
                        )
                    )
                }
                rows.add(row)
            }
        }
        // Replaces the loading state whether or not any rows were found.
        uiState.value = TableDataWithHeaders(
            headerList = columns,
            rowHeaderList = rowNumbers,
            cellList = rows
        )
    }

    /**
     * Each job below sets uiState from viewModelScope, on the main thread.
     */
    fun getAllCopiedCellData(rows: List<List<Cell>>, cellIndex: Int) = viewModelScope.launch {
        GetAllCopiedCellDataJob(this@CSVViewModel, rows, cellIndex)()
    }

    fun generatePdfFromCsv(columns: List<HeaderCell>, rows: List<List<Cell>>, document: Document) = viewModelScope.launch {
        GeneratePdfFromCsvJob(this@CSVViewModel, columns, rows, document)()
    }

    fun generatePdfUpToRows(columns: List<HeaderCell>, rows: List<List<Cell>>, document: Document, startRow: Int, endRow: Int) =
        viewModelScope.launch {
            GeneratePdfUpToRowsJob(this@CSVViewModel, columns, rows, document, startRow, endRow)()
        }

    fun generateTempPdfFromCsv(columns: List<HeaderCell>, rows: List<List<Cell>>, document: Document) = viewModelScope.launch {
        GenerateTempPdfFromCsvJob(this@CSVViewModel, columns, rows, document)()
    }

    fun generateTempPdfUpToRows(columns: List<HeaderCell>, rows: List<List<Cell>>, document: Document, startRow: Int, endRow: Int) =
        viewModelScope.launch {
            GenerateTempPdfUpToRowsJob(this@CSVViewModel, columns, rows, document, startRow, endRow)()
        }
}
