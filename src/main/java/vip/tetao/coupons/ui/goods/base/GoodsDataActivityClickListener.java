/*
 * Handles taps on a goods list activity's sort menu, which exists twice: in the list
 * (listOrderHolder) and as the top copy (topOrderHolder). The grid-mode button flips the grid
 * setting and redraws both copies. Any other tap is turned into a sort code by the top holder. A
 * new code is pushed to both holders and stored on the activity, then the list is moved so the
 * first GoodsOrderBean row is at the top, and the activity reloads.
 */
package vip.tetao.coupons.ui.goods.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.Serializable;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.user.SettingsManager;
import vip.tetao.coupons.module.bean.goods.GoodsOrderBean;

class GoodsDataActivityClickListener implements View.OnClickListener {
    final GoodsDataViewActivity activity;
    GoodsDataActivityClickListener(GoodsDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.grid_mode) {
            if(activity.listOrderHolder != null && activity.topOrderHolder != null) {

                // The new value is the opposite of the current config value, and it is saved
                // through SettingsManager only after both icons are redrawn.
                boolean isGrid = !App.get().getSystemConfig().isGrid();
                activity.listOrderHolder.setGridMode(isGrid);
                activity.topOrderHolder.setGridMode(isGrid);
                SettingsManager.getInstance().setGridMode(isGrid);
            }
        } else {
            if(activity.listOrderHolder == null || activity.topOrderHolder == null) {
                return;
            }
            int status = activity.topOrderHolder.getSortType(v);
            // getSortType gives -1 for views it does not map, and a tap that repeats the active
            // code is ignored. Price and commission still toggle: with price at 1, its icon tag is
            // "up", so the next price tap yields 2 and passes.
            if(status < 0 || (status == activity.orderStatus)) {
                return;
            }
            activity.listOrderHolder.setSortOrder(status);
            activity.topOrderHolder.setSortOrder(status);
            activity.orderStatus = status;
            int itemCount = activity.refreshHelper.getAdapter().getItemCount();
            // The top copy is hidden and the decoration's tracked positions are cleared, because
            // the list is about to jump without scroll steps.
            activity.topOrderView.setVisibility(View.GONE);
            activity.itemDecoration.reset();

            //将排序view滑动到顶部
            for (int i = 0; i < itemCount; i ++) {
                Serializable item = activity.refreshHelper.getAdapter().getItem(i);
                // The first GoodsOrderBean in adapter order is taken as the menu row. If there is
                // none, the list is not moved.
                if (item == null || !(item instanceof GoodsOrderBean)) {
                    continue;
                }
                activity.refreshHelper.getRecyclerView().scrollToPosition(i);
                //可以滑动才滑动
                if (activity.orderTopMargin > 0) {
                    RecyclerView.LayoutManager layoutManager = activity.refreshHelper.getRecyclerView().getLayoutManager();
                    if(layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                        llm.scrollToPositionWithOffset(i, activity.orderTopMargin);
                    }
                }
                break;
            }
            // Runs after orderStatus is updated, so the reload sees the new sort code.
            activity.reLoadRefresh();
        }
    }
}
