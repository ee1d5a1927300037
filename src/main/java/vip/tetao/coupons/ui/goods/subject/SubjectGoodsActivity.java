/*
 * Shows a subject's goods list under a toolbar that fades in as the first list item scrolls away,
 * with tabs that jump to section items in the list and follow them as it scrolls. After each load,
 * loadDataCompleted takes the title and background colour from the first SubjectImageBean that has
 * a colour. initTabs then rebuilds tabPositions, a map from name to adapter position in list
 * order, from the valid BaseTabBean items. Tab taps, popup picks and scroll updates from
 * SubjectScrollListener all go through selectTab, which keeps currentTab and the indicator in
 * step. onCreate must find the views before toolbar sizing, the scroll listener and the first
 * updateStatusBar call, since all of them use those views.
 */
package vip.tetao.coupons.ui.goods.subject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.indicator.adapter.SimpleNavigatorAdapter;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.module.bean.common.SubjectImageBean;
import vip.tetao.coupons.module.bean.goods.GoodsOrderBean;
import vip.tetao.coupons.module.bean.tab.BaseTabBean;
import vip.tetao.coupons.module.cell.tab.ImageTabCell;
import vip.tetao.coupons.ui.dialog.TagPopupWindow;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewActivity;

/***
 * 专场 商品列表 界面
 */
public class SubjectGoodsActivity extends GoodsDataViewActivity implements View.OnClickListener {

    /**
     * Full toolbar height, including any status bar padding; SubjectScrollListener reads it to
     * size the fade distance, and scrollToSection uses it as the offset for sections.
     */
    int toolbarHeight = 0;
    private View toolbarBg;

    /**
     * Last alpha applied by updateStatusBar; starting at -1, outside 0..1, makes the first call
     * always take effect.
     */
    private float statusAlpha = -1;
    /**
     * Records which side of 0.5 the fade was last on, so that a crossing is noticed only once.
     */
    private boolean iconsDark;

    private View titleLayout;
    private TextView        titleText;
    private MagicIndicator  tabIndicator;
    private ImageView backButton;

    //滑动切换用
    private Map<String, Integer> tabPositions = new LinkedHashMap<>();
    /**
     * Index of the selected tab in tabPositions order; it is -1 after initTabs clears it, until a
     * tab is selected.
     */
    private int currentTab = 0;

    GridLayoutManager layoutManager;
    private CellAdapter adapter;

    @Override
    protected boolean initStatusBar() {
        StatusBarUtil.applyStatusBar(this);
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_subject;
    }

