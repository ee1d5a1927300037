/*
 * Handles taps on a goods list fragment's sort menu, which has an in-list copy and a top copy. The
 * grid-mode button inverts the grid setting for both copies and saves it. Other taps become a sort
 * code through the top holder's getSortType. A new code updates both holders and
 * fragment.orderStatus, scrolls the list to the first GoodsOrderBean row, and reloads the
 * fragment.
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

class GoodsDataFragmentClickListener implements View.OnClickListener {
    final GoodsDataViewFragment fragment;
    GoodsDataFragmentClickListener(GoodsDataViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.grid_mode) {
            if(fragment.listOrderHolder != null && fragment.topOrderHolder != null) {

                // The value is the opposite of the current config value, and SettingsManager
                // stores it after both icons change.
                boolean isGrid = !App.get().getSystemConfig().isGrid();
                fragment.listOrderHolder.setGridMode(isGrid);
                fragment.topOrderHolder.setGridMode(isGrid);
                SettingsManager.getInstance().setGridMode(isGrid);
            }
        } else {
            if(fragment.listOrderHolder == null || fragment.topOrderHolder == null) {
                return;
            }
            int status = fragment.topOrderHolder.getSortType(v);
            // A negative code means the tapped view is not a sort tab. An unchanged code stops
            // here without a reload. Price and commission taps alternate between two codes, so
            // they are rarely equal to the current one.
            if(status < 0 || (status == fragment.orderStatus)) {
                return;
            }
            fragment.listOrderHolder.setSortOrder(status);
            fragment.topOrderHolder.setSortOrder(status);
            fragment.orderStatus = status;
            int itemCount = fragment.refreshHelper.getAdapter().getItemCount();
            // The top copy is hidden and the decoration reset before the jump, since
            // scrollToPosition gives the scroll listener no step-by-step dy.
            fragment.topOrderView.setVisibility(View.GONE);
            fragment.itemDecoration.reset();

            //将排序view滑动到顶部
            for (int i = 0; i < itemCount; i ++) {
                Serializable item = fragment.refreshHelper.getAdapter().getItem(i);
                // Only the first GoodsOrderBean position is used. With none in the adapter, the
                // list stays where it is.
                if (item == null || !(item instanceof GoodsOrderBean)) {
                    continue;
                }
                fragment.refreshHelper.getRecyclerView().scrollToPosition(i);
                //可以滑动才滑动
                if (fragment.orderTopMargin > 0) {
                    RecyclerView.LayoutManager layoutManager = fragment.refreshHelper.getRecyclerView().getLayoutManager();
                    if(layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                        llm.scrollToPositionWithOffset(i, fragment.orderTopMargin);
                    }
                }
                break;
            }
            // Called last, after the new sort code is stored on the fragment.
            fragment.reloadRefresh();
        }
    }
}
