// Stand-in for the TableView library's filter handler: d(filter) shows only the rows that hold every
// item's text (in any cell, or in the item's column, ignoring case), and all rows when there are no items.
package com.evrencoskun.tableview.filter;

import com.evrencoskun.tableview.TableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterHandler {
    private final TableView tableView;

    FilterHandler(TableView tableView) {
        this.tableView = tableView;
    }

    public void d(Filter filter) {
        apply(tableView.getAdapter(), filter.a);
    }

    private static <CH, RH, C> void apply(d.b.a.c.a<CH, RH, C> adapter, List<FilterItem> items) {
        List<List<C>> rows = adapter.i == null ? new ArrayList<>() : adapter.i;
        List<RH> rowHeaders = adapter.h == null ? new ArrayList<>() : adapter.h;
        List<List<C>> keptRows = new ArrayList<>();
        List<RH> keptHeaders = new ArrayList<>();
        for (int row = 0; row < rows.size(); row++) {
            boolean kept = true;
            for (FilterItem item : items) {
                kept &= matches(rows.get(row), item);
            }
            if (kept) {
                keptRows.add(rows.get(row));
                if (row < rowHeaders.size()) keptHeaders.add(rowHeaders.get(row));
            }
        }
        adapter.e.k(keptRows);
        adapter.d.k(keptHeaders);
    }

    private static boolean matches(List<?> row, FilterItem item) {
        String text = item.b.toLowerCase(Locale.ROOT);
        for (int column = 0; column < row.size(); column++) {
            if (item.a == FilterType.COLUMN && column != item.c) continue;
            if (TableView.keyword(row.get(column)).toLowerCase(Locale.ROOT).contains(text)) return true;
        }
        return false;
    }
}
