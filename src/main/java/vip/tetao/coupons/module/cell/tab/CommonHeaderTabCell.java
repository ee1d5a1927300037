/*
 * Supplies a caller-built header view to the list. The same holder given to the constructor is
 * returned on each create call. Binding does nothing, so the bean's data never reaches the view.
 */
package vip.tetao.coupons.module.cell.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.module.bean.tab.CommonHeaderTabBean;

/**
 * Header cell for a named (tab) header. Like CommonHeaderCell it hands back the one holder given
 * to it, or a blank TextView holder.
 */
public class CommonHeaderTabCell extends BaseGodRecyclerItemCell<CommonHeaderTabBean, CellAdapter.CellViewHolder> {

    private CellAdapter.CellViewHolder mViewHolder;

    public CommonHeaderTabCell(CellAdapter.CellViewHolder viewHolder) {
        this.mViewHolder = viewHolder;
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        // With no holder given, an empty TextView is used so the adapter still receives a non-null
        // holder.
        if (mViewHolder == null) {
            return new CellAdapter.CellViewHolder(new TextView(inflater.getContext())) {
            };
        }
        return mViewHolder;
    }

    @Override
    protected void getModelView(Object context, CellAdapter.CellViewHolder holder, CommonHeaderTabBean data, int position, View convertView) {
    }
}
