/*
 * Builds the user tab on top of GoodsDataViewFragment. The list starts with a header row built
 * from item_user_header_view, followed by either the cached items for this page's path or a
 * built-in order menu. The toolbar starts hidden and fades in as the header scrolls off;
 * UserScrollListener drives this through the shared toolbarHeight and gridLayoutManager fields.
 * The fragment registers with NoticeManager in onCreateView and unregisters in onDestroy, and
 * update keeps the unread dot on the toolbar and on the header in step. Clicks lead to login, the
 * notice center, settings or the wallet.
 */
package vip.tetao.coupons.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Observable;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.result.ApiResult;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

import vip.tetao.coupons.R;
import vip.tetao.coupons.user.NoticeManager;
import vip.tetao.coupons.user.ScoreManager;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.module.bean.common.CommonHeaderBean;
import vip.tetao.coupons.module.bean.common.CommonToolBean;
import vip.tetao.coupons.module.bean.common.MenuBean;
import vip.tetao.coupons.module.cell.common.CommonHeaderCell;
import vip.tetao.coupons.module.cell.common.CommonToolCell;
import vip.tetao.coupons.ui.common.CommonSettingActivity;
import vip.tetao.coupons.ui.fragment.user.header.UserHeaderHolder;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;
import vip.tetao.coupons.ui.user.wallet.UserWalletActivity;

