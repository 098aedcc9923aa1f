// Stand-in for the TableView library's table adapter, under the short names that the app calls it
// by: the column header (g), row header (h) and cell (i) lists, the sub-adapters that show them (c_4,
// d, e), the table (j), the data listeners (k), the corner view (f_4) and the corner's size (a_4, b).
package d.b.a.c;

import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

public abstract class a<CH, RH, C> {
    public List<CH> g;
    public List<RH> h;
    public List<List<C>> i;
    public TableView j;
    public TableView.ItemAdapter<CH> c_4;
    public TableView.ItemAdapter<RH> d;
    public TableView.CellRowsAdapter<C> e;
    public List<b_2> k = new ArrayList<>();
    public View f_4;
    /** Width of the row header column. */
    public int a_4;
    /** Height of the column header row. */
    public int b;

    public abstract d.b.a.c.d.g.b_2 onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(d.b.a.c.d.g.b_2 holder, C cellItem, int column, int row);

    public abstract d.b.a.c.d.g.b_2 onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(d.b.a.c.d.g.b_2 holder, CH columnHeaderItem, int column);

    public abstract d.b.a.c.d.g.b_2 onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(d.b.a.c.d.g.b_2 holder, RH rowHeaderItem, int row);

    /** Joins the adapter to its table and makes the sub-adapters. */
    public void setTableView(TableView tableView) {
        j = tableView;
        a_4 = tableView.getRowHeaderWidth();
        b = tableView.getColumnHeaderHeight();
        c_4 = new TableView.ItemAdapter<>(tableView, TableView.ItemAdapter.COLUMN_HEADER, -1);
        d = new TableView.ItemAdapter<>(tableView, TableView.ItemAdapter.ROW_HEADER, -1);
        e = new TableView.CellRowsAdapter<>(tableView);
    }
}
