/*
 * Binds a CommonToolBean to one row that holds an optional title bar, up to four menu slots and
 * the dividers between them. onCreateViewHolder inflates the layout, and the ViewHolder looks up
 * every child once and attaches ActionHandler's shared click listener to the four slots and the
 * "more" label. getModelView hands all binding to the static updateToolMenu. On every bind that
 * method sets the visibility and url tag of all four slots, so slots this item does not fill are
 * blanked and their tags cleared.
 */
package vip.tetao.coupons.module.cell.common;

import android.net.Uri;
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
import vip.tetao.coupons.module.bean.common.CommonToolBean;
import vip.tetao.coupons.module.bean.common.MenuBean;

public class CommonToolCell extends BaseGodRecyclerItemCell<CommonToolBean,
        CommonToolCell.ViewHolder> {

    @Override
    public CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the layout's own layout params
        // without adding the view, since the RecyclerView attaches the view itself.
        return new ViewHolder(inflater.inflate(R.layout.cell_common_tool_view, parent, false));
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, CommonToolBean item, int position, View target) {
        updateToolMenu(holder, item);
    }

    /**
     * This method is public and static, so any holder of this class can be bound without going
     * through the cell. It returns without touching the views when the holder or the data is null.
     * getMenus() must not be null, because its size is read before anything else.
     */
    public static void updateToolMenu(ViewHolder holder, CommonToolBean data) {
        if (holder == null || data == null) {
            return;
        }
        // This count drives both the dividers and the slots. Only indices 0 to 3 are ever read, so
        // any menus past the fourth are ignored.
        int menu = data.getMenus().size();
        // Divider k shows only when a menu follows it. With three menus, menu > 1 and menu > 2
        // hold, so line_1 and line_2 show and line_3 is gone. With one menu, no divider shows.
        if (data.isLine()) {
            holder.line_1.setVisibility(menu > 1 ? View.VISIBLE : View.GONE);
            holder.line_2.setVisibility(menu > 2 ? View.VISIBLE : View.GONE);
            holder.line_3.setVisibility(menu > 3 ? View.VISIBLE : View.GONE);
        } else {
            holder.line_1.setVisibility(View.GONE);
            holder.line_2.setVisibility(View.GONE);
            holder.line_3.setVisibility(View.GONE);
        }
        if (data.isShowTitle()) {
            holder.title_view.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            // getTitle() must be non-null whenever isShowTitle() is true, because it is
            // dereferenced here and again below.
            holder.title.setText(data.getTitle().getTitle());
            if (data.isShowMore()) {
                holder.more.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                // An empty description falls back to a fixed default label.
                holder.more.setText(TextUtils.isEmpty(data.getTitle().getDesc()) ? "更多" :
                        data.getTitle().getDesc());
                // The url goes on the label's R.id.url tag. The hidden branch below sets this tag
                // to null, so a recycled label keeps no earlier url.
                holder.more.setTag(R.id.url, data.getTitle().getUrl());
            } else {
                holder.more.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);
                holder.more.setTag(R.id.url, null);
            }
        } else {
            holder.line.setVisibility(View.GONE);
            holder.title_view.setVisibility(View.GONE);
        }
        // Slot 1 is filled only when index 0 exists, is non-null and passes isValid. Slots 2 to 4
        // below repeat this pattern for indices 1 to 3.
        if (menu > 0) {
            MenuBean menuBean = data.getMenus().get(0);
            if (menuBean != null && menuBean.isValid()) {
                holder.view_1.setVisibility(View.VISIBLE);
                holder.view_1.setTag(R.id.url, menuBean.getUrl());
                // An empty icon clears the image the recycled view showed.
                holder.icon_1.setImageURI(TextUtils.isEmpty(menuBean.getIcon()) ? null : Uri.parse(menuBean.getIcon()));
                // The concatenation always passes a String to setText, even when the title is
                // null.
                holder.name_1.setText(menuBean.getTitle() + "");
            } else {
                // INVISIBLE, unlike GONE, keeps the slot's space. If menu 0 is invalid and menu 1
                // is valid, view_2 still sits in the second position rather than sliding left.
                holder.view_1.setVisibility(View.INVISIBLE);
                holder.view_1.setTag(R.id.url, null);
            }
        } else {
            holder.view_1.setVisibility(View.INVISIBLE);
            holder.view_1.setTag(R.id.url, null);
        }
        if (menu > 1) {
            MenuBean menuBean = data.getMenus().get(1);
            if (menuBean != null && menuBean.isValid()) {
                holder.view_2.setVisibility(View.VISIBLE);
                holder.view_2.setTag(R.id.url, menuBean.getUrl());
                holder.icon_2.setImageURI(TextUtils.isEmpty(menuBean.getIcon()) ? null : Uri.parse(menuBean.getIcon()));
                holder.name_2.setText(menuBean.getTitle() + "");
            } else {
                holder.view_2.setVisibility(View.INVISIBLE);
                holder.view_2.setTag(R.id.url, null);
            }
        } else {
            holder.view_2.setVisibility(View.INVISIBLE);
            holder.view_2.setTag(R.id.url, null);
        }
        if (menu > 2) {
            MenuBean menuBean = data.getMenus().get(2);
            if (menuBean != null && menuBean.isValid()) {
                holder.view_3.setVisibility(View.VISIBLE);
                holder.view_3.setTag(R.id.url, menuBean.getUrl());
                holder.icon_3.setImageURI(TextUtils.isEmpty(menuBean.getIcon()) ? null : Uri.parse(menuBean.getIcon()));
                holder.name_3.setText(menuBean.getTitle() + "");
            } else {
                holder.view_3.setVisibility(View.INVISIBLE);
                holder.view_3.setTag(R.id.url, null);
            }
        } else {
            holder.view_3.setVisibility(View.INVISIBLE);
            holder.view_3.setTag(R.id.url, null);
        }
        if (menu > 3) {
            MenuBean menuBean = data.getMenus().get(3);
            if (menuBean != null && menuBean.isValid()) {
                holder.view_4.setVisibility(View.VISIBLE);
                holder.view_4.setTag(R.id.url, menuBean.getUrl());
                holder.icon_4.setImageURI(TextUtils.isEmpty(menuBean.getIcon()) ? null : Uri.parse(menuBean.getIcon()));
                holder.name_4.setText(menuBean.getTitle() + "");
            } else {
                holder.view_4.setVisibility(View.INVISIBLE);
                holder.view_4.setTag(R.id.url, null);
            }
        } else {
            holder.view_4.setVisibility(View.INVISIBLE);
            holder.view_4.setTag(R.id.url, null);
        }
    }

    /**
     * Holds direct references to every child view, so binding never searches the hierarchy again.
     */
    public static class ViewHolder extends CellViewHolder {

        View line;

        TextView title;
        TextView more;
        View arrow;
        View title_view;

        View view_1;
        View view_2;
        View view_3;
        View view_4;
        SimpleDraweeView icon_1;
        SimpleDraweeView icon_2;
        SimpleDraweeView icon_3;
        SimpleDraweeView icon_4;

        TextView name_1;
        TextView name_2;
        TextView name_3;
        TextView name_4;

        View line_1;
        View line_2;
        View line_3;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            line_1 = itemView.findViewById(R.id.line1);
            line_2 = itemView.findViewById(R.id.line2);
            line_3 = itemView.findViewById(R.id.line3);
            title_view = itemView.findViewById(R.id.title_view);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            arrow = itemView.findViewById(R.id.more_arrow);
            view_1 = itemView.findViewById(R.id.menu_1);
            view_2 = itemView.findViewById(R.id.menu_2);
            view_3 = itemView.findViewById(R.id.menu_3);
            view_4 = itemView.findViewById(R.id.menu_4);
            icon_1 = itemView.findViewById(R.id.menu_icon_1);
            icon_2 = itemView.findViewById(R.id.menu_icon_2);
            icon_3 = itemView.findViewById(R.id.menu_icon_3);
            icon_4 = itemView.findViewById(R.id.menu_icon_4);
            name_1 = itemView.findViewById(R.id.menu_title_1);
            name_2 = itemView.findViewById(R.id.menu_title_2);
            name_3 = itemView.findViewById(R.id.menu_title_3);
            name_4 = itemView.findViewById(R.id.menu_title_4);
            // All four slots and the "more" label share the listener returned by ActionHandler.
            // Each view differs only by the R.id.url tag that updateToolMenu sets on it.
            view_1.setOnClickListener(ActionHandler.getInstance().getClickListener());
            view_2.setOnClickListener(ActionHandler.getInstance().getClickListener());
            view_3.setOnClickListener(ActionHandler.getInstance().getClickListener());
            view_4.setOnClickListener(ActionHandler.getInstance().getClickListener());
            more.setOnClickListener(ActionHandler.getInstance().getClickListener());
        }
    }
}