    @Override
    protected DataViewBean parseBean(Intent intent) {
        return super.parseBean(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkMode(this , false);
        initViews();
        initToolbarPadding();
        initScrollListener();
        // Starts fully transparent to match the list resting at its top.
        updateStatusBar(0);
    }

    @Override
    public boolean loadDataCompleted(String requestKey, boolean refresh, boolean isLast, List<BaseBean> bannerList, List<BaseBean> listData) {
        AppLog.logError(this , "loadDataCompleted" + listData);

        // The loop ends only at a SubjectImageBean with a non-empty colour; one without a colour
        // still sets the title, so a later bean's name can replace it.
        if(null != listData && listData.size() > 0){
            for(BaseBean bean : listData) {
                if(null != bean && bean instanceof SubjectImageBean) {
                    SubjectImageBean data = (SubjectImageBean) bean;
                    String color = data.getBackground();
                    String name = data.getName();
                    titleText.setText(TextUtils.isEmpty(name) ? "" : name);
                    if (!TextUtils.isEmpty(color)) {
                        // A value that Color.parseColor cannot parse leaves the background as it is.
                        try {
                            dataView.getRecyclerView().setBackgroundColor(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            // ignore.
                        }
                        break;
                    }
                }
            }
        }

        // initTabs runs after the base handling so that it scans the adapter as it stands after
        // this load; tabs are rebuilt on every load, refresh or not.
        boolean handled = super.loadDataCompleted(requestKey, refresh, isLast, bannerList, listData);
        initTabs();
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectTags:
                try {
                    TagPopupWindow picker = new TagPopupWindow(this);
                    // The titles come from the navigator's adapter, which is null until initTabs
                    // finds at least one tab; the resulting exception is caught, so the tap then
                    // does nothing. A pick scrolls to the section with that name and selects the
                    // same index.
                    picker.showAt(titleLayout, ((SimpleNavigatorAdapter)((CommonNavigator)tabIndicator.getNavigator()).getAdapter()).getTitles(), (index, text) -> {
                        AppLog.logError(this, "index:" + index + "   text:" + text);
                        if (tabPositions.containsKey(text)) {
                            scrollToSection(tabPositions.get(text));
                        }
                        selectTab(index);
                    });
                }catch (Exception e){

                }
                break;
        }
    }

    @Override
    public void onInitGodCell(CellAdapter cellAdapter) {
        super.onInitGodCell(cellAdapter);
        cellAdapter.addCell(new ImageTabCell());
    }

    /**
     * 查找子条目
     */
    private int findOrderRowPosition(){
        // Returns the adapter index of the first GoodsOrderBean by a linear scan on each call, or
        // -1 when orderView is null or the list has none.
        if(null != orderView) {
            int count = adapter.getItemCount();
            for(int i = 0 ; i < count ; ++ i) {
                Serializable item = adapter.getItem(i);
                if(null != item) {
                    if(item instanceof GoodsOrderBean) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void initViews() {
        tabIndicator = findViewById(R.id.tabLayout);

        titleLayout = findViewById(R.id.title_layout);
        titleText = findViewById(R.id.title);
        toolbarBg = findViewById(R.id.toolbar_bg);
        backButton = findViewById(R.id.uc_back_ext);
        // The cast requires the data view to use a GridLayoutManager; scrollToSection and
        // updateTabPosition depend on it.
        layoutManager = (GridLayoutManager) dataView.getRecyclerView().getLayoutManager();
        adapter = dataView.getAdapter();

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The navigator starts with no adapter; initTabs installs one once the tab names are
        // known.
        commonNavigator.setAdapter(null);
        tabIndicator.setNavigator(commonNavigator);
    }

    private void initScrollListener() {
        iconsDark = true;
        dataView.getRecyclerView().addOnScrollListener(new SubjectScrollListener(this));
    }

    private void initToolbarPadding() {
        if(null != toolbarBg) {
            //透明状态栏时按状态栏高度增加标题栏高度并设置顶部Padding
            int statusBarHeight = SystemUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams params = toolbarBg.getLayoutParams();
            // Example: a 150 px toolbar with a 60 px status bar grows to 210 px with 60 px top
            // padding, so its content sits below the status bar.
            if (statusBarHeight > 0) {
                params.height += statusBarHeight;
                toolbarHeight = params.height;
                toolbarBg.setLayoutParams(params);
                toolbarBg.setPadding(0, statusBarHeight, 0, 0);
            } else {
                toolbarHeight = params.height;
            }

            // Keeps the value non-negative, e.g. when the layout height is a negative constant
            // such as WRAP_CONTENT and no status bar height was added.
            toolbarHeight = Math.max(0, toolbarHeight);
        }
        // Runs even when toolbar_bg is missing, in which case the height passed is 0.
        setOrderTopMargin(toolbarHeight);

        findViewById(R.id.selectTags).setOnClickListener(this);
    }

    private void initTabs(){
        if(null == adapter) {
            return;
        }
        tabPositions.clear();
        // Set to -1 so that the selectTab(0) below, or updateTabPosition, is seen as a change.
        currentTab = -1;

        int count = adapter.getItemCount();
        List<String> nameList = new ArrayList<>();
        for(int i = 0 ; i < count ; ++ i) {
            Serializable item = adapter.getItem(i);
            if(null != item) {
                if(item instanceof BaseTabBean) {
                    BaseTabBean tab = (BaseTabBean) item;
                    if(tab.isValid()) {
                        tabPositions.put(tab.getName(), i);
                        nameList.add(tab.getName());
                    }
                }
            }
        }

        // With no tabs, the plain title shows in place of the indicator.
        if(nameList.size() < 1){
            titleText.setVisibility(View.VISIBLE);
        }else{
            titleText.setVisibility(View.GONE);
            CommonNavigator commonNavigator = (CommonNavigator) tabIndicator.getNavigator();
            commonNavigator.setAdapter(new SimpleNavigatorAdapter(nameList, index -> {
                    // Walks the map in insertion order, which matches nameList, to find the
                    // adapter position of the tapped index.
                    int tabIndex = 0;
                    for(Map.Entry<String , Integer> entry : tabPositions.entrySet()) {
                        if(tabIndex == index) {
                            scrollToSection(entry.getValue());
                            break;
                        }
                        ++tabIndex;
                    }
                    selectTab(index);
            }));
            selectTab(0);
        }
    }

    /** 滚动到指定 条目 */
    private void scrollToSection(int position) {
        int offset = 0;
        // Position 0 sits flush at the top; any other section is placed just below the toolbar.
        if(position == 0){
            offset = 0;
        }else{
            offset = toolbarHeight;
        }
        dataView.getRecyclerView().scrollToPosition(position);
        if(null != orderView) {
            int index = findOrderRowPosition();
            // Once the target is at or past the order row, the order view is shown pinned under
            // the toolbar and its height is added to the offset (its layout height: a view still
            // gone has not been measured yet).
            if (index >= 0 && position >= index) {
                offset += orderView.getLayoutParams().height;
                orderView.setVisibility(View.VISIBLE);
                orderView.setTranslationY(getOrderTopMargin());
            } else {
                orderView.setVisibility(View.GONE);
            }
        }
        scrollHelper.reset();
        layoutManager.scrollToPositionWithOffset(position, offset);
        // Any section past the top shows the toolbar fully opaque, as SubjectScrollListener also
        // does once the first item is off screen.
        if(position == 0){
            updateStatusBar(0);
        }else{
            updateStatusBar(1);
        }
    }

    /** 选中指定位置的 Tab */
    private void selectTab(int position) {
        if(null == tabIndicator) {
            return;
        }
        currentTab = position;
        // The indicator has no pager behind it, so it is driven directly, as if the page at
        // position had been selected and had settled.
        tabIndicator.onPageSelected(position);
        tabIndicator.onPageScrolled(position, 0, 0);
    }


    /**
     * 修改标题栏透明度
     *
     * @param currentAlpha 0.0 ~ 1.0
     */
    final void updateStatusBar(float currentAlpha) {
        // Skips repeated calls with the same alpha, which onScrolled makes on every scroll event
        // once past the first item.
        if(currentAlpha == statusAlpha) {
            return;
        }
        statusAlpha = currentAlpha;

        toolbarBg.setAlpha(currentAlpha);
        titleLayout.setAlpha(currentAlpha);

        //返回按钮随标题栏显示而淡出
        backButton.setAlpha(1 - currentAlpha);

        // At 0 the title layout is hidden and the status bar icons are light; at 1 it shows and
        // the icons go dark, with a translucent black status bar where dark mode can't be set. In
        // between, only iconsDark flips as the alpha crosses 0.5.
        if (currentAlpha <= 0) {
            titleLayout.setVisibility(View.GONE);
            iconsDark = true;
            StatusBarUtil.setStatusBarDarkMode(this , false);
        }else if(currentAlpha >= 1){
            titleLayout.setVisibility(View.VISIBLE);
            iconsDark = false;
            if(!StatusBarUtil.setStatusBarDarkMode(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000);
            }
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            if(0.5f - currentAlpha < 0 && iconsDark) {
                iconsDark = false;
            } else if(0.5f - currentAlpha > 0 && ! iconsDark){
                iconsDark = true;
            }
        }
    }

    /**
     * 检查选中Tab
     */
    final void updateTabPosition(int position){
        if(null == layoutManager) {
            return;
        }
        // Example: with tabs at positions 3, 10 and 20 and item 12 the last fully visible, 12 >= 4
        // and 12 >= 11 count and 12 >= 21 stops the loop, giving index 1, the second tab. Before
        // every tab the index stays -1, and tab 0 is selected.
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int currentIndex = -1;
        for (Map.Entry<String, Integer> entry : tabPositions.entrySet()) {
            if (lastVisiblePosition >= entry.getValue() + 1) {
                ++currentIndex;
            } else {
                break;
            }
        }
        if (currentTab != currentIndex){
            selectTab(Math.max(currentIndex, 0));
        }
    }
}
