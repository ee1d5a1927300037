/*
 * Drives the search screen's top bar: the text field, clear button, back/search label, grid
 * toggle, order menu, filter popup and two filter checkboxes, which all write into one
 * SearchFilterBean and report to the hosting SearchHost. Typing goes through onTextChanged, which
 * toggles the clear button and label and sets view state 0. Submitting from the keyboard or the
 * label stores the keyword, searches only when it changed, hides the keyboard and sets state 1.
 * Filter and order changes rerun the search with the stored keyword, and NavigatorCallback reads
 * keyword, filter and searchHost directly.
 */
package vip.tetao.coupons.ui.search.bar;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.user.SettingsManager;
import vip.tetao.coupons.module.bean.search.SearchFilterBean;
import vip.tetao.coupons.module.bean.search.SearchFilterContentBean;
import vip.tetao.coupons.module.bean.search.SearchNavigatorContentBean;
import vip.tetao.coupons.ui.search.SearchHost;
import vip.tetao.coupons.ui.search.filter.FilterPopupWindow;
import vip.tetao.coupons.ui.search.filter.OrderSelectPopup;

public class SearchBar implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, OrderSelectPopup.OrderSelectCallback {

    SearchHost searchHost;
    /**
     * Last submitted keyword; it is null until the first submit and is reused by every
     * filter-driven search.
     */
    String keyword;

    private EditText searchEdit;
    private boolean hasText = false;
    private ImageView clearButton, gridToggle;
    private TextView cancelText, orderButton;
    private CheckBox ycqBox, localBox;

    protected ArrayList<SearchNavigatorContentBean> navigators, subNavigators;
    private ArrayList<SearchFilterContentBean> orderOptions;
    //当前视图状态，变化时通知宿主
    private int viewState;

    //筛选项
    protected SearchFilterBean filter;

    /**
     * The host Activity must implement SearchHost or the cast throws ClassCastException, and every
     * looked-up id must exist in its layout. Instances are built only through create.
     */
    private SearchBar(Activity host) {
        this.searchHost = (SearchHost) host;
        cancelText = host.findViewById(R.id.v_back);
        clearButton = host.findViewById(R.id.v_search_edit_clear);
        searchEdit = host.findViewById(R.id.v_search_edit);
        gridToggle = host.findViewById(R.id.grid_mode);
        orderButton = host.findViewById(R.id.id_search_order_btn);
        ycqBox = host.findViewById(R.id.chb_ycq);
        localBox = host.findViewById(R.id.chb_local);
        host.findViewById(R.id.id_search_navigaor_btn).setOnClickListener(this);
        initViews();
    }

    /**
     * Empty content only shows a toast. Otherwise the host searches only when content differs from
     * the stored keyword, but the keyboard is hidden and state 1 reported on every submit, so
     * resubmitting the same text just closes the keyboard.
     */
    private void submitSearch(String content) {
        //搜索
        if (content.length() < 1) {
            ToastUtils.showToast("至少输入一个以上的关键字哦！");
        } else {

            if (!content.equals(this.keyword)) {
                this.keyword = content;
                searchHost.onStartSearchContent(content);
            }

            searchHost.changeKeyboardStatus(false);
            setViewState(1);
        }
    }

