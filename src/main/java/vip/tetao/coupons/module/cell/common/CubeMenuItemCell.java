/*
 * Binds a CubeMenuBean to three fixed tiles, each with a title, a description, an icon and an
 * R.id.url tag. The bean can also set the row's background color. Each valid tile's title is drawn
 * with a horizontal two-color gradient, and each tile uses its own color pair. The ViewHolder
 * gives all three tiles ActionHandler's shared click listener, and getModelView fills in each tile
 * only when its menu is present and valid.
 */
package vip.tetao.coupons.module.cell.common;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter.CellViewHolder;

import vip.tetao.coupons.R;
import vip.tetao.coupons.util.FrescoUtils;
import vip.tetao.coupons.module.bean.common.CubeMenuBean;

public class CubeMenuItemCell extends BaseGodRecyclerItemCell<
        CubeMenuBean, CubeMenuItemCell.ViewHolder> {
    @Override
    public CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater,
                                             ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_cube_menu_view, null));
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, CubeMenuBean
            item, int position, View target) {
        // Only strings starting with "#" reach Color.parseColor. Any other value leaves the
        // background as it was. A "#" string that is not a valid color makes parseColor throw
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(item.getColor()) && item.getColor().startsWith("#")) {
            holder.itemView.setBackgroundColor(Color.parseColor(item.getColor()));
        }
        // When menu1 is null or invalid, none of tile 1's views are touched on this bind.
        if (item.getMenu1() != null && item.getMenu1().isValid()) {
            holder.title_1.setText(item.getMenu1().getTitle());
            // The gradient runs in pixels from (0,0) to (80,14). CLAMP extends the end colors past
            // that box, so any part of a title wider than 80 px takes the second color. A new
            // shader is built on every bind.
            holder.title_1.getPaint().setShader(new LinearGradient(0f, 0f, 80f, 14f,
                    Color.parseColor("#ECA168"), Color.parseColor("#FF7A7A"), Shader.TileMode
                    .CLAMP));
            holder.desc_1.setText(item.getMenu1().getDesc());
            // An empty icon skips the load, so the image already in the view stays.
            if (!TextUtils.isEmpty(item.getMenu1().getIcon())) {
                FrescoUtils.load(holder.icon_1, item.getMenu1().getIcon());
            }
            holder.view_1.setTag(R.id.url, item.getMenu1().getUrl());
        }

        // Tile 2 follows tile 1's steps with its own gradient colors.
        if (item.getMenu2() != null && item.getMenu2().isValid()) {
            holder.title_2.setText(item.getMenu2().getTitle());
            holder.title_2.getPaint().setShader(new LinearGradient(0f, 0f, 80f, 14f,
                    Color.parseColor("#9C27B0"), Color.parseColor("#673AB7"), Shader.TileMode
                    .CLAMP));
            holder.desc_2.setText(item.getMenu2().getDesc());
            if (!TextUtils.isEmpty(item.getMenu2().getIcon())) {
                FrescoUtils.load(holder.icon_2, item.getMenu2().getIcon());
            }
            holder.view_2.setTag(R.id.url, item.getMenu2().getUrl());
        }
        // Tile 3 follows the same steps again with a third color pair.
        if (item.getMenu3() != null && item.getMenu3().isValid()) {
            holder.title_3.setText(item.getMenu3().getTitle());
            holder.title_3.getPaint().setShader(new LinearGradient(0f, 0f, 80f, 14f,
                    Color.parseColor("#D40020"), Color.parseColor("#F90017"), Shader.TileMode
                    .CLAMP));
            holder.desc_3.setText(item.getMenu3().getDesc());
            if (!TextUtils.isEmpty(item.getMenu3().getIcon())) {
                FrescoUtils.load(holder.icon_3, item.getMenu3().getIcon());
            }
            holder.view_3.setTag(R.id.url, item.getMenu3().getUrl());
        }
    }

    /**
     * Caches the three tiles' title, description, icon and container views, so they are looked up
     * once per holder.
     */
    public static class ViewHolder extends CellViewHolder {

        TextView title_1;
        TextView desc_1;
        SimpleDraweeView icon_1;
        View view_1;
        TextView title_2;
        TextView desc_2;
        SimpleDraweeView icon_2;
        View view_2;
        TextView title_3;
        TextView desc_3;
        SimpleDraweeView icon_3;
        View view_3;

        public ViewHolder(View itemView) {
            super(itemView);
            title_1 = itemView.findViewById(R.id.title_1);
            desc_1 = itemView.findViewById(R.id.desc_1);
            icon_1 = itemView.findViewById(R.id.icon_1);
            view_1 = itemView.findViewById(R.id.view_1);
            title_2 = itemView.findViewById(R.id.title_2);
            desc_2 = itemView.findViewById(R.id.desc_2);
            icon_2 = itemView.findViewById(R.id.icon_2);
            view_2 = itemView.findViewById(R.id.view_2);
            title_3 = itemView.findViewById(R.id.title_3);
            desc_3 = itemView.findViewById(R.id.desc_3);
            icon_3 = itemView.findViewById(R.id.icon_3);
            view_3 = itemView.findViewById(R.id.view_3);
            // Only the tile containers get the listener, and each one reads its own R.id.url tag.
            view_1.setOnClickListener(ActionHandler.getInstance().getClickListener());
            view_2.setOnClickListener(ActionHandler.getInstance().getClickListener());
            view_3.setOnClickListener(ActionHandler.getInstance().getClickListener());
        }
    }

}
