// Stand-in for the TableView library's data-set listener: told the new cells (a) and row headers (b).
package d.b.a.c;

import java.util.List;

public interface b_2 {
    void a(List<?> cellItems);

    void b(List<?> rowHeaderItems);
}
