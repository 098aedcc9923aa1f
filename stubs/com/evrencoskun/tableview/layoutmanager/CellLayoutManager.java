// Stand-in for the TableView library's cell layout: it caches the widest cell of each column.
package com.evrencoskun.tableview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class CellLayoutManager extends LinearLayoutManager {
    public final Map<Integer, Integer> mCachedWidthList = new HashMap<>();

    public CellLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void clearCachedWidths() {
        mCachedWidthList.clear();
    }
}
