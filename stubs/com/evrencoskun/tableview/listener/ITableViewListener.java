// Stand-in for the TableView library's listener, under its short member names: a cell tapped (f),
// tapped twice (s) or held (w); a column header tapped (b), tapped twice (h) or held (p); a row
// header tapped (l), tapped twice (q) or held (t).
package com.evrencoskun.tableview.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ITableViewListener {
    void f(RecyclerView.ViewHolder cellView, int column, int row);

    void s(RecyclerView.ViewHolder cellView, int column, int row);

    void w(RecyclerView.ViewHolder cellView, int column, int row);

    void b(RecyclerView.ViewHolder columnHeaderView, int column);

    void h(RecyclerView.ViewHolder columnHeaderView, int column);

    void p(RecyclerView.ViewHolder columnHeaderView, int column);

    void l(RecyclerView.ViewHolder rowHeaderView, int row);

    void q(RecyclerView.ViewHolder rowHeaderView, int row);

    void t(RecyclerView.ViewHolder rowHeaderView, int row);
}
