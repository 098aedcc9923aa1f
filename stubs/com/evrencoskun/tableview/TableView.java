// Stand-in for the TableView library's table view: a column header row, a row header column and the
// cell rows (each a CellRecyclerView of its cells) that scroll together and line up; taps report to
// the ITableViewListener; the scroll handler scrolls the row headers and the cells to a row.
package com.evrencoskun.tableview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.filter.Filter;
import com.evrencoskun.tableview.filter.FilterHandler;
import com.evrencoskun.tableview.filter.IFilterableModel;
import com.evrencoskun.tableview.layoutmanager.CellLayoutManager;
import com.evrencoskun.tableview.layoutmanager.ColumnHeaderLayoutManager;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.List;

public class TableView extends FrameLayout {
    /**
     * The library's ScrollHandler scrolls through methods such as scrollToRowPosition and
     * scrollToColumnPosition. This one has no methods and only exposes the row header and cell
     * layout managers for callers to scroll.
     */
    public static class ScrollHandler {
        public final LinearLayoutManager mRowHeaderLayoutManager;
        public final LinearLayoutManager mCellLayoutManager;

        ScrollHandler(LinearLayoutManager rowHeaders, LinearLayoutManager cells) {
            mRowHeaderLayoutManager = rowHeaders;
            mCellLayoutManager = cells;
        }
    }

    private final ScrollHandler scrollHandler;
    private final FilterHandler filterHandler = new FilterHandler(this);
    private final ColumnHeaderLayoutManager columnHeaderLayoutManager;
    private final CellLayoutManager cellLayoutManager;
    private final RecyclerView columnHeaderRecyclerView;
    private final RecyclerView rowHeaderRecyclerView;
    private final RecyclerView cellRecyclerView;
    private final int rowHeaderWidth;
    private final int columnHeaderHeight;
    private final int rowHeight;
    private final int minColumnWidth;
    private final int maxColumnWidth;
    private final int cellPadding;
    private final TextPaint paint = new TextPaint();
    private AbstractTableAdapter<?, ?, ?> adapter;
    private ITableViewListener listener;
    private int scrolledX;
    private boolean syncing;

