// Stand-in for the TableView library's sortable column header holder: y is told the sort state.
package d.b.a.c.d.g;

import android.view.View;

public class a extends b_2 {
    public a(View itemView) {
        super(itemView);
    }

    public void y(d.b.a.i.c_2 sortState) {
    }
}
