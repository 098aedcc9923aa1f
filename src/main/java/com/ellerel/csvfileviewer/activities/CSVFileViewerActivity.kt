/*
 * Shows a CSV file in a TableView and offers copy, refresh, scroll, filter, text-size, print and
 * PDF actions from a bottom sheet. onCreate reads the file path from the intent, starts loading
 * through the view model and attaches a CsvViewerObserver that is given this activity. The table
 * listener callbacks record the tapped position in selectedRow and selectedColumn, and
 * onOptionSelected reads that state to decide which copy action applies. Dialog listeners call
 * back into onScrollToRow, onTextInput, onTextSizeSelected, onPageSizeSelected and
 * onRangeSelected. The PDF callbacks open an iText Document and hand it, with headerList and
 * cellList, to the view model.
 */
package com.ellerel.csvfileviewer.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView
import com.evrencoskun.tableview.filter.Filter
import com.evrencoskun.tableview.filter.FilterItem
import com.evrencoskun.tableview.filter.FilterType
import com.evrencoskun.tableview.listener.ITableViewListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ellerel.csvfileviewer.R
import app.csv.CSVRepository
import app.adapters.TableOptionAdapter
import app.adapters.TableViewSettings
import app.table.callback.TableActionListener
import app.ui.dialog.ClearTextListener
import app.ui.dialog.CloseDialogListener
import app.ui.dialog.DialogDismissListener
import app.ui.dialog.FilterClickListener
import app.ui.dialog.FontSizeSheet
import app.ui.dialog.PageSizeRadioListener
import app.ui.dialog.RowRangeDialog
import app.ui.dialog.ScrollToRowListener
import app.table.model.Cell
import app.table.model.HeaderCell
import app.table.model.RowHeaderCell
import app.table.model.TableAvailableOption
import app.csv.ui.CsvViewerObserver
import app.table.ui.BannerAds
import app.table.ui.GridSpacingDecoration
import app.table.ui.TableAction
import com.ellerel.csvfileviewer.viewmodel.CSVViewModel
import com.ellerel.csvfileviewer.viewmodel.CSVViewModelFactory
import app.helpers.android.ui.toast.showToast
import com.itextpdf.text.PageSize
import com.itextpdf.text.Rectangle
import com.itextpdf.text.Document
import com.itextpdf.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream

/**
 * Serves as the table's event listener, the option grid's listener and the dialogs' callback
 * target, so all user actions arrive here.
 */