    /**
     * The bar starts in view state 0 with no text, so the clear button is hidden. The order menu
     * lists values 0, 3, 4 and 2 in that order, and the first entry (value 0) becomes both the
     * filter order and the button label.
     */
    private void initViews() {
        this.viewState = 0;
        this.hasText = false;
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        clearButton.setOnClickListener(this);
        gridToggle.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        cancelText.setOnClickListener(this);
        ycqBox.setOnCheckedChangeListener(this);
        localBox.setOnCheckedChangeListener(this);
        orderButton.setOnClickListener(this);
        filter = new SearchFilterBean();
        orderOptions = new ArrayList<>();
        orderOptions.add(new SearchFilterContentBean(0, "默认排序", false));
        orderOptions.add(new SearchFilterContentBean(3, "价格从低到高", false));
        orderOptions.add(new SearchFilterContentBean(4, "价格从高到低", false));
        orderOptions.add(new SearchFilterContentBean(2, "销量排序", false));
        SearchFilterContentBean firstValue = orderOptions.get(0);
        filter.setOrder(firstValue.getVal());
        orderButton.setText(firstValue.getName());
        gridToggle.setImageResource(App.get().getSystemConfig().isGrid() ? R.mipmap.grid : R.mipmap.more);

        //设置转场动画名称
        ViewCompat.setTransitionName(searchEdit, "SEARCH_TEXT");
        ViewCompat.setTransitionName((View) searchEdit.getParent(), "SEARCH_BG");
    }

    public String getFilterJson() {
        return filter == null ? "" : filter.toString();
    }

    /**
     * 重置筛选导航
     */
    public void resetFilter() {
        // Only category, attribute values and price range are cleared; the order, ycq and local
        // flags are kept.
        filter.setCate(null);
        filter.setPvs(null);
        filter.setSp(0);
        filter.setEp(0);
    }

