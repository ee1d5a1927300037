/*
 * Binds one TextTabBean to a heading row. It chooses the label text, applies the bean's optional
 * background and text colours, shows or hides the lace image, and sets the row's top margin from
 * the bean.
 */
package vip.tetao.coupons.module.cell.tab;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.tab.TextTabBean;
import vip.tetao.coupons.util.FrescoUtils;

/**
 * Section heading row for a TextTabBean: its title (or name) in the bean's colours, an optional
 * lace image behind it and a top margin in dp.
 */
public class TextTabCell extends BaseGodRecyclerItemCell<TextTabBean, TextTabCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_text_tab_view, parent, false));
    }

    @Override
    protected void getModelView(Object host, ViewHolder holder, TextTabBean bean, int position, View item) {
        // Title wins when present, and an empty title falls back to name; for example, title ""
        // with name "Hot" shows "Hot".
        holder.title.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getName() : bean.getTitle());
        // Only "#" colour strings are parsed; anything else keeps the layout's colours.
        if (!TextUtils.isEmpty(bean.getBackground()) && bean.getBackground().startsWith("#")) {
            holder.itemView.setBackgroundColor(Color.parseColor(bean.getBackground()));
        }
        if (!TextUtils.isEmpty(bean.getColor()) && bean.getColor().startsWith("#")) {
            holder.title.setTextColor(Color.parseColor(bean.getColor()));
        }
        // Lace is hidden when empty and loaded through FrescoUtils otherwise. Visibility is set
        // both ways so recycled rows match their current bean.
        if (TextUtils.isEmpty(bean.getLace())) {
            holder.lace.setVisibility(View.GONE);
        } else {
            holder.lace.setVisibility(View.VISIBLE);
            FrescoUtils.load(holder.lace, bean.getLace());
        }
        // The margin is applied only when the parent gives margin-aware layout params; otherwise
        // the bean's margin has no effect.
        if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Set on every bind and converted from dp, so a margin of 0 clears one left by a
            // previous bean.
            params.topMargin = SystemUtils.dpToPx(holder.itemView.getContext(), bean.getMargin());
            holder.itemView.setLayoutParams(params);
        }
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        private TextView title;
        private SimpleDraweeView lace;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            lace = itemView.findViewById(R.id.lace);
        }
    }
}
