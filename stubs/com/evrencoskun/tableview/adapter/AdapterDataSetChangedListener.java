// Stand-in for the TableView library's data-set listener: told the new cells and row headers.
package com.evrencoskun.tableview.adapter;

import java.util.List;

public interface AdapterDataSetChangedListener {
    void onCellItemsChanged(List<?> cellItems);

    void onRowHeaderItemsChanged(List<?> rowHeaderItems);
}
