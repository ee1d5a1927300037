/*
 * Placeholder cell for BaseBean items that builds a blank View and binds nothing. The holder's
 * context comes from the parent, else from the inflater, else from AppContext. The most recently
 * created holder is kept in a field until exit clears it.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.recycler.CellAdapter;

/**
 * 空的 Cell
 */

public class NullRecyclerItemCell extends BaseGodRecyclerItemCell<BaseBean, NullRecyclerItemCell.ViewHolder> {

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds only the last holder created; each onCreateViewHolder call replaces it.
     */
    private ViewHolder mViewHolder = null;

    @Override
    public void exit() {
        // Dropping the reference lets the blank view and its context be released after exit.
        mViewHolder = null;
        super.exit();
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object source, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The checks run in this order, so a holder is built even when both parent and inflater
        // are null.
        if (parent != null) {
            mViewHolder = new ViewHolder(new View(parent.getContext()));
        } else if (inflater != null) {
            mViewHolder = new ViewHolder(new View(inflater.getContext()));
        } else {
            mViewHolder = new ViewHolder(new View(AppContext.getContext()));
        }

        return mViewHolder;
    }

    @Override
    protected void getModelView(Object source, final ViewHolder viewHolder, final BaseBean model, int position, View itemView) {

    }
}
