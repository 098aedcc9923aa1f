// Stand-in for the TableView library's column header layout: it caches the header width of each column.
package com.evrencoskun.tableview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class ColumnHeaderLayoutManager extends LinearLayoutManager {
    public final Map<Integer, Integer> mCachedWidthList = new HashMap<>();

    public ColumnHeaderLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void clearCachedWidths() {
        mCachedWidthList.clear();
    }
}
