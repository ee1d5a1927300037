/*
 * A recycler cell that shows a BannerBean as a looping banner with a worm indicator. The view
 * holder wires the pager, the indicator and an empty adapter once. getModelView then pushes the
 * bean's items into both, and the holder's attached and detached hooks start and stop auto play as
 * the row enters and leaves the list.
 */
package smo.edian.libs.widget.model.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.banner.widget.core.R;

import banner.adapter.BannerPagerAdapter;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.widget.loopview.indicator.WormIndicatorView;
import smo.edian.libs.widget.loopview.view.LoopViewPager;

public class BannerItemCell extends BaseGodRecyclerItemCell<BannerBean, BannerItemCell.ViewHolder> {

    // 缓存上一次绑定的位置，防止重复绑定
    private int mLastPosition = -1;

    public BannerItemCell() {
        super();
        AppLog.logError(this, "创建BannerItemCell");
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object source, LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        BannerItemCell.ViewHolder viewHolder = new BannerItemCell.ViewHolder(inflater.inflate(
                R.layout.cell_item_banner_view
                , viewGroup, false));
        AppLog.logError(this, "创建BannerItemCell VH");
        return viewHolder;
    }

    @Override
    protected void getModelView(Object source, BannerItemCell.ViewHolder viewHolder,
                                BannerBean bannerBean,
                                int position, View view) {
        // Binding the same position again is skipped while the pager already has these items, so
        // scrolling back does not reset the banner; new items at that position are bound.
        if (mLastPosition == position
                && viewHolder.viewPager.getAdapter() != null
                && viewHolder.viewPager.getAdapter().getDatas() != null
                && viewHolder.viewPager.getAdapter().getDatas().size() > 0
                && viewHolder.viewPager.getAdapter().getDatas().equals(bannerBean.getItemBeans())) return;
        mLastPosition = position;
        // One dot per item, or none when the bean has no item list, with the indicator restarting
        // at page 0.
        viewHolder.indicator.setPagerState(null == bannerBean.getItemBeans()
                ? 0 : bannerBean.getItemBeans().size(), 0);
        // Replaces the adapter's items in place; a null list leaves the pager empty.
        viewHolder.viewPager.setData(bannerBean.getItemBeans());
        AppLog.logError(this, "更新数据:" + bannerBean);
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        private LoopViewPager viewPager;
        private WormIndicatorView indicator;
        public ViewHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.viewPager);
            indicator = itemView.findViewById(R.id.indicator);
            // The side-page effect casts the pager's parent, so this needs the inflated pager to
            // sit inside a ViewGroup.
            viewPager.setMZEffectStatus(true);
            indicator.attachToPager(viewPager);
            // An empty adapter is set now because setData returns early when the pager has none.
            viewPager.setAdapter(new BannerPagerAdapter(null));
        }

        @Override
        public void attached() {
            // 设置 viewPager 延时任务 启动
            viewPager.setAutoPlayStatus(true);
            if (viewPager.getCurrentItem() > -1) viewPager.setCurrentItem(viewPager.getCurrentItem());
            viewPager.requestLayout();
        }

        @Override
        public void detached() {
            // 设置 viewPager 延时任务 终止
            viewPager.setAutoPlayStatus(false);
        }
    }
}
