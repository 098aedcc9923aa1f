// Stand-in for the TableView library's sort state.
package com.evrencoskun.tableview.sort;

public enum SortState {
    ASCENDING, DESCENDING, UNSORTED
}
