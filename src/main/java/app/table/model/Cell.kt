package app.table.model

import com.evrencoskun.tableview.filter.IFilterableModel

/**
 * A table cell holding its data, id and filter keyword.
 */
open class Cell(val data: Any, val id: String = data.hashCode().toString(), val filter: String = data.toString()) :
    IFilterableModel {

    /**
     * Returns filter, which is data.toString() unless a keyword is passed.
     */
    override fun getFilterableKeyword(): String {
        return filter
    }
}
