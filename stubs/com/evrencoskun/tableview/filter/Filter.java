// Stand-in for the TableView library's filter: its items and the table that applies them.
package com.evrencoskun.tableview.filter;

import com.evrencoskun.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    public final List<FilterItem> filterItems = new ArrayList<>();
    public final TableView tableView;

    public Filter(TableView tableView) {
        this.tableView = tableView;
    }
}
