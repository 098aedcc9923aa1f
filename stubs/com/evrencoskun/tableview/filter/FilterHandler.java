// Stand-in for the TableView library's filter handler: filter(filter) shows only the rows that hold every
// item's text (in any cell, or in the item's column, ignoring case), and all rows when there are no items.
package com.evrencoskun.tableview.filter;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterHandler {
    private final TableView tableView;

    public FilterHandler(TableView tableView) {
        this.tableView = tableView;
    }

    /**
     * Unlike the library's handler, this stub tells no filter-changed listeners; it only replaces
     * the rows and row headers shown.
     */
    public void filter(Filter filter) {
        apply(tableView.getAdapter(), filter.filterItems);
    }

    private static <CH, RH, C> void apply(AbstractTableAdapter<CH, RH, C> adapter, List<FilterItem> items) {
        List<List<C>> rows = adapter.mCellItems == null ? new ArrayList<>() : adapter.mCellItems;
        List<RH> rowHeaders = adapter.mRowHeaderItems == null ? new ArrayList<>() : adapter.mRowHeaderItems;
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
        adapter.mCellRecyclerViewAdapter.setItems(keptRows);
        adapter.mRowHeaderRecyclerViewAdapter.setItems(keptHeaders);
    }

    private static boolean matches(List<?> row, FilterItem item) {
        String text = item.filter.toLowerCase(Locale.ROOT);
        for (int column = 0; column < row.size(); column++) {
            if (item.filterType == FilterType.COLUMN && column != item.column) continue;
            if (TableView.keyword(row.get(column)).toLowerCase(Locale.ROOT).contains(text)) return true;
        }
        return false;
    }
}
