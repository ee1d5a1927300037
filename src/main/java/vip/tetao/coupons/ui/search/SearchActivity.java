/*
 * Runs the goods search screen. A tag panel shows cached hot keywords and history, and a submitted
 * keyword arrives from the SearchBar through the SearchHost callbacks in onStartSearchContent.
 * That method records the keyword as history, then either builds the result fragment or points the
 * existing one at the new path, order and filter json. onSearchViewChange swaps between the tag
 * panel and the filter bar plus result frame, and shows results only once a fragment exists. After
 * each refreshed load, the nested fragment takes the navigator beans out of the list header and
 * gives them back to the bar through this activity's searchBar field, so activity, bar and
 * fragment all share that one bar.
 */
package vip.tetao.coupons.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

import vip.tetao.coupons.R;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.module.bean.search.SearchNavigatorContentBean;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;
import vip.tetao.coupons.ui.search.bar.SearchBar;
import vip.tetao.coupons.ui.search.bar.SearchTagsView;
import vip.tetao.coupons.util.AppUtils;

/**
 * Goods search: hot and history keywords while typing, a paged goods list of the search path with
 * the keyword, sort order and filter after a submit.
 */
public class SearchActivity extends BaseActivity implements SearchHost, SearchTagsView.TagListener {

    /**
     * Not private: the nested result fragment reaches it through getActivity() to pass on
     * navigators, and onDestroy releases it.
     */
    SearchBar searchBar;
    private SearchTagsView tagsView;
    private View filterBar;
    private View resultView;
    /**
     * Null until the first non-empty keyword is submitted, and reused for every search after that;
     * while null, onSearchViewChange keeps the tag panel showing.
     */
    private SearchResultFragment resultFragment;

