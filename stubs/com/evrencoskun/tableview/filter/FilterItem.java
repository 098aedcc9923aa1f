// Stand-in for the TableView library's filter item: its type, text and column.
package com.evrencoskun.tableview.filter;

public class FilterItem {
    public final FilterType filterType;
    public final String filter;
    public final int column;

    public FilterItem(FilterType type, int column, String filter) {
        filterType = type;
        this.column = column;
        this.filter = filter;
    }
}
