/*
 * Builds a menu grid row in code: a white FullGridView with a thin bottom margin, backed by a
 * ListAdapter with a single MenuListItemView cell. Binding picks the column count, applies an
 * optional item scale and replaces the adapter's items with the bean's sub-menus.
 */
package vip.tetao.coupons.module.cell.common;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.list.ListAdapter;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.stats.ActivityStack;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.FullGridView;
import vip.tetao.coupons.module.bean.common.MenuBean;
import vip.tetao.coupons.module.bean.common.MenuGirdBean;
import vip.tetao.coupons.module.cell.common.list.MenuListItemView;

public class MenuGridItemCell extends BaseGodRecyclerItemCell<MenuGirdBean, MenuGridItemCell.ViewHolder> {


    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object ui, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The resolved activity supplies the grid's context, the dp conversion context and the
        // holder's adapter.
        final Activity activity = getUI(ui);

        final FullGridView gridView = new FullGridView(activity);
        gridView.setBackgroundColor(Color.WHITE);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // 0.6dp is converted to pixels for the device and used as a thin gap below the grid.
        params.bottomMargin = SystemUtils.dpToPx(activity.getApplicationContext(), 0.6f);
        gridView.setLayoutParams(params);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The clicked item is looked up through the grid adapter's getItem, and any
                    // exception inside the handler is caught and dropped.
                    MenuBean menu = (MenuBean) gridView.getAdapter().getItem(position);
                    if (menu != null) {
                        if (!TextUtils.isEmpty(menu.getUrl())) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return new ViewHolder(gridView, activity);
    }

    @Override
    protected void getModelView(final Object ui, final ViewHolder hold, final MenuGirdBean bean, final int position, final View itemView) {
        // A null or invalid bean, or one with no sub-menus, returns early and leaves the previous
        // contents of the grid in place.
        if (bean == null || !bean.isValid() || bean.getSubs() == null)
            return;
        int col = bean.getColumns();
        int size = bean.getSubs().size();
        // An explicit column count wins. Otherwise 5 is tried before 4 and then 3, e.g. 20 items
        // give 5, 8 give 4 and 9 give 3. A size like 7 matches none and keeps the grid's current
        // column count.
        if (col > 0) {
            hold.gridView.setNumColumns(col);
        } else {
            if (size % 5 == 0) {
                hold.gridView.setNumColumns(5);
            } else if (size % 4 == 0) {
                hold.gridView.setNumColumns(4);
            } else if (size % 3 == 0) {
                hold.gridView.setNumColumns(3);
            }
        }

        // The scale is applied only when both width and height are positive.
        if (bean.getWidth() > 0 && bean.getHeight() > 0) {
            AppLog.logError(this, "" + bean);
            hold.setScale(bean.getWidth(), bean.getHeight());
        }

        ListAdapter adapter = (ListAdapter) hold.gridView.getAdapter();
        // The adapter's item list is cleared and refilled in place for every bind.
        adapter.getItems().clear();
        adapter.getItems().addAll(bean.getSubs());
        adapter.notifyDataSetChanged();
    }

    /**
     * One MenuListItemView instance serves every item of the grid, so setScale affects all items
     * at once.
     */
    public static class ViewHolder extends CellAdapter.CellViewHolder {
        FullGridView gridView;
        MenuListItemView menu;

        public ViewHolder(FullGridView view, Activity ui) {
            super(view);
            this.gridView = view;

            ListAdapter adapter = new ListAdapter(ui, null);
            menu = new MenuListItemView(ui, R.layout.item_grid_menu_list_item_view);
            adapter.addCell(menu);
            gridView.setAdapter(adapter);
        }

        public void setScale(int width, int height) {
            if (menu == null) return;
            // Width and height arrive in dp and are converted to pixels before reaching the item
            // view.
            menu.setScale(SystemUtils.dpToPx(gridView.getContext(), width),SystemUtils.dpToPx(gridView.getContext(), height));
        }
    }

    /**
     * Resolves ui to an Activity: itself, a Fragment's host activity, or the top of ActivityStack;
     * null stays null.
     */
    private Activity getUI(Object ui) {
        if (ui == null)
            return null;
        if (ui instanceof Activity) {
            return (Activity) ui;
        }
        if (ui instanceof Fragment) {
            return ((Fragment) ui).getActivity();
        }
        return ActivityStack.getInstance().getTopActivity();
    }
}
