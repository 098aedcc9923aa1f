// Stand-in for the TableView library's filter item: its type (a), text (b) and column (c).
package com.evrencoskun.tableview.filter;

public class FilterItem {
    public final FilterType a;
    public final String b;
    public final int c;

    public FilterItem(FilterType type, int column, String filter) {
        a = type;
        c = column;
        b = filter;
    }
}
