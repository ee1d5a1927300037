/*
 * Same tabbed pager screen as DataMultipleActivity, but without a title bar, search or tag picker.
 * Only a back button is wired, directly in onCreate. Data comes from the intent's "views" list or,
 * failing that, from the config manager by the "view" key, which defaults to "home". loadTabs
 * relies on the indicator and pager that onCreate has already found.
 */
package vip.tetao.coupons.ui.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.common.indicator.adapter.SimpleNavigatorAdapter;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.ui.goods.base.GoodsPagerAdapter;

public class DataMultipleTabActivity extends BaseActivity implements View.OnClickListener {

  private MagicIndicator indicator;
  private ViewPager viewPager;

  /**
   * 跳转到多页面组件界面
   */
  public static void start(Context context, ArrayList<DataViewBean> views, int index, String view) {
    // Callers outside an Activity get FLAG_ACTIVITY_NEW_TASK, which Android requires when there is
    // no task to start into.
    Intent starter = new Intent(context, DataMultipleTabActivity.class);
    if (!(context instanceof Activity)) {
      starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    starter.putExtra("views", views);
    starter.putExtra("index", index);
    starter.putExtra("view", view);
    context.startActivity(starter);
  }

  /**
   * Tabs are built from the same list as the pages, so tab i and page i match. The starting index
   * is set without animation and is not bounds-checked.
   */
  protected void loadTabs(List<DataViewBean> views, int index) {
    viewPager.setAdapter(new GoodsPagerAdapter(getSupportFragmentManager(), views));
    List<String> tabs = new ArrayList<>();
    for (DataViewBean dataView :
            views) {
      tabs.add(dataView.getName());
    }
    CommonNavigator commonNavigator = new CommonNavigator(activity);
    commonNavigator.setAdapter(new SimpleNavigatorAdapter(tabs, // 标签
            position -> viewPager.setCurrentItem(position, true)));

    indicator.setNavigator(commonNavigator);
    ViewPagerHelper.bind(indicator, viewPager);
    viewPager.setCurrentItem(index, false);
  }

  @Override
  protected void loadData() {
    initData(getIntent());
  }

  public void initData(Intent intent) {
    if (intent == null) {
      finish();
      return;
    }
    try {
      int index = intent.getIntExtra("index", 0);
      String view = intent.getStringExtra("view");
      if (TextUtils.isEmpty(view)) {
        view = "home";
      }
      // A cast failure or any other error is swallowed by the catch below, and the screen stays
      // empty.
      List<DataViewBean> views = (List<DataViewBean>) intent.getSerializableExtra("views");
      // A non-empty intent list wins over the config lookup.
      if (views != null && views.size() > 0) {
        loadTabs(views, index);
        return;
      }
      if (TextUtils.isEmpty(view)) return;
      // An empty result from the config manager ends with a toast and no adapter.
      ArrayList<DataViewBean> dataViews = App.get().getConfigManager().getDataViews(view);
      if (dataViews == null || dataViews.size() < 1) {
        ToastUtils.showToast("页面数据获取失败!");
        return;
      }
      loadTabs(dataViews, index);
    } catch (Exception ignore) {
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left: {
        // Goes through onBackPressed instead of finish, so any back handling in the base classes
        // still runs.
        onBackPressed();
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_data_multiple_tab);
    StatusBarUtil.setStatusBarDarkMode(this, true);

    indicator = findViewById(R.id.tabLayout);
    viewPager = findViewById(R.id.viewPager);
    findViewById(R.id.left).setOnClickListener(this);
  }

  @Override
  protected boolean useTranslucentStatusBar() {
    return false;
  }

  @Override
  public void onDestroy() {
    // The view references are cleared before the base teardown.
    indicator = null;
    viewPager = null;

    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppUtils.checkClipboard(this);
  }
}
