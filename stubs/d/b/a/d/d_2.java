// Stand-in for the TableView library's filterable item: a() is the text that a filter looks in.
package d.b.a.d;

public interface d_2 {
    String a();
}
