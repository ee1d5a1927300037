/*
 * Shows one "more" row. Its title comes from the bean, and its link is stored as a tag under
 * R.id.url on a row whose click listener comes from ActionHandler's shared listener.
 */
package vip.tetao.coupons.module.cell.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.action.click.ActionHandler;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.MoreBean;

public class MoreCell extends BaseGodRecyclerItemCell<MoreBean, MoreCell.ViewHolder> {


    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object ui, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_item_more_view, parent, false));
    }

    @Override
    protected void getModelView(final Object ui, final ViewHolder hold, final MoreBean bean, final int position, final View itemView) {
        // Only the tag changes per bind, while the click listener is set once in the holder, so a
        // reused row opens the link of its current bean.
        hold.itemView.setTag(R.id.url, bean.getUrl());
        // The empty-string prefix turns a null title into the text "null" instead of throwing.
        hold.title.setText("" + bean.getTitle());
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(ActionHandler.getInstance().getClickListener());
        }
    }

}
