/*
 * Shows goods categories as two linked lists: a right grid of titles and items, and a left column
 * with one entry per valid tab bean found in that grid. showCategories fills the grid, then
 * buildCategoryTabs rebuilds the left column and records each tab's grid position in
 * categoryIndexMap, in order. That map is the state both directions share: a left click uses it to
 * scroll the grid, and CategoryScrollTracker uses it to turn grid scrolling back into a left
 * selection. selectedIndex holds the highlighted left entry.
 */
package vip.tetao.coupons.ui.fragment.category;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.fragment.BaseMVPFragment;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.category.CategoryBean;
import vip.tetao.coupons.module.bean.tab.BaseTabBean;
import vip.tetao.coupons.module.cell.category.CategoryGridItemCell;
import vip.tetao.coupons.module.cell.category.CategoryItemCell;
import vip.tetao.coupons.module.cell.category.CategoryTitleCell;
import vip.tetao.coupons.ui.search.SearchActivity;
import vip.tetao.coupons.toolbar.item.SearchItem;

/**
 * 描述:商品分类
 *
 */
public class GoodsCategoryFragment extends BaseMVPFragment<CategoryPresenter> implements CategoryView, CategoryItemCell.ItemClickListener, View.OnClickListener {
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private CellAdapter leftAdapter;
    /**
     * Package-visible so CategorySpanSizeLookup can read grid items when sizing cells.
     */
    CellAdapter rightAdapter;
    /**
     * Package-visible so CategoryScrollTracker can read the first visible grid position.
     */
    GridLayoutManager gridLayoutManager;
    private ProgressBar progressBar;
    private SearchItem searchItem;

    /**
     * Maps tab name to grid start position; the LinkedHashMap keeps insertion order, so the n-th
     * entry matches the n-th left item. A repeated name replaces the stored position in place and
     * adds no entry, but a second left item is still added.
     */
    private Map<String, Integer> categoryIndexMap = new LinkedHashMap<String, Integer>();

    /**
     * buildCategoryTabs resets this to -1 before selecting 0, so the first selection after a
     * rebuild always differs from it.
     */
    private int selectedIndex = 0;
    private RecyclerView.OnScrollListener scrollListener = new GoodsCategoryScrollListener(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_goods_category;
    }

    /**
     * Sets the select flag on every CategoryBean, true only at index, then redraws the whole left
     * list and scrolls it to the item. It returns early until initViews has created the adapter
     * and list.
     */
    private void selectCategory(int index) {
        if (leftAdapter == null || leftRecyclerView == null) return;

        selectedIndex = index;
        int size = leftAdapter.getItemCount();
        for (int i = 0; i < size; i++) {
            Serializable baseBean = leftAdapter.getItem(i);
            if (baseBean != null && baseBean instanceof CategoryBean) {
                ((CategoryBean) baseBean).setSelect(index == i);
            }
        }
        leftAdapter.notifyDataSetChanged();
        leftRecyclerView.scrollToPosition(index);
    }

    /**
     * 同步分类选中
     *
     * @param firstVisibleItem 第一个展示的位置
     */
    final void syncSelectedCategory(int firstVisibleItem) {
        // Finds the last category whose start is at or before the first visible grid item.
        // Example: starts at 0, 5, 12 and first visible 7 give 1.
        int index = -1;
        Iterator<Map.Entry<String, Integer>> iterator = categoryIndexMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Integer> next = iterator.next();
            // Counting stops at the first larger start, which works because buildCategoryTabs
            // records starts in rising grid order.
            if (firstVisibleItem >= next.getValue()) {
                index++;
            } else {
                break;
            }
        }