    /**
     * The two views, when given, are shared with the search box background and its text.
     */
    public static void start(Context context, View bgView, View textView, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK and has no window to
        // animate from, so the screen starts with no shared elements.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // Each view that is given gets a fixed transition name and joins the shared-element list;
        // a null view is left out.
        ArrayList<Pair<View, String>> pairs = new ArrayList<>();
        if (bgView != null) {
            ViewCompat.setTransitionName(bgView, "SEARCH_BG");
            pairs.add(Pair.create(bgView, "SEARCH_BG"));
        }
        if (textView != null) {
            ViewCompat.setTransitionName(textView, "SEARCH_TEXT");
            pairs.add(Pair.create(textView, "SEARCH_TEXT"));
        }
        // If neither view was given the options bundle is null, so the screen opens with the
        // normal window animation.
        ContextCompat.startActivity(context, intent, pairs.isEmpty() ? null :
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        filterBar = findViewById(R.id.search_filter_bar);
        resultView = findViewById(R.id.frame);
        searchBar = SearchBar.create(this);
        tagsView = new SearchTagsView(findViewById(R.id.search_tags_layout), this);
        // Hot keywords come from the object cache under "config" / "search_keys"; if nothing is
        // cached, null is handed to the tag view.
        ArrayList<String> hotKeys = ObjectCache.getInstance(getApplicationContext()).getSerializable("config", "search_keys", null);
        tagsView.showHotTags(hotKeys);
        // Starts in the edit state: tags visible, filter bar and result frame gone.
        onSearchViewChange(0);
    }

    @Override
    protected void loadData() {
        // An empty or missing keyword extra opens the keyboard for typing; otherwise the keyword
        // is put in the bar and submitted straight away.
        String keyword = getIntent().getStringExtra("keyword");
        if (TextUtils.isEmpty(keyword)) {
            changeKeyboardStatus(true);
        } else {
            searchBar.setKeywordAndSubmit(keyword);
        }
    }

    @Override
    protected boolean useTranslucentStatusBar() {
        return false;
    }

    @Override
    public void onStartSearchContent(String keyword) {
        // An empty keyword is dropped before it reaches the history tags or any load.
        if (TextUtils.isEmpty(keyword)) return;
        tagsView.addHistoryTag(keyword);
        // The keyword goes into the request path, while sort order and filter json travel to the
        // presenter as separate values.
        String path = "goods/search?key=" + keyword;
        int order = searchBar.getFilter().getOrder();
        // On the first search the order and filter fields are set before the fragment is
        // committed, so its first refresh already uses them; later searches reload the same
        // fragment in place.
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
            Bundle args = new Bundle();
            args.putSerializable("data", new DataViewBean("", "搜索", path, new int[]{10}, false, true,
                    "没有找到相关的商品", "别拉了，我是有底线的", true, 2, 1));
            resultFragment.setArguments(args);
            resultFragment.order = order;
            resultFragment.params = searchBar.getFilterJson();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, resultFragment).commit();
        } else {
            resultFragment.search(path, order, searchBar.getFilterJson());
        }
    }

    @Override
    public void changeKeyboardStatus(boolean show) {
        if (show) {
            // The keyboard is aimed at the bar's edit field, so typing goes straight into the
            // search box.
            AppUtils.showKeyboard(this, searchBar.getSearchEdit());
        } else {
            AppUtils.hideKeyboard(this);
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onSearchContentChange(String content) {
    }

    @Override
    public void onSearchViewChange(int state) {
        // Results show only for state 1 with a fragment present. For example, state 1 before any
        // search has run still shows the tags, and any state other than 1 shows the tags as well.
        boolean showResult = state == 1 && resultFragment != null;
        tagsView.setVisible(!showResult);
        filterBar.setVisibility(showResult ? View.VISIBLE : View.GONE);
        resultView.setVisibility(showResult ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAddHistoryTag(String tag) {
        // Each keyword added to history is reported on the io scheduler; the reply goes only to a
        // LoginExpiredObserver, and nothing here acts on it.
        ApiClient.createService(ApiService.class).reportSearchKey(tag)
                .subscribeOn(Schedulers.io()).subscribe(new LoginExpiredObserver());
    }

    @Override
    public void onClearHistoryTags() {
        tagsView.clearHistory();
    }

    @Override
    public void onTagClick(View view, String tag) {
        // A tapped hot or history tag is submitted as the keyword, the same way a typed one is.
        searchBar.setKeywordAndSubmit(tag);
    }

    @Override
    protected void onDestroy() {
        // The bar is released before the base class runs its own teardown.
        searchBar.release();
        super.onDestroy();
    }

    /**
     * Result list: loads the search path with the bar's order and filter json, and hands the
     * navigators found in the result header to the bar's filter popup.
     */
    public static class SearchResultFragment extends GoodsDataViewFragment {
        /**
         * Read on every refresh; search() replaces them, so a pull-to-refresh repeats the last
         * query with the same order and filter.
         */
        int order;
        String params = "";

        /**
         * The path is set on dataBean first because onRefresh reads it from there; reloadRefresh
         * then runs the new query.
         */
        void search(String path, int order, String params) {
            dataBean.setPath(path);
            this.order = order;
            this.params = params;
            reloadRefresh();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Nothing loads while there is no presenter; otherwise the base path is loaded
            // together with order and filter json.
            if (presenter != null) {
                presenter.startLoad(dataBean.getPath(), true, dataBean.getCacheMode(), order, params);
            }
        }

        @Override
        public boolean loadDataCompleted(String identify, boolean isRequestRefresh, boolean hasMore, List<BaseBean> data, List<BaseBean> header) {
            // Navigators are updated only from a refresh result that has a header, while the
            // fragment sits in a SearchActivity; later pages leave the bar's navigators as they
            // are.
            if (isRequestRefresh && header != null && getActivity() instanceof SearchActivity) {
                // Both lists are passed to the bar even when they stay empty.
                ArrayList<SearchNavigatorContentBean> cates = new ArrayList<>();
                ArrayList<SearchNavigatorContentBean> pvs = new ArrayList<>();
                // Removal goes through the iterator, so a navigator bean is taken out of the
                // header during the loop without a ConcurrentModificationException, and the base
                // list never sees it.
                for (Iterator<BaseBean> iterator = header.iterator(); iterator.hasNext(); ) {
                    BaseBean bean = iterator.next();
                    if (bean instanceof SearchNavigatorContentBean) {
                        iterator.remove();
                        // A type of exactly "cate" goes to the category list; any other type, null
                        // included, goes to pvs.
                        SearchNavigatorContentBean navigator = (SearchNavigatorContentBean) bean;
                        ("cate".equals(navigator.getType()) ? cates : pvs).add(navigator);
                    }
                }
                ((SearchActivity) getActivity()).searchBar.setNavigators(cates, pvs);
            }
            // The base class receives the header with the navigator beans already removed.
            return super.loadDataCompleted(identify, isRequestRefresh, hasMore, data, header);
        }
    }
}
