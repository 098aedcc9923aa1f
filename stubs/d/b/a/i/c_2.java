// Stand-in for the TableView library's sort state.
package d.b.a.i;

public enum c_2 {
    ASCENDING, DESCENDING, UNSORTED
}