        // index is still -1 when the map is empty or the first visible item comes before every
        // start; it is then clamped to 0. Skipping an unchanged index avoids redrawing the left
        // list while the grid scrolls inside one category.
        if (selectedIndex != index) {
            selectCategory(Math.max(index, 0));
        }
    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter(this);
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        super.initViews(container, savedInstanceState);
        // The search item gets this fragment as its click listener, and onClick gives the item the
        // first chance to handle each click.
        searchItem = new SearchItem(mView, this);
        leftRecyclerView = mView.findViewById(R.id.left_recycler_view);
        rightRecyclerView = mView.findViewById(R.id.right_recycler_view);
        progressBar = mView.findViewById(R.id.id_progress);

        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The grid has 3 columns, and the span lookup gets the same count, so full-width items
        // cover exactly one row.
        gridLayoutManager = createGridLayoutManager(3);
        rightRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(this, 3));

        rightRecyclerView.addOnScrollListener(scrollListener);

        leftAdapter = new CellAdapter(this);
        leftAdapter.addCell(new CategoryItemCell(this));
        leftRecyclerView.setAdapter(leftAdapter);

        rightAdapter = new CellAdapter(this);
        rightAdapter.addCell(new CategoryGridItemCell());
        rightAdapter.addCell(new CategoryTitleCell());

        rightRecyclerView.setAdapter(rightAdapter);

        // This tracker turns grid scrolling into syncSelectedCategory calls, which move the left
        // highlight.
        rightRecyclerView.addOnScrollListener(new CategoryScrollTracker(this));
    }

    @Override
    public void onClick(View view) {
        if (searchItem != null && searchItem.onClick(view)) {
            return;
        }
        // Only clicks the search item did not handle reach this check.
        if (view.getId() == R.id.id_search_btn) {
            SearchActivity.start(getActivity(), view, null, "");
        }
    }

    @Override
    public void onDestroy() {
        // It is released before super.onDestroy and then nulled, so a later onClick skips it.
        if (searchItem != null) {
            searchItem.onDestroy();
        }
        searchItem = null;
        super.onDestroy();
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // Highlights the clicked left item, then walks the ordered map to the entry at the same
        // position and scrolls the grid to that category's start. For example, with starts 0, 5
        // and 12, clicking position 2 scrolls to grid item 12. A position past the map's size
        // scrolls nothing.
        selectCategory(position);
        int index = 0;
        for (Map.Entry<String, Integer> next : categoryIndexMap.entrySet()) {
            if (index == position) {
                scrollToGridPosition(next.getValue());
                break;
            }
            index += 1;
        }
    }

    private void scrollToGridPosition(int position) {
        if (rightRecyclerView == null || gridLayoutManager == null) return;
        rightRecyclerView.scrollToPosition(position);
        // An offset of 0 places the category's first item at the top edge, whereas
        // scrollToPosition only brings it into view somewhere.
        gridLayoutManager.scrollToPositionWithOffset(position, 0);
    }


    @Override
    public void showError(int code, String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showCategories(List<BaseBean> beans) {
        // Requires initViews to have created rightAdapter. The grid contents are replaced first
        // because buildCategoryTabs reads the left column back out of rightAdapter.
        showLoading(false);
        rightAdapter.clearBeans();
        rightAdapter.getBeans().addAll(beans);
        rightAdapter.notifyDataSetChanged();
        buildCategoryTabs();
    }

    private void buildCategoryTabs() {
        categoryIndexMap.clear();
        // Reset together with the map and the left beans, so no earlier selection survives the
        // rebuild.
        selectedIndex = -1;
        leftAdapter.clearBeans();

        int size = rightAdapter.getItemCount();
        for (int i = 0; i < size; i++) {
            Serializable baseBean = rightAdapter.getItem(i);
            // Only valid BaseTabBean items become left entries, each keyed to its grid index, so
            // left position n maps to the n-th recorded start.
            if (baseBean != null && baseBean instanceof BaseTabBean) {
                BaseTabBean tabBean = (BaseTabBean) baseBean;
                if (tabBean.isValid()) {
                    categoryIndexMap.put(tabBean.getName(), i);
                    // 添加对应的 cell
                    leftAdapter.getBeans().add(new CategoryBean(tabBean.getName()));
                }
            }
        }
        leftAdapter.notifyDataSetChanged();
        // After the -1 reset this highlights the first entry, if there is one, and scrolls the
        // left list to the top.
        selectCategory(0);
    }

    @Override
    public void showLoading(boolean show) {
        // Does nothing until initViews has found the progress bar.
        if (progressBar == null) return;
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    private GridLayoutManager createGridLayoutManager(int spanCount) {
        return new GridLayoutManager(getContext(), spanCount);
    }

}
