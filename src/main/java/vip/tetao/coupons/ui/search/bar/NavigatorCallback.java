/*
 * Applies choices from FilterPopupWindow to the search bar's shared SearchFilterBean, then asks
 * the bar's SearchHost to search again with the bar's current keyword. Confirm merges price,
 * category and attribute values into the filter, reset clears them, and selecting an item removes
 * that one choice.
 */
package vip.tetao.coupons.ui.search.bar;

import java.util.ArrayList;
import java.util.Iterator;

import vip.tetao.coupons.module.bean.search.SearchNavigatorContentBean;
import vip.tetao.coupons.ui.search.filter.FilterPopupWindow;

class NavigatorCallback implements FilterPopupWindow.FilterCallback {
    final SearchBar searchBar;

    NavigatorCallback(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onConfirm(float startPrice, float endPrice, SearchNavigatorContentBean cate, ArrayList<SearchNavigatorContentBean> pvs) {
        // Price bounds are always overwritten, but the category is kept when cate is null, and new
        // pvs are appended to the existing list rather than replacing it.
        searchBar.filter.setSp(startPrice);
        searchBar.filter.setEp(endPrice);

        if (cate != null) searchBar.filter.setCate(cate);

        if (pvs != null && pvs.size() > 0)
            this.searchBar.filter.getPvs().addAll(pvs);

        this.searchBar.searchHost.onStartSearchContent(this.searchBar.keyword);
    }

    @Override
    public void onReset() {
        searchBar.resetFilter();
        this.searchBar.searchHost.onStartSearchContent(this.searchBar.keyword);
    }

    @Override
    public void onItemSelected(SearchNavigatorContentBean pv) {

        // A null item returns without searching; any other item reruns the search even when no
        // match was found.
        if (pv == null) return;

        long id = pv.getId();

        if (searchBar.filter.getCate() != null && searchBar.filter.getCate().getId() == id) {
            //取消选择参数
            searchBar.filter.setCate(null);
        } else {
            // The id is not the category, so it is removed from the first matching sub-item of
            // every pv group; break leaves only the inner loop, so later groups are still checked.
            for (SearchNavigatorContentBean contentBean : searchBar.filter.getPvs()) {
                if (contentBean.getSubIds() == null) continue;

                for (Iterator<SearchNavigatorContentBean> iterator = contentBean.getSubIds().iterator(); iterator.hasNext(); ) {
                    SearchNavigatorContentBean next = iterator.next();
                    if (next == null) continue;

                    if (next.getId() == id) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        this.searchBar.searchHost.onStartSearchContent(this.searchBar.keyword);
    }
}
