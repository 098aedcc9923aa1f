// Stand-in for the TableView library's filter: its items (a) and the handler (b) that applies them.
package com.evrencoskun.tableview.filter;

import com.evrencoskun.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    public final List<FilterItem> a = new ArrayList<>();
    public final FilterHandler b;

    public Filter(TableView tableView) {
        b = new FilterHandler(tableView);
    }
}