public class UserFragment extends GoodsDataViewFragment implements View.OnClickListener {
    private View toolbar;
    private View msgHotView;
    private UserHeaderHolder headerHolder;
    /**
     * The toolbar's layout height, never negative after initViews; UserScrollListener subtracts it
     * from the header height to get its fade range.
     */
    int toolbarHeight;
    /**
     * Taken from the refresh helper's list in initViews, so that list must already use a
     * GridLayoutManager.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * Starts at -1, outside the 0 to 1 range the callers pass, so the first setToolbarAlpha call
     * is never skipped.
     */
    private float toolbarAlpha = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user;
    }

    private View getHeaderView() {
        // The holder is created once and reused. The unread state is read at creation, so the
        // header dot and the toolbar dot start out matching.
        if (headerHolder == null) {
            headerHolder = new UserHeaderHolder(getActivity().getLayoutInflater().inflate(R.layout.item_user_header_view, null), this);
            boolean hasMsg = NoticeManager.getInstance().hasUnread();

            // msgHotView is null until initViews runs, so if the header is built first only the
            // header's dot is set here.
            if (msgHotView != null) {
                msgHotView.setVisibility(hasMsg ? View.VISIBLE : View.GONE);
            }

            headerHolder.setHotMsgVisible(hasMsg);
        }
        return headerHolder.getView();
    }

    private void initScrollListener() {
        refreshHelper.getRecyclerView().addOnScrollListener(new UserScrollListener(this));
    }

    /**
     * Does nothing until the refresh helper exists. It clears the adapter beans and adds a header
     * bean, then adds the cached items if there are any, or otherwise one tool bean holding an
     * order title and four order menus.
     */
    private void populateItems() {
        if (refreshHelper == null) return;
        refreshHelper.getAdapter().clearBeans();
        refreshHelper.getAdapter().getHeaderBeans().add(new CommonHeaderBean());

        // The key uses this page's path with page 0 and empty or false extras; the presenter
        // decides its format.
        ResultItemsModel itemsModel = presenter.readCache(presenter.buildCacheKey(dataBean.getPath(), 0, "", false, 0, ""));
        if (itemsModel != null && itemsModel.getData() != null && itemsModel.getData().size() > 0) {
            refreshHelper.getAdapter().getBeans().addAll(itemsModel.getData());
        } else {
            CommonToolBean toolBean = new CommonToolBean();
            toolBean.setLine(true);
            // The /url/cmd values are command links passed to MenuBean as they are.
            toolBean.setTitle(new MenuBean("我的订单", "全部订单", "/url/cmd?e=W3siYyI6InRyYWRlX3RiIiwicCI6IjAiLCJkIjoiIn1d"));
            ArrayList<MenuBean> list = new ArrayList<MenuBean>();
            list.add(new MenuBean("待付款", "https://img.alicdn.com/imgextra/i1/2053469401/TB2uI3VzcyYBuNkSnfoXXcWgVXa-2053469401.png", "", "/url/cmd?e=W3siYyI6InRyYWRlX3RiIiwicCI6IjEiLCJkIjoiIn1d"));
            list.add(new MenuBean("待发货", "https://img.alicdn.com/imgextra/i1/2053469401/TB2uI3VzcyYBuNkSnfoXXcWgVXa-2053469401.png", "", "/url/cmd?e=W3siYyI6InRyYWRlX3RiIiwicCI6IjIiLCJkIjoiIn1d"));
            list.add(new MenuBean("待收货", "https://img.alicdn.com/imgextra/i1/2053469401/TB2uI3VzcyYBuNkSnfoXXcWgVXa-2053469401.png", "", "/url/cmd?e=W3siYyI6InRyYWRlX3RiIiwicCI6IjMiLCJkIjoiIn1d"));
            list.add(new MenuBean("全部订单", "https://img.alicdn.com/imgextra/i1/2053469401/TB2uI3VzcyYBuNkSnfoXXcWgVXa-2053469401.png", "", "/url/cmd?e=W3siYyI6InRyYWRlX3RiIiwicCI6IjAiLCJkIjoiIn1d"));
            toolBean.setMenus(list);
            refreshHelper.getAdapter().getBeans().add(toolBean);
        }
        refreshHelper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean loadDataError(String path, boolean increase, int errorCode, String error) {

        return super.loadDataError(path, increase, errorCode, error);
    }

    @Override
    public boolean loadNotData(String path, boolean increase) {
        return super.loadNotData(path, increase);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
            // Avatar and name open login only when the user is logged out; otherwise nothing more
            // happens.
            case R.id.name:
                if (!UserManager.getInstance().isLoggedIn()) {
                    UserLoginActivity.start(activity);
                    return;
                }
                break;
            case R.id.id_msg_view:
                NoticeManager.getInstance().openNoticeCenter(activity);
                break;
            case R.id.id_setting:
                CommonSettingActivity.start(activity, "setting");
                break;
            case R.id.wallet:
                // The wallet needs a login first.
                if (!UserManager.getInstance().isLoggedIn()) {
                    UserLoginActivity.start(activity);
                    return;
                }

                if (!ScoreManager.getInstance().hasDetails()) {
                    // When no score details are held, the wallet opens only from the
                    // details-loaded callback, so it never shows before the details arrive.
                    ScoreManager.getInstance().loadDetails(activity, bean -> startActivity(new Intent(activity, UserWalletActivity.class)));
                } else {
                    startActivity(new Intent(activity, UserWalletActivity.class));
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This registration is paired with the deleteObserver call in onDestroy, so that update
        // receives unread-state notices while the fragment lives.
        NoticeManager.getInstance().addObserver(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        NoticeManager.getInstance().deleteObserver(this);
        if (headerHolder != null) {
            // The holder is released and nulled, so a later getHeaderView call would build a fresh
            // header.
            headerHolder.release();
            headerHolder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInitGodCell(CellAdapter adapter) {
        super.onInitGodCell(adapter);
        // The header cell wraps the single reused view from getHeaderView.
        adapter.addCell(new CommonHeaderCell(new UserHeaderViewHolder(this, getHeaderView())));
        adapter.addCell(new CommonToolCell());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (presenter != null) {
            // Refresh reloads page 0 of this page's path with its configured cache mode; the null
            // check skips a refresh that arrives before the presenter exists.
            presenter.startLoad(dataBean.getPath(), false, dataBean.getCacheMode(), 0, "");
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only ApiResult notices are handled, and only once initViews has found the toolbar dot.
        if (arg != null && (arg instanceof ApiResult) && msgHotView != null) {
            ApiResult data = (ApiResult) arg;
            // Status 17 re-reads the unread state, while status 18 hides both dots outright.
            if (data.getStatus() == 17) {
                boolean hasMsg = NoticeManager.getInstance().hasUnread();

                msgHotView.setVisibility(hasMsg ? View.VISIBLE : View.GONE);
                if (headerHolder != null) {
                    headerHolder.setHotMsgVisible(hasMsg);
                }
            } else if (data.getStatus() == 18) {
                msgHotView.setVisibility(View.GONE);
                if (headerHolder != null) {
                    headerHolder.setHotMsgVisible(false);
                }
            }
        }
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        super.initViews(container, savedInstanceState);
        toolbar = mView.findViewById(R.id.xv_toolbar);
        msgHotView = mView.findViewById(R.id.id_msg_view_hot);

        // The cast requires the refresh helper's list to use a GridLayoutManager.
        gridLayoutManager = (GridLayoutManager) refreshHelper.getRecyclerView().getLayoutManager();
        mView.findViewById(R.id.id_msg_view).setOnClickListener(this);
        mView.findViewById(R.id.id_setting).setOnClickListener(this);

        // Must be read before initScrollListener so the scroll listener computes its range from the
        // real toolbar height.
        toolbarHeight = toolbar.getLayoutParams().height;
        // A negative height, such as the MATCH_PARENT or WRAP_CONTENT constants, is clamped to 0.
        toolbarHeight = Math.max(0, toolbarHeight);
        setOrderTopMargin(toolbarHeight);
        initScrollListener();

        // The toolbar stays transparent and GONE until the header starts scrolling away.
        setToolbarAlpha(0f);

        // Only a fresh start fills the list from the cache or the defaults; a restored instance
        // skips this.
        if (savedInstanceState == null) {
            populateItems();
        }

        refreshHelper.getLoadingLayout().getLoadingPage().setBackgroundResource(R.color.transparent);
    }

    void setToolbarAlpha(float alpha) {
        // Repeated values are skipped, so a run of scroll events with the same alpha does not
        // touch the view. At 0 or below the toolbar is GONE, and any value above 0 makes it
        // visible.
        if (alpha == toolbarAlpha) return;

        toolbarAlpha = alpha;

        toolbar.setAlpha(alpha);

        if (alpha <= 0) {
            toolbar.setVisibility(View.GONE);
        } else if (alpha >= 1) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }
}
