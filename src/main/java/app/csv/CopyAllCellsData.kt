package app.csv

import app.table.model.Cell

// Joins the given column of every row into one comma-separated string
fun copyAllCellsData(list:List<List<Cell>>,colIndex:Int):String{
    // Every value keeps a trailing comma, so "a", "b" gives "a, b, ".
    var copiedData = ""
    list.forEach { rowData ->
        copiedData += "${rowData[colIndex].data}, "
    }
    return copiedData
}
