/*
 * Renders a recommendation block made of a title bar with an optional icon and a "more" link, a
 * scroll indicator, and an inner RecyclerView of goods. When the bean already carries goods,
 * binding fills the inner list at once. When it carries only a path, binding queries items from
 * the API on an io thread and stores them in the bean under a fresh id. It then refills the views
 * directly, or asks the parent list to rebind the row, and on failure it removes the row from the
 * parent CellAdapter. The bean id is kept as a tag on the inner RecyclerView so that rebinding the
 * same bean skips the refill, and the holder switches between a horizontal row and a two-column
 * grid by item count.
 */
package vip.tetao.coupons.module.cell.common;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.stats.ActivityStack;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.net.api.ApiService;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.view.CommonIndicatorView;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRecommendBean;
import vip.tetao.coupons.module.cell.goods.GoodsRecommendGridItemCell;

public class GoodsRecommendItemCell extends BaseGodRecyclerItemCell<GoodsRecommendBean, GoodsRecommendItemCell.ViewHolder> {


    private static void loadContentView(final Object ui, final ViewHolder hold, final GoodsRecommendBean bean, final int position, final View itemView) {
        final ArrayList<GoodsBean> goodsBeans = bean.getGoods();
        // A null or empty goods list hides the title bar and indicator and leaves the inner list's
        // contents untouched.
        if (goodsBeans == null || bean.getGoods().size() < 1) {
            hold.title_view.setVisibility(View.GONE);
            hold.indicator.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(bean.getTitle())) {
            hold.title_view.setVisibility(View.GONE);
        } else {
            hold.title_view.setVisibility(View.VISIBLE);
            hold.title.setText("" + bean.getTitle());
            if (!TextUtils.isEmpty(bean.getIcon())) {
                hold.icon.setImageURI(Uri.parse(bean.getIcon()));
                hold.icon.setVisibility(View.VISIBLE);
            } else {
                hold.icon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getMore())) {
                hold.more.setVisibility(View.VISIBLE);
                // The link goes under R.id.url on the view whose click listener comes from
                // ActionHandler, so each bind swaps only the tag, not the listener.
                hold.more.setTag(R.id.url, bean.getMore());
            } else {
                hold.more.setVisibility(View.GONE);
            }
        }

        hold.indicator.setVisibility(bean.isIndicator() ? View.VISIBLE : View.GONE);


