package app.table.model

import com.evrencoskun.tableview.filter.IFilterableModel

/**
 * A table cell holding its data, id and filter keyword.
 */
open class Cell(_data: Any, _id: String = _data.hashCode().toString(), _filter: String = _data.toString()) :
    IFilterableModel {
    val data: Any = _data
    val id: String = _id
    val filter: String = _filter

    /**
     * Returns filter, which is data.toString() unless a keyword is passed.
     */
    override fun getFilterableKeyword(): String {
        return filter
    }
}
