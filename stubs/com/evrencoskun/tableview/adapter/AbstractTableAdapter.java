// Stand-in for the TableView library's table adapter: the column header, row header and cell lists,
// the sub-adapters that show them, the table, the data listeners, the corner view and its size.
package com.evrencoskun.tableview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    public List<CH> mColumnHeaderItems;
    public List<RH> mRowHeaderItems;
    public List<List<C>> mCellItems;
    public TableView mTableView;
    public TableView.ItemAdapter<CH> mColumnHeaderRecyclerViewAdapter;
    public TableView.ItemAdapter<RH> mRowHeaderRecyclerViewAdapter;
    public TableView.CellRowsAdapter<C> mCellRecyclerViewAdapter;
    public List<AdapterDataSetChangedListener> dataSetChangedListeners = new ArrayList<>();
    public View mCornerView;
    /** Width of the row header column. */
    public int mRowHeaderWidth;
    /** Height of the column header row. */
    public int mColumnHeaderHeight;

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, C cellItem, int column, int row);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, CH columnHeaderItem, int column);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, RH rowHeaderItem, int row);

    /** Joins the adapter to its table and makes the sub-adapters. */
    public void setTableView(TableView tableView) {
        mTableView = tableView;
        mRowHeaderWidth = tableView.getRowHeaderWidth();
        mColumnHeaderHeight = tableView.getColumnHeaderHeight();
        mColumnHeaderRecyclerViewAdapter = new TableView.ItemAdapter<>(tableView, TableView.ItemAdapter.COLUMN_HEADER, -1);
        mRowHeaderRecyclerViewAdapter = new TableView.ItemAdapter<>(tableView, TableView.ItemAdapter.ROW_HEADER, -1);
        mCellRecyclerViewAdapter = new TableView.CellRowsAdapter<>(tableView);
    }
}