        // Only refill the inner list when the bound bean id has changed
        if (!("" + bean.getId()).equals(hold.recyclerView.getTag(R.id.data))) {
            AppLog.logDebug("loadContentView", "" + bean);
            // The id is stored as a string to match the comparison above, e.g. id 42 is stored as
            // "42". It is set before the refill so any later bind of the same id skips this block.
            hold.recyclerView.setTag(R.id.data, "" + bean.getId());
            CellAdapter adapter = (CellAdapter) hold.recyclerView.getAdapter();
            if (bean.getGoods() != null && bean.getGoods().size() > 0) {
                // Fewer than 9 goods give one horizontal row and 9 or more give the two-column
                // grid, e.g. 8 goods use the linear manager and 9 use the grid.
                hold.setSingleLine(bean.getGoods().size() < 9);
                // The adapter's own bean list is cleared and refilled in place, and the
                // notifyDataSetChanged call below redraws it.
                adapter.getBeans().clear();
                adapter.getBeans().addAll(bean.getGoods());
            } else {
                hold.setSingleLine(true);
                adapter.getBeans().clear();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private int mLastPosition = -666;

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object ui, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_goods_recommend_view, parent, false), getUI(ui));
    }

    /**
     * Resolves the ui object to an Activity: the Activity itself, a Fragment's host activity, or
     * otherwise the top of ActivityStack; null stays null.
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

    @Override
    protected void getModelView(final Object ui, final ViewHolder hold, final GoodsRecommendBean bean, final int position, final View itemView) {
        // The more tag is set on every bind, before the branches, so it follows the current bean
        // even when no goods are shown yet.
        hold.more.setTag(R.id.url, bean.getMore());
        if (bean.getGoods() != null && bean.getGoods().size() > 0) {
            loadContentView(ui, hold, bean, position, itemView);
        } else if (!TextUtils.isEmpty(bean.getPath())) {
            // While the path request runs, the title bar and indicator stay hidden.
            hold.title_view.setVisibility(View.GONE);
            hold.indicator.setVisibility(View.GONE);
            ApiService service = ApiClient.createService(ApiService.class);
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so the callbacks below may touch views.
            service.queryItemsSimple(bean.getPath(), 0, "", false, System.currentTimeMillis())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultItemsModel>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull ResultItemsModel result) {
                            // Only code 0 counts as success; any other code goes through onError
                            // just like a failed request.
                            if (result.getCode() == 0) {
                                // A new id from the clock makes the inner list's tag mismatch, so
                                // loadContentView refills it instead of skipping.
                                bean.setId(System.currentTimeMillis());
                                try {
                                    AppLog.logError(this, "getModelView:" + result.getData());
                                    bean.setGoods((ArrayList<GoodsBean>) result.getData());
                                    // A row not attached to a RecyclerView is filled directly.
                                    // Otherwise the parent rebinds the row at the position
                                    // captured at bind time, and because the bean now has goods,
                                    // getModelView takes its first branch.
                                    if (hold.itemView.getParent() == null || !(hold.itemView.getParent() instanceof RecyclerView)) {
                                        AppLog.logError(this, "onNext:loadContentView");
                                        loadContentView(ui, hold, bean, position, itemView);
                                    } else {
                                        AppLog.logError(this, "onNext:notifyItemChanged");
                                        ((RecyclerView) hold.itemView.getParent()).getAdapter().notifyItemChanged(position);
                                    }
                                } catch (Exception e) {
                                    // Errors from the cast or the binding are handled the same way
                                    // as a failed request.
                                    onError(e);
                                }
                            } else {
                                onError(null);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            AppLog.logError(this, "onError:" + e);
                            // A detached row has no parent list to remove it from, so nothing more
                            // is done.
                            if (hold.itemView.getParent() == null || !(hold.itemView.getParent() instanceof RecyclerView))
                                return;

                            // Drop this cell from the parent list when its content cannot be loaded
                            RecyclerView.Adapter adapter = ((RecyclerView) hold.itemView.getParent()).getAdapter();
                            // Removal only works through the CellAdapter bean list, since the
                            // position must match the data being removed; the holder's current
                            // position counts rows changed while the request ran.
                            int current = hold.getAdapterPosition();
                            if (adapter == null || !(adapter instanceof CellAdapter) || current < 0) return;
                            ((CellAdapter) adapter).getBeans().remove(current);
                            // The bean removal and the notifyItemRemoved call use the same index,
                            // so the adapter and its data stay in step.
                            adapter.notifyItemRemoved(current);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // With neither goods nor a path, only the title bar is hidden; the indicator keeps its
            // earlier state.
            hold.title_view.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the block's views and two layout managers, each created at most once and reused when
     * the layout flips between row and grid.
     */
    public static class ViewHolder extends CellAdapter.CellViewHolder {
        View title_view;
        TextView title;
        TextView more;
        SimpleDraweeView icon;
        RecyclerView recyclerView;
        CommonIndicatorView indicator;
        LinearLayoutManager linearLayoutManager;
        GridLayoutManager gridLayoutManager;

        public ViewHolder(View itemView, Activity ui) {
            super(itemView);
            title_view = itemView.findViewById(R.id.title_view);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            icon = itemView.findViewById(R.id.icon);
            indicator = itemView.findViewById(R.id.indicator);

            recyclerView = itemView.findViewById(R.id.recyclerview);
            // Each holder starts in grid mode until a bind decides by item count.
            setSingleLine(false);
            // The inner adapter has a single cell type, GoodsRecommendGridItemCell, for every
            // goods item.
            CellAdapter adapter = new CellAdapter(ui);
            adapter.addCell(new GoodsRecommendGridItemCell());
            more.setOnClickListener(ActionHandler.getInstance().getClickListener());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rView, int dx, int dy) {
                    // Scroll events with no horizontal movement leave the indicator unchanged.
                    if (dx == 0) return;
                    // The scrollable width is taken on each scroll, as a rebind may bring another
                    // number of goods.
                    int maxWidth = rView.computeHorizontalScrollRange() - rView.computeHorizontalScrollExtent();
                    // Horizontal scroll progress as a 0-100 indicator value
                    int progress = rView.computeHorizontalScrollOffset() * 100 / maxWidth;
                    // Example: range 1000 and extent 400 give a maxWidth of 600, so an offset of
                    // 300 gives 300 * 100 / 600 = 50.
                    indicator.setCurrent(progress);
                }
            });
        }

        /**
         * The managers are cached per holder, so switching between single line and grid reuses the
         * same instance instead of creating a new one on every bind.
         */
        public void setSingleLine(boolean singleLine) {
            RecyclerView.LayoutManager layoutManager = null;
            if (singleLine) {
                if (linearLayoutManager == null) {
                    linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                }
                layoutManager = linearLayoutManager;
            } else {
                if (gridLayoutManager == null) {
                    gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
                }
                layoutManager = gridLayoutManager;
            }
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