class CSVFileViewerActivity : AppCompatActivity(), ITableViewListener,
    TableOptionAdapter.TableOptionListener, TableActionListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created in onCreate through CSVViewModelFactory; it loads the CSV, writes PDFs and copies
     * columns.
     */
    lateinit var viewModel: CSVViewModel
    lateinit var tableView: TableView
    lateinit var rowNumbersView: TextView
    lateinit var recyclerViewTableOption: RecyclerView
    lateinit var progressLayout: RelativeLayout
    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Holds the column header, row header and cell adapters that the copy actions read and
     * onTextSizeSelected redraws.
     */
    lateinit var mTableAdapter: TableViewSettings
    /**
     * Taken from the "path" intent extra; later reads at load and refresh use !! and assume it was
     * set.
     */
    var filePath: String? = null
    lateinit var fileName: String
    /**
     * Wraps tableView; onTextInput edits its filterItems list and then reapplies it.
     */
    lateinit var filterTableView: Filter
    lateinit var clipboard: ClipboardManager

    /**
     * These three lists are cleared on refresh before reloading. headerList and cellList are
     * passed to PDF generation, and cellList is passed to column copy.
     */
    var headerList = ArrayList<HeaderCell>()
    var cellList = ArrayList<List<Cell>>()
    var rowHeaderList = ArrayList<RowHeaderCell>()

    //init text size
    var textSize = 12
    /**
     * Sets the range shown in the scroll dialog, and picks the page-size dialog (1500 or fewer) or
     * the row-range dialog (more than 1500) for print and PDF.
     */
    var rowCount = 0
    /**
     * -1 means no column is selected; a row-header tap resets it to -1.
     */
    var selectedColumn = -1
    /**
     * -1 means no row is selected; a column-header tap resets it to -1.
     */
    var selectedRow = -1
    /**
     * Set to the saved PDF's location on each non-temp export.
     */
    var pdfFile: File? = null
    /**
     * Set to the newest cache file created for printing.
     */
    var tempFile: File? = null

    /**
     * The order matters. Views must be found before the bottom sheet and table are set up, and the
     * intent extras must be read before loadCsvData uses filePath.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_csv_file_viewer)

        val layoutAdContainer: LinearLayout = findViewById(R.id.layoutAdContainer)
        tableView = findViewById(R.id.tableView)
        rowNumbersView = findViewById<TextView>(R.id.tvRowNumbers)
        val bottomSheetLayout = findViewById<LinearLayout>(R.id.bottomSheet)
        val tvCancelBottomSheet = findViewById<TextView>(R.id.tvCancel)
        recyclerViewTableOption = findViewById(R.id.recyclerViewTableOption)
        progressLayout = findViewById(R.id.layoutProgressBar)
        val bottomSheetLine = findViewById<View>(R.id.bottomSheetLine)

        //bottomSheet
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        // Starts collapsed so only the sheet's peek area shows until the user drags it open.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        //getting data from intent
        val intent: Intent? = intent
        if (intent != null) {
            // getStringExtra returns null for a missing extra, and !! then throws, so both "path"
            // and "fileName" are required.
            filePath = intent.getStringExtra("path")!!
            fileName = intent.getStringExtra("fileName")!!
        }

        //initiate viewModel
        val csvRepository = CSVRepository()
        val viewModelProviderFactory = CSVViewModelFactory(csvRepository, application)
        viewModel = ViewModelProvider(this, viewModelProviderFactory).get(CSVViewModel::class.java)
        // Loading starts before the observer is attached. A LiveData observer still receives the
        // latest value once the activity is started.
        viewModel.loadCsvData(filePath!!)

        //initiate class level vars here
        clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        mTableAdapter = TableViewSettings(this)
        // Built on the same tableView, so filtering it filters the rows shown.
        filterTableView = Filter(tableView)

        //set table adapter and table listener
        tableView.setAdapter(mTableAdapter)
        tableView.setTableViewListener(this)

        //banner ad
        BannerAds.setupBannerAd(this@CSVFileViewerActivity, layoutAdContainer)

        //live data observers
        viewModel.uiState.observe(this, CsvViewerObserver<Any>(this))

        //recycler setup
        recyclerViewTableOption.setHasFixedSize(true)
        // The option grid has three columns, and the decoration spaces them by 50 with the same
        // column count.
        val layoutManager = GridLayoutManager(this, 3)
        recyclerViewTableOption.layoutManager = layoutManager
        recyclerViewTableOption.addItemDecoration(GridSpacingDecoration(3, 50, false))
        // The order of additions is the order shown in the grid. Each option's TableAction is what
        // onOptionSelected later receives.
        val tableOptionsList = ArrayList<TableAvailableOption>()
        tableOptionsList.add(
            TableAvailableOption(
                TableAction.REFRESH_TABLE,
                "Refresh",
                R.drawable.ic_refresh
            )
        )
        tableOptionsList.add(
            TableAvailableOption(
                TableAction.COPY_CELL,
                "Copy Cell",
                R.drawable.ic_copy
            )
        )
        tableOptionsList.add(TableAvailableOption(TableAction.COPY_ROW, "Copy Row", R.drawable.ic_copy))
        tableOptionsList.add(
            TableAvailableOption(
                TableAction.COPY_COLUMN,
                "Copy Column",
                R.drawable.ic_copy
            )
        )
        tableOptionsList.add(
            TableAvailableOption(
                TableAction.SCROLL_TO_POSITION,
                "Scroll To Position",
                R.drawable.ic_scroll_position
            )
        )
        tableOptionsList.add(
            TableAvailableOption(
                TableAction.FILTER_TABLE,
                "Filter Table",
                R.drawable.ic_filter
            )
        )
        tableOptionsList.add(
            TableAvailableOption(
                TableAction.TEXT_SIZE,
                "Text Size",
                R.drawable.ic_font_size
            )
        )
        tableOptionsList.add(TableAvailableOption(TableAction.PRINT, "Print", R.drawable.ic_printer))
        tableOptionsList.add(
            TableAvailableOption(
                TableAction.CONVERT_TO_PDF,
                "Convert to PDF",
                R.drawable.ic_pdf
            )
        )
        val optionAdapter = TableOptionAdapter(tableOptionsList, this)
        recyclerViewTableOption.adapter = optionAdapter

        tvCancelBottomSheet.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // A swipe to hidden is turned back into collapsed, so the sheet can't be dismissed
        // entirely. The cancel text shows only while the sheet is expanded.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    tvCancelBottomSheet.visibility = View.GONE
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    tvCancelBottomSheet.visibility = View.VISIBLE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the line turns
                // from 0 to 180 degrees. For example, halfway open gives 90.
                bottomSheetLine.rotation = slideOffset * 180
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity's observers from uiState when it is destroyed.
        viewModel.uiState.removeObservers(this)
    }

    /**
     * isTemp picks the destination. When true, the output goes to a new temp file in cacheDir, and
     * tempFile keeps it for later use. Otherwise it goes to "<fileName>.pdf" in a Documents
     * subfolder named after the app, and pdfFile keeps it. Failures are logged and shown in a toast.
     */
    override fun onPageSizeSelected(pageSize: Rectangle, isTemp: Boolean) {
        if (isTemp) {
            try {
                // Each print request makes a fresh cache file, and tempFile is overwritten with
                // it.
                tempFile = File.createTempFile("temp", "pdf", cacheDir)
                val document = Document(pageSize)
                PdfWriter.getInstance(document, FileOutputStream(tempFile!!.absoluteFile))
                // The document is opened here before the view model writes content into it.
                document.open()
                viewModel.generateTempPdfFromCsv(headerList, cellList, document)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("Unable to create the PDF file")
            }
        } else {
            try {
                // On Android Q and later this uses the app's own external Documents folder; older
                // versions use the shared public Documents folder. Both use a subfolder named
                // after the app.
                val folderPath =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) File(
                        getExternalFilesDir(
                            Environment.DIRECTORY_DOCUMENTS
                        ), getString(R.string.app_name)
                    ) else File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                        getString(R.string.app_name)
                    )
                if (!folderPath.exists()) {
                    // mkdir creates only this last folder, so its parent Documents directory must
                    // already exist.
                    folderPath.mkdir()
                }
                // The name is fixed per file. A second export of the same CSV reopens this path,
                // and FileOutputStream overwrites the old PDF.
                val file = File(folderPath, "$fileName.pdf")
                pdfFile = file
                val filePath = file.absolutePath
                val document = Document(pageSize)
                PdfWriter.getInstance(document, FileOutputStream(filePath))
                document.open()
                viewModel.generatePdfFromCsv(headerList, cellList, document)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("jdoe", "error: " + e.message)
                showToast("Unable to create the PDF file")
            }
        }
    }

    /**
     * Same two destinations as onPageSizeSelected. Here the page size is always PageSize.A4, and
     * only rows from startRow to endRow are passed on.
     */
    override fun onRangeSelected(startRow: Int, endRow: Int, isTemp: Boolean) {
        if (isTemp) {
            try {
                tempFile = File.createTempFile("temp", "pdf", cacheDir)
                // Range exports always use A4, since no page-size dialog is shown for large
                // tables.
                val pageSize = PageSize.A4
                val document = Document(pageSize)
                PdfWriter.getInstance(document, FileOutputStream(tempFile!!.absoluteFile))
                document.open()
                // startRow and endRow from RowRangeDialog are passed on unchanged; the view model
                // decides how the bounds apply.
                viewModel.generateTempPdfUpToRows(headerList, cellList, document, startRow, endRow)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("Unable to create the PDF file")
            }
        } else {
            try {
                val folderPath =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) File(
                        getExternalFilesDir(
                            Environment.DIRECTORY_DOCUMENTS
                        ), getString(R.string.app_name)
                    ) else File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                        getString(R.string.app_name)
                    )
                if (!folderPath.exists()) {
                    folderPath.mkdir()
                }
                val file = File(folderPath, "$fileName.pdf")
                pdfFile = file
                val filePath = file.absolutePath
                // Same fixed A4 size as the temp branch.
                val pageSize = PageSize.A4
                val document = Document(pageSize)
                PdfWriter.getInstance(document, FileOutputStream(filePath))
                document.open()
                // Writes only the chosen row range into the saved PDF.
                viewModel.generatePdfUpToRows(headerList, cellList, document, startRow, endRow)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("jdoe", "error: " + e.message)
                showToast("Unable to create the PDF file")
            }
        }
    }

    override fun onScrollToRow(row: Int) {
        // scroll both the row header and the cell layout to the row
        val scrollHandler = tableView.scrollHandler
        // Both layout managers are scrolled so the row numbers stay aligned with the cell rows.
        scrollHandler.mCellLayoutManager.scrollToPosition(row)
        scrollHandler.mRowHeaderLayoutManager.scrollToPosition(row)
    }

    override fun onBackPressed() {
        // While the sheet is open, back only closes it; a second back leaves the activity.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every branch ends by collapsing the sheet, so an action started from it never leaves it
     * expanded.
     */
    override fun onOptionSelected(tableOptionId: TableAction) {
        when (tableOptionId) {
            TableAction.COPY_CELL -> {
                // Both indices are set only by cell events, since header taps reset one of them to
                // -1.
                if (selectedRow != -1 && selectedColumn != -1) {
                    // Selections are positions among the shown rows, which a filter narrows.
                    copyToClipboard(mTableAdapter.mCellRecyclerViewAdapter.items[selectedRow][selectedColumn].data.toString())
                } else {
                    showToast("select a cell to copy its data")
                }
                collapseBottomSheet()
            }
            TableAction.COPY_ROW -> {
                // Only a row-header tap leaves a row selected with no column.
                if (selectedRow != -1 && selectedColumn == -1) {
                    var dataPieces = ""
                    // Builds "a, b, c, " and then cuts at the last comma. For example, cells x and
                    // y give "x, y, ", trimmed to "x, y".
                    for (cell in mTableAdapter.mCellRecyclerViewAdapter.items[selectedRow]) {
                        dataPieces += "${cell.data}, "
                    }
                    dataPieces = dataPieces.substring(0, dataPieces.lastIndexOf(","))
                    copyToClipboard(dataPieces)
                } else {
                    showToast("select a row to copy its data")
                }
                collapseBottomSheet()
            }
            TableAction.COPY_COLUMN -> {
                if (selectedColumn != -1 && selectedRow == -1) {
                    // Unlike cell and row copy, this reads cellList rather than the shown adapter
                    // items. The view model does the copying.
                    viewModel.getAllCopiedCellData(cellList, selectedColumn)
                } else {
                    showToast("select a column to copy its data")
                }
                collapseBottomSheet()
            }
            TableAction.REFRESH_TABLE -> {
                // The lists are emptied first so the reload doesn't add to the old data.
                headerList.clear()
                cellList.clear()
                rowHeaderList.clear()
                viewModel.loadCsvData(filePath!!)
                collapseBottomSheet()
            }
            TableAction.SCROLL_TO_POSITION -> {
                // rowsCount is passed to ScrollToRowListener as the limit, and it sets the range
                // in the hint.
                val rowsCount: Int = rowCount
                val inflater = LayoutInflater.from(this)
                val view = inflater.inflate(R.layout.layout_scroll_to_position_dialog, null)
                val etScrollToPosition: EditText = view.findViewById(R.id.etStartRow)
                etScrollToPosition.hint = "Enter a value between 0-$rowsCount"

                //dialog
                val dialog = AlertDialog.Builder(this).run {
                    setView(view)
                    create()
                }
                val btnCancel = view.findViewById<Button>(R.id.btnCancel)
                val btnSetPosition = view.findViewById<Button>(R.id.btnYes)
                // Cancel only dismisses; nothing is scrolled.
                btnCancel.setOnClickListener(DialogDismissListener(dialog))
                btnSetPosition.setOnClickListener(
                    ScrollToRowListener(etScrollToPosition, this,
                        dialog, this, rowsCount)
                )
                dialog.show()
                collapseBottomSheet()
            }
            TableAction.FILTER_TABLE -> {
                val inflater = LayoutInflater.from(this)
                val view = inflater.inflate(R.layout.layout_filter_table_dialog, null)
                val etFilterTable: EditText = view.findViewById(R.id.etFilterTable)
                //dialog
                val dialog = AlertDialog.Builder(this).run {
                    setView(view)
                    create()
                }
                val btnClear = view.findViewById<Button>(R.id.btnClear)
                val btnApply = view.findViewById<Button>(R.id.btnYes)
                // Clear only empties the text field. The filter changes when Apply is pressed.
                btnClear.setOnClickListener(ClearTextListener(etFilterTable))
                btnApply.setOnClickListener(
                    FilterClickListener(etFilterTable, this, dialog, this)
                )
                dialog.show()
                collapseBottomSheet()
            }
            TableAction.TEXT_SIZE -> {
                // The sheet opens with the current size; the chosen value comes back through
                // onTextSizeSelected.
                val fontSizeSheet = FontSizeSheet(textSize, this)
                fontSizeSheet.show(supportFragmentManager, fontSizeSheet.tag)
                collapseBottomSheet()
            }
            TableAction.CONVERT_TO_PDF -> {
                // With 1500 rows or fewer the user picks a page size for the whole table; above
                // that the user picks a row range instead. For example, 2000 rows opens
                // RowRangeDialog.
                if (rowCount <= 1500) {
                    val inflater = LayoutInflater.from(this)
                    val view = inflater.inflate(R.layout.layout_page_size_dialog, null)
                    val radioGroup: RadioGroup = view.findViewById(R.id.radioGroup)
                    val btnCancel: Button = view.findViewById(R.id.btnCancel)
                    //dialog
                    val dialog = AlertDialog.Builder(this).run {
                        setView(view)
                        create()
                    }
                    btnCancel.setOnClickListener(CloseDialogListener(dialog))
                    radioGroup.setOnCheckedChangeListener(
                        PageSizeRadioListener(this, false, dialog)
                    )
                    dialog.show()
                } else {
                    // false here also means the range export is saved to the Documents folder.
                    RowRangeDialog.showRangeDialog(this, rowCount, false, this)
                }
                collapseBottomSheet()
            }
            TableAction.PRINT -> {
                // The same 1500-row split as PDF export, but with the temp-file destination.
                if (rowCount <= 1500) {
                    val inflater = LayoutInflater.from(this)
                    val view = inflater.inflate(R.layout.layout_page_size_dialog, null)
                    val radioGroup: RadioGroup = view.findViewById(R.id.radioGroup)
                    val btnCancel: Button = view.findViewById(R.id.btnCancel)
                    //dialog
                    val dialog = AlertDialog.Builder(this).run {
                        setView(view)
                        create()
                    }
                    btnCancel.setOnClickListener(CloseDialogListener(dialog))
                    radioGroup.setOnCheckedChangeListener(
                        PageSizeRadioListener(this, true, dialog)
                    )
                    dialog.show()
                } else {
                    // true sends the chosen range to the temp branch of onRangeSelected.
                    RowRangeDialog.showRangeDialog(this, rowCount, true, this)
                }
                collapseBottomSheet()
            }
            else -> {
            }
        }
    }

    /**
     * Any cell event selects both coordinates, which enables Copy Cell only.
     */
    override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        selectedRow = row
        selectedColumn = column
    }

    override fun onCellDoubleClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        selectedRow = row
        selectedColumn = column
    }

    override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        selectedRow = row
        selectedColumn = column
    }

    /**
     * Selects the whole column and clears the row, which enables Copy Column only.
     */
    override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        selectedColumn = column
        selectedRow = -1
    }

    override fun onColumnHeaderDoubleClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        selectedColumn = column
        selectedRow = -1
    }

    override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        selectedColumn = column
        selectedRow = -1
    }

    /**
     * Selects the whole row and clears the column, which enables Copy Row only.
     */
    override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        selectedRow = row
        selectedColumn = -1
    }

    override fun onRowHeaderDoubleClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        selectedRow = row
        selectedColumn = -1
    }

    override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        selectedRow = row
        selectedColumn = -1
    }

    /**
     * Applies a new text size. The size is stored both here and on the adapter, so later dialogs
     * open with the current value. Both header adapters are then redrawn.
     */
    override fun onTextSizeSelected(size: Int) {
        textSize = size
        val adapter = mTableAdapter
        adapter.textSize = size.toFloat()
        adapter.mColumnHeaderRecyclerViewAdapter.notifyDataSetChanged()
        adapter.mRowHeaderRecyclerViewAdapter.notifyDataSetChanged()
        // Each cell row is a CellRecyclerView with its own inner adapter, so the visible rows are
        // refreshed one by one.
        val cellAdapter = adapter.mCellRecyclerViewAdapter

        val itemCount: Int
        val layoutManager: LinearLayoutManager = cellAdapter.mTableView.getCellLayoutManager()
        val firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition: Int = layoutManager.findLastVisibleItemPosition()
        // Counts the visible rows. For example, if positions 3 to 7 are visible, itemCount is 5
        // and cellRows holds 5 entries.
        itemCount = lastVisiblePosition - firstVisiblePosition + 1
        val cellRows =
            arrayOfNulls<CellRecyclerView>(itemCount)
        var i = firstVisiblePosition
        var j = 0
        while (i < lastVisiblePosition + 1) {
            // findViewByPosition gives null for a position with no laid-out view, and such entries
            // are skipped below.
            cellRows[j++] = layoutManager.findViewByPosition(i) as CellRecyclerView?
            i++
        }
        if (itemCount > 0) {
            for (k in 0 until itemCount) {
                val innerAdapter = cellRows[k]
                    ?.adapter ?: continue
                innerAdapter.notifyDataSetChanged()
            }
        } else {
            // With no visible rows counted, the whole cell adapter is refreshed instead.
            cellAdapter.notifyDataSetChanged()
        }
    }

    /**
     * An empty text removes the first matching filter item, and a non-empty text replaces it in
     * place. With no match, only a non-empty text is added, so clearing an unused filter changes
     * nothing. An item matches when either its filter type or its column equals the new item's, so
     * at most one item is changed per call.
     */
    override fun onTextInput(filterText: String) {
        // The shown rows change, so a selected position no longer names the same row.
        selectedRow = -1
        selectedColumn = -1
        // Every item built here has type ALL and column -1, so it matches any earlier item from
        // this method. Only one such item is kept.
        val filterItem = FilterItem(FilterType.ALL, -1, filterText)
        val filterItems = filterTableView.filterItems
        // Checks whether a matching item exists before deciding between remove, replace and add.
        val alreadyFiltering = filterItems.any { it.filterType == filterItem.filterType || it.column == filterItem.column }
        if (alreadyFiltering) {
            if (filterText.isEmpty()) {
                // Remove filter with empty text
                val iterator = filterItems.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.filterType == filterItem.filterType || item.column == filterItem.column) {
                        iterator.remove()
                        break
                    }
                }
            } else {
                // Replace older filter with the updated one
                for (item in filterItems) {
                    if (item.filterType == filterItem.filterType || item.column == filterItem.column) {
                        // Assigning by index keeps the list size, and the loop stops right after.
                        filterItems[filterItems.indexOf(item)] = filterItem
                        break
                    }
                }
            }
            // Reapplies the edited filter list so the table shows the new result.
            filterTableView.tableView.filter(filterTableView)
        } else {
            if (filterText.isNotEmpty()) {
                // Add filter
                filterItems.add(filterItem)
                // Only added and applied when there is text, so an empty first input leaves the
                // table unfiltered.
                filterTableView.tableView.filter(filterTableView)
            }
        }
    }

    /**
     * Puts text on the clipboard and reports the outcome in a toast. Any exception, such as one
     * from a very large clip, is caught and shown as a long toast.
     */
    fun copyToClipboard(data: String) {
        try {
            // below code will copy data to our clip board.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                // On Android P and later the old clip is cleared before the new one is set.
                clipboard.clearPrimaryClip()
            }
            // The clip's label is a fixed string; only data is the content.
            val clip: ClipData = ClipData.newPlainText("RANDOM UUID", data)
            clipboard.setPrimaryClip(clip)
            this@CSVFileViewerActivity.showToast("Data Copied to Clipboard")
        } catch (e: Exception) {
            Toast.makeText(
                this@CSVFileViewerActivity,
                "Clip Board Limited Memory => Unable to copy such a large amount of data",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Collapses the sheet only when it is fully expanded; other states are left as they are.
     */
    fun collapseBottomSheet() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
