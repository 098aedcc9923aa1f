// Stand-in for the TableView library's filterable item: the text that a filter looks in.
package com.evrencoskun.tableview.filter;

public interface IFilterableModel {
    String getFilterableKeyword();
}
