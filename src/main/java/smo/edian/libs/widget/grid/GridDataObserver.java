/*
 * Rebuilds every child view of the grid whenever the adapter reports a data change.
 */
package smo.edian.libs.widget.grid;

import android.database.DataSetObserver;

/**
 * 数据集变化更新view。
 */
class GridDataObserver extends DataSetObserver {

    final GridLayout grid;

    GridDataObserver(GridLayout grid) {
        this.grid = grid;
    }

    @Override
    public void onChanged() {
        grid.populateViews();
    }
}