    private final RecyclerView.OnScrollListener horizontalSync = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            if (syncing || dx == 0) return;
            syncing = true;
            scrolledX += dx;
            if (view != columnHeaderRecyclerView) columnHeaderRecyclerView.scrollBy(dx, 0);
            for (int n = 0; n < cellRecyclerView.getChildCount(); n++) {
                View row = cellRecyclerView.getChildAt(n);
                if (row != view) row.scrollBy(dx, 0);
            }
            syncing = false;
        }
    };

    public TableView(Context context) {
        this(context, null);
    }

    /**
     * The library reads the row header width, column header height and similar sizes from the XML
     * attributes. This stub ignores attrs and fixes them in dp: row header 56, header and row
     * height 40, and columns from 56 to 320.
     */
    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeaderWidth = (int) (56 * density);
        columnHeaderHeight = (int) (40 * density);
        rowHeight = (int) (40 * density);
        minColumnWidth = (int) (56 * density);
        maxColumnWidth = (int) (320 * density);
        cellPadding = (int) (24 * density);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        columnHeaderLayoutManager = new ColumnHeaderLayoutManager(context);
        cellLayoutManager = new CellLayoutManager(context);
        LinearLayoutManager rowHeaderLayoutManager = new LinearLayoutManager(context);
        columnHeaderRecyclerView = addList(columnHeaderLayoutManager, rowHeaderWidth, 0,
                LayoutParams.MATCH_PARENT, columnHeaderHeight);
        rowHeaderRecyclerView = addList(rowHeaderLayoutManager, 0, columnHeaderHeight,
                rowHeaderWidth, LayoutParams.MATCH_PARENT);
        cellRecyclerView = addList(cellLayoutManager, rowHeaderWidth, columnHeaderHeight,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        columnHeaderRecyclerView.addOnScrollListener(horizontalSync);
        rowHeaderRecyclerView.addOnScrollListener(verticalSync(cellRecyclerView));
        cellRecyclerView.addOnScrollListener(verticalSync(rowHeaderRecyclerView));
        scrollHandler = new ScrollHandler(rowHeaderLayoutManager, cellLayoutManager);
    }

    private RecyclerView addList(LinearLayoutManager layoutManager, int left, int top, int width, int height) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(layoutManager);
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        addView(list, params);
        return list;
    }

    private RecyclerView.OnScrollListener verticalSync(RecyclerView other) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (syncing || dy == 0) return;
                syncing = true;
                other.scrollBy(0, dy);
                syncing = false;
            }
        };
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> tableAdapter) {
        adapter = tableAdapter;
        tableAdapter.setTableView(this);
        columnHeaderRecyclerView.setAdapter(tableAdapter.mColumnHeaderRecyclerViewAdapter);
        rowHeaderRecyclerView.setAdapter(tableAdapter.mRowHeaderRecyclerViewAdapter);
        cellRecyclerView.setAdapter(tableAdapter.mCellRecyclerViewAdapter);
    }

    public AbstractTableAdapter<?, ?, ?> getAdapter() {
        return adapter;
    }

    public ScrollHandler getScrollHandler() {
        return scrollHandler;
    }

    public void filter(Filter filter) {
        filterHandler.filter(filter);
    }

    public void setTableViewListener(ITableViewListener tableViewListener) {
        listener = tableViewListener;
    }

    public ColumnHeaderLayoutManager getColumnHeaderLayoutManager() {
        return columnHeaderLayoutManager;
    }

    public CellLayoutManager getCellLayoutManager() {
        return cellLayoutManager;
    }

    public RecyclerView getColumnHeaderRecyclerView() {
        return columnHeaderRecyclerView;
    }

    public RecyclerView getRowHeaderRecyclerView() {
        return rowHeaderRecyclerView;
    }

    public RecyclerView getCellRecyclerView() {
        return cellRecyclerView;
    }

    public int getRowHeaderWidth() {
        return rowHeaderWidth;
    }

    public int getColumnHeaderHeight() {
        return columnHeaderHeight;
    }

    /** The text of a table item that filters and widths go by. */
    public static String keyword(Object item) {
        return item instanceof IFilterableModel ? ((IFilterableModel) item).getFilterableKeyword() : String.valueOf(item);
    }

    /** A column is as wide as its widest header or cell text, within bounds. */
    public int columnWidth(int column) {
        Integer header = columnHeaderLayoutManager.mCachedWidthList.get(column);
        if (header == null) {
            List<?> headers = adapter.mColumnHeaderItems;
            header = headers != null && column < headers.size() ? textWidth(headers.get(column)) : 0;
            columnHeaderLayoutManager.mCachedWidthList.put(column, header);
        }
        Integer cells = cellLayoutManager.mCachedWidthList.get(column);
        if (cells == null) {
            cells = 0;
            if (adapter.mCellItems != null) {
                for (List<?> row : adapter.mCellItems) {
                    if (column < row.size()) cells = Math.max(cells, textWidth(row.get(column)));
                }
            }
            cellLayoutManager.mCachedWidthList.put(column, cells);
        }
        return Math.max(minColumnWidth, Math.min(maxColumnWidth, Math.max(header, cells)));
    }

    private int textWidth(Object item) {
        return (int) paint.measureText(keyword(item)) + cellPadding;
    }

    /** Scrolls a newly shown row of cells to where the other rows stand. */
    private void alignRow(RecyclerView row) {
        int offset = scrolledX;
        int column = 0;
        int columns = row.getAdapter() == null ? 0 : row.getAdapter().getItemCount();
        while (column < columns - 1 && offset >= columnWidth(column)) {
            offset -= columnWidth(column);
            column++;
        }
        ((LinearLayoutManager) row.getLayoutManager()).scrollToPositionWithOffset(column, -offset);
    }

    private void columnsChanged() {
        scrolledX = 0;
        columnHeaderLayoutManager.scrollToPosition(0);
    }

    /** Shows column headers, row headers, or the cells of one row. */
    public static class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int COLUMN_HEADER = 0;
        public static final int ROW_HEADER = 1;
        public static final int CELL = 2;
        public final TableView mTableView;
        private final int kind;
        private final int row;
        private List<T> items = new ArrayList<>();

        public ItemAdapter(TableView tableView, int kind, int row) {
            mTableView = tableView;
            this.kind = kind;
            this.row = row;
        }

        /** Replaces the items. */
        public void setItems(List<T> newItems) {
            items = newItems == null ? new ArrayList<>() : newItems;
            if (kind == COLUMN_HEADER) mTableView.columnsChanged();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (kind == COLUMN_HEADER) return mTableView.adapter.onCreateColumnHeaderViewHolder(parent, viewType);
            if (kind == ROW_HEADER) return mTableView.adapter.onCreateRowHeaderViewHolder(parent, viewType);
            return mTableView.adapter.onCreateCellViewHolder(parent, viewType);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AbstractTableAdapter tableAdapter = mTableView.adapter;
            AbstractViewHolder itemHolder = (AbstractViewHolder) holder;
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (kind == COLUMN_HEADER) {
                tableAdapter.onBindColumnHeaderViewHolder(itemHolder, items.get(position), position);
                params.width = mTableView.columnWidth(position);
                params.height = mTableView.columnHeaderHeight;
                holder.itemView.setOnClickListener(v -> mTableView.listener.onColumnHeaderClicked(holder, holder.getAdapterPosition()));
                holder.itemView.setOnLongClickListener(v -> {
                    mTableView.listener.onColumnHeaderLongPressed(holder, holder.getAdapterPosition());
                    return true;
                });
            } else if (kind == ROW_HEADER) {
                tableAdapter.onBindRowHeaderViewHolder(itemHolder, items.get(position), position);
                params.width = mTableView.rowHeaderWidth;
                params.height = mTableView.rowHeight;
                holder.itemView.setOnClickListener(v -> mTableView.listener.onRowHeaderClicked(holder, holder.getAdapterPosition()));
                holder.itemView.setOnLongClickListener(v -> {
                    mTableView.listener.onRowHeaderLongPressed(holder, holder.getAdapterPosition());
                    return true;
                });
            } else {
                tableAdapter.onBindCellViewHolder(itemHolder, items.get(position), position, row);
                params.width = mTableView.columnWidth(position);
                params.height = mTableView.rowHeight;
                holder.itemView.setOnClickListener(v -> mTableView.listener.onCellClicked(holder, holder.getAdapterPosition(), row));
                holder.itemView.setOnLongClickListener(v -> {
                    mTableView.listener.onCellLongPressed(holder, holder.getAdapterPosition(), row);
                    return true;
                });
            }
            holder.itemView.setLayoutParams(params);
        }
    }

    /** Shows the rows of cells, each in a CellRecyclerView. */
    public static class CellRowsAdapter<C> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final TableView mTableView;
        private List<List<C>> rows = new ArrayList<>();

        public CellRowsAdapter(TableView tableView) {
            mTableView = tableView;
        }

        /** Replaces the rows. */
        public void setItems(List<List<C>> newRows) {
            rows = newRows == null ? new ArrayList<>() : newRows;
            notifyDataSetChanged();
        }

        /** The rows shown, after any filter. */
        public List<List<C>> getItems() {
            return rows;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CellRecyclerView row = new CellRecyclerView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, mTableView.rowHeight));
            row.addOnScrollListener(mTableView.horizontalSync);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CellRecyclerView row = (CellRecyclerView) holder.itemView;
            ItemAdapter<C> cells = new ItemAdapter<>(mTableView, ItemAdapter.CELL, position);
            cells.setItems(rows.get(position));
            row.setAdapter(cells);
            mTableView.alignRow(row);
        }
    }
}
