/*
 * Shows a list of banner items in a looping, auto-playing ViewPager with a worm-style page
 * indicator, as one row of a recycler list. Each ViewHolder builds its pager, page transformer,
 * indicator link and image adapter once; binding only pushes the items. The attach and detach
 * callbacks start and stop autoplay, so a banner off screen stops paging. The cell remembers the
 * last bound position so that it can skip reloading unchanged data.
 */
package vip.tetao.coupons.module.cell.common;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import banner.adapter.BannerPagerAdapter;

import com.nineoldandroids.view.ViewHelper;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.widget.loopview.indicator.WormIndicatorView;
import smo.edian.libs.widget.loopview.view.LoopViewPager;

import vip.tetao.coupons.R;

public class BannerItemCell extends BaseGodRecyclerItemCell<BannerBean, BannerItemCell.ViewHolder> {

    /**
     * Shared by every holder this cell binds; -1 means nothing has been bound yet, so the first
     * bind always loads.
     */
    private int mLastPosition = -1;


    public BannerItemCell() {
        AppLog.logError(this, "创建BannerItemCell1");
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        return new ViewHolder(inflater.inflate(R.layout.cell_banner_view, parent, false));
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, BannerBean data, int position, View convertView) {
        // Skipping the rebind keeps the pager's current page and autoplay running when the same
        // position is bound again with the items it shows. An empty or missing adapter, or other
        // items, force a reload.
        if(mLastPosition != position || holder.viewPager.getAdapter() == null || holder.viewPager.getAdapter().getDatas() == null || holder.viewPager.getAdapter().getDatas().size() <= 0 || !holder.viewPager.getAdapter().getDatas().equals(data.getItemBeans())) {
            mLastPosition = position;
            // The indicator is reset to the new page count, with page 0 selected, before the pager
            // data changes; a null item list gives a count of 0.
            holder.indicator.setPagerState(data.getItemBeans() == null ? 0 : data.getItemBeans().size(), 0);
            holder.viewPager.setData(data.getItemBeans());
        }
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {

        private LoopViewPager viewPager;
        private WormIndicatorView indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            this.viewPager = itemView.findViewById(R.id.viewPager);
            this.indicator = itemView.findViewById(R.id.indicator);
            viewPager.setMZEffectStatus(true);
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Every page is drawn at 99% height whatever its offset, because the position
                    // argument is ignored.
                    ViewHelper.setScaleY(page, 0.99f);
                }
            });
            indicator.attachToPager(viewPager);
            viewPager.setAdapter(new BannerPagerAdapter(null) {
                @Override
                public BannerPagerAdapter.FrescoHolder onCreateViewHolder(ViewGroup parent, String type) {
                    View view = getLayoutInflater().inflate(R.layout.item_banner_image, parent, false);
                    return new BannerPagerAdapter.FrescoHolder(view);
                }
            });
        }


        @Override
        public void attached() {
            viewPager.setAutoPlayStatus(true);
            // Only when the index is not negative, the current item is set to itself on reattach,
            // and requestLayout then lays the pager out again on its existing page.
            if(viewPager.getCurrentItem() > -1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem());
            }
            viewPager.requestLayout();
        }

        @Override
        public void detached() {
            viewPager.setAutoPlayStatus(false);
        }
    }
}
