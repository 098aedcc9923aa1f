// Stand-in for the TableView library's filter type: every column, or one.
package com.evrencoskun.tableview.filter;

public enum FilterType {
    ALL, COLUMN
}