    /**
     * 清除搜索
     */
    public void clearSearch() {
        // Hides the clear button and restores the back label without touching the field text, then
        // reports view state 0.
        updateClearState("");
        setViewState(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {

        //只响应用户点击
        if (!button.isPressed()) return;

        // setYcq and setLocal call setChecked, which also lands here. The isPressed check stops
        // those calls from resetting the filter and searching again.
        switch (button.getId()) {
            // Each checkbox first clears category, attributes and prices, then sets its own flag
            // and reruns the search with the current keyword.
            case R.id.chb_ycq:
                this.resetFilter();
                filter.setYcq(checked);
                searchHost.onStartSearchContent(keyword);
                break;

            case R.id.chb_local:
                this.resetFilter();
                filter.setLocal(checked);
                searchHost.onStartSearchContent(keyword);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                // The same view submits while text is present and goes back otherwise, matching
                // the label set by updateClearState.
                if (hasText) {
                    //执行搜索
                    submitSearch(searchEdit.getText().toString().trim());
                } else {
                    //返回
                    searchHost.onBackClick();
                }
                break;

            // Clearing the field fires onTextChanged, which hides this button and returns the view
            // to state 0.
            case R.id.v_search_edit_clear:
                //清空
                searchEdit.setText("");
                break;

            case R.id.id_search_navigaor_btn:
                //搜索筛选导航
                if (view.getContext() instanceof Activity)
                    showNavigator((Activity) view.getContext(), view);
                break;

            case R.id.id_search_order_btn:
                showOrderMenu(view.getContext(), view);
                break;

            case R.id.grid_mode:
                //切换显示模式
                if (gridToggle != null) {
                    // The new mode is the negation of what the system config reports now; it is
                    // stored through SettingsManager and the icon is updated to match.
                    boolean gridMode = !App.get().getSystemConfig().isGrid();
                    gridToggle.setImageResource(gridMode ? R.mipmap.grid : R.mipmap.more);
                    SettingsManager.getInstance().setGridMode(gridMode);
                }
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the keyboard search action; other actions fall through to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = searchEdit.getText().toString().trim();
            submitSearch(content);
            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Each keystroke updates the clear button and label, passes the raw untrimmed text to the
        // host and returns the bar to view state 0.
        updateClearState(s);
        searchHost.onSearchContentChange(s + "");
        setViewState(0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static SearchBar create(Activity host) {
        return new SearchBar(host);
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    /**
     * 设置关键字
     */
    public void setKeyword(String text) {
        // Empty text is ignored. setText triggers onTextChanged, so the host also gets
        // onSearchContentChange, but no search is started.
        if (TextUtils.isEmpty(text)) return;
        setViewState(0);
        searchEdit.setText(text);
        updateClearState(text);
    }

    /**
     * 设置关键字并提交搜索
     */
    public void setKeywordAndSubmit(String text) {
        // setText moves the view to state 0 through onTextChanged, then submitSearch moves it to 1
        // and searches if the text differs from the last keyword. The text is not trimmed here,
        // unlike the keyboard path.
        if (TextUtils.isEmpty(text)) return;
        searchEdit.setText(text);
        updateClearState(text);
        submitSearch(text);
    }

    private void updateClearState(CharSequence s) {
        // Acts only on transitions: typing a first character shows the button and sets the search
        // label, while further characters change nothing.
        if (!hasText && s.toString().length() > 0) {
            hasText = true;
            clearButton.setVisibility(View.VISIBLE);
            cancelText.setText("搜索");
        } else if (hasText && s.toString().length() < 1) {
            hasText = false;
            clearButton.setVisibility(View.GONE);
            cancelText.setText("取消");
        }
    }

    private void setViewState(int newState) {
        // The host is told only when the state actually changes, so a run of keystrokes in state 0
        // notifies it once.
        if (newState == viewState) return;

        viewState = newState;
        searchHost.onSearchViewChange(viewState);
    }

    public SearchFilterBean getFilter() {
        // Creates an empty filter lazily when none is set, so callers of this getter always get an
        // instance.
        if (filter == null) filter = new SearchFilterBean();
        return filter;
    }

    public void setYcq(boolean ycq) {
        getFilter().setYcq(ycq);
        ycqBox.setChecked(ycq);
    }

    public void setLocal(boolean local) {
        getFilter().setLocal(local);
        localBox.setChecked(local);
    }

    /**
     * An order value that is not among the options leaves the button label unchanged but is still
     * stored in the filter.
     */
    public void setOrder(int order) {

        //遍历选出选中的项目
        for (SearchFilterContentBean item : orderOptions) {
            if (order == item.getVal()) {
                orderButton.setText(item.getName());
                break;
            }
        }
        filter.setOrder(order);
    }

    public void showNavigator(Activity context, View anchor) {

        // The popup gets the live filter and the navigator lists from setNavigators, which stay
        // null until that call; its choices come back through NavigatorCallback.
        new FilterPopupWindow(context)
                .show(
                        context.getLayoutInflater(),
                        anchor,
                        navigators,
                        subNavigators,
                        filter,
                        new NavigatorCallback(this));
    }

    private void showOrderMenu(Context context, View anchor) {
        //勾选当前选中项目
        for (SearchFilterContentBean item : orderOptions) {
            // Selection marks are refreshed before the context check, so they are set even when no
            // popup is shown.
            item.setSelect(filter.getOrder() == item.getVal());
        }

        if (context == null || !(context instanceof Activity)) return;

        //弹窗
        new OrderSelectPopup((Activity) context)
                .show(anchor, orderOptions, this);
    }

    @Override
    public void onOrderSelected(int position, SearchFilterContentBean option) {
        // The label updates on every pick, but a search starts only when the order value changes;
        // choosing value 3 while 3 is active does nothing more.
        orderButton.setText(option.getName());
        int newOrder = option.getVal();

        if (newOrder == filter.getOrder()) return;

        filter.setOrder(newOrder);
        searchHost.onStartSearchContent(keyword);
    }

    public void setFilter(SearchFilterBean filter) {
        this.filter = filter;
    }

    public void setNavigators(ArrayList<SearchNavigatorContentBean> navigators, ArrayList<SearchNavigatorContentBean> subNavigators) {
        this.navigators = navigators;
        this.subNavigators = subNavigators;
    }

    public void release() {
        // Drops the edit field, clear button, back label, keyword and host so the bar no longer
        // references them.
        searchEdit = null;
        clearButton = null;
        cancelText = null;
        keyword = null;
        searchHost = null;
    }
}
