/*
 * Supplies a header row. When built with a ViewHolder, it hands back that same holder on every
 * create call; otherwise it makes a blank TextView holder. Binding does nothing, so the header
 * shows whatever the caller put in the holder.
 */
package vip.tetao.coupons.module.cell.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.module.bean.common.CommonHeaderBean;

public class CommonHeaderCell extends BaseGodRecyclerItemCell<CommonHeaderBean, CellAdapter.CellViewHolder> {


    private CellAdapter.CellViewHolder mViewHolder;

    public CommonHeaderCell(CellAdapter.CellViewHolder viewHolder) {
        this.mViewHolder = viewHolder;
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        // With no holder given, an empty anonymous CellViewHolder around a new TextView serves as
        // a placeholder.
        if (mViewHolder == null) {
            return new CellAdapter.CellViewHolder(new TextView(inflater.getContext())) {
            };
        } else {
            return mViewHolder;
        }
    }

    @Override
    protected void getModelView(Object context, CellAdapter.CellViewHolder holder, CommonHeaderBean data, int position, View convertView) {

    }


}
