/*
 * Shows a theme's goods list under a toolbar whose background and title fade in as the first item
 * scrolls away, while the back and setting icons swap from white to black at the halfway point.
 * parseBean sets the title from the bean's name, and initViews finds the remaining views and the
 * layout manager. initToolbarPadding then sizes the toolbar for the status bar, and
 * ThemeScrollListener drives updateStatusBar. Tapping the back button finishes the activity.
 */
package vip.tetao.coupons.ui.goods.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.R;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewActivity;

/***
 * 主题商品 界面
 */
public class ThemeGoodsActivity extends GoodsDataViewActivity implements View.OnClickListener {

    int toolbarHeight = 0;
    private View toolbarBg;

    private float statusAlpha = -1;
    private boolean iconsDark;

    private TextView        titleText;
    private ImageView backButton;
    private ImageView settingButton;

    GridLayoutManager layoutManager;

    @Override
    protected boolean initStatusBar() {
        StatusBarUtil.applyStatusBar(this);
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_theme;
    }

    @Override
    protected DataViewBean parseBean(Intent intent) {
        DataViewBean bean = super.parseBean(intent);
        if(null != bean) {
            // titleText is assigned only here, and updateStatusBar uses it.
            titleText = findViewById(R.id.title);
            titleText.setText("" + bean.getName());
        }
        return bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarDarkMode(this , true);
        // This looks up the toolbar views and layout manager, so it must run before
        // initToolbarPadding and before the scroll listener.
        initViews();
        initToolbarPadding();
        initScrollListener();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click closes the screen.
        finish();
    }
    /**
     * 初始化控件
     */
    private void initViews(){
        toolbarBg = findViewById(R.id.toolbar_bg);
        backButton = findViewById(R.id.uc_back);
        settingButton = findViewById(R.id.uc_setting_iv);
        layoutManager = (GridLayoutManager) dataView.getRecyclerView().getLayoutManager();
        backButton.setOnClickListener(this);
    }

    private void initScrollListener() {
        iconsDark = true;
        dataView.getRecyclerView().addOnScrollListener(new ThemeScrollListener(this));
    }

    /**
     * Same sizing as on the subject screen: the status bar height is added to the toolbar height
     * and used as top padding, and the result feeds the fade distance and setOrderTopMargin.
     */
    private void initToolbarPadding() {
        if(null != toolbarBg) {
            //透明状态栏时按状态栏高度增加标题栏高度并设置顶部Padding
            int statusBarHeight = SystemUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams params = toolbarBg.getLayoutParams();
            if (statusBarHeight > 0) {
                params.height += statusBarHeight;
                toolbarHeight = params.height;
                toolbarBg.setLayoutParams(params);
                toolbarBg.setPadding(0, statusBarHeight, 0, 0);
            } else {
                toolbarHeight = params.height;
            }

            toolbarHeight = Math.max(0, toolbarHeight);
        }
        setOrderTopMargin(toolbarHeight);
    }

    /**
     * 修改标题栏透明度
     *
     * @param currentAlpha 0.0 ~ 1.0
     */
    final void updateStatusBar(final float currentAlpha) {
        // Repeated alphas are skipped; the initial -1 makes the first call always apply.
        if(currentAlpha == statusAlpha) {
            return;
        }
        statusAlpha = currentAlpha;

        toolbarBg.setAlpha(currentAlpha);
        titleText.setAlpha(currentAlpha);

        if (currentAlpha <= 0) {
            //当最顶部的时候 变亮色
            iconsDark = true;
            backButton.setImageResource(R.drawable.ic_left_back_while);
            settingButton.setImageResource(R.drawable.ic_right_back_while);
            backButton.setAlpha(1f);
            settingButton.setAlpha(1f);
        }else if(currentAlpha >= 1){
            iconsDark = false;
            backButton.setImageResource(R.drawable.ic_left_back_black);
            settingButton.setImageResource(R.drawable.ic_right_back_black);
            backButton.setAlpha(1f);
            settingButton.setAlpha(1f);
        } else {
            // Between the two ends, the icons swap art as the alpha crosses 0.5 and fade toward
            // that point: alpha 0.25 gives icon alpha 0.5, 0.5 gives 0 and 0.75 gives 0.5 again,
            // so the swap happens while they are invisible.
            if(0.5f - currentAlpha < 0 && iconsDark) {
                iconsDark = false;
                backButton.setImageResource(R.drawable.ic_left_back_black);
                settingButton.setImageResource(R.drawable.ic_right_back_black);
            } else if(0.5f - currentAlpha > 0 && ! iconsDark){
                iconsDark = true;
                backButton.setImageResource(R.drawable.ic_left_back_while);
                settingButton.setImageResource(R.drawable.ic_right_back_while);
            }
            backButton.setAlpha(Math.abs(0.5f - currentAlpha) * 2);
            settingButton.setAlpha(Math.abs(0.5f - currentAlpha) * 2);
        }
    }

    @Override
    public void reLoadRefresh() {
        super.reLoadRefresh();
        // After a reload, the toolbar is forced fully opaque.
        updateStatusBar(1);
    }
}
