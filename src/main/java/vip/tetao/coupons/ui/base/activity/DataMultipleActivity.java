/*
 * Shows several data views as swipeable pages under a tab indicator, with a title bar, a search
 * button and a tag picker for jumping to a page. The views come from the launching intent's
 * "views" list, or else from the config manager by the "view" key, which defaults to "home".
 * loadTabs fills the pager and the indicator with the same list, so tab position and page position
 * match. onCreate must have found the indicator and pager before loadData runs initData.
 */
package vip.tetao.coupons.ui.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import vip.tetao.coupons.toolbar.BackTitleBar;
import vip.tetao.coupons.ui.dialog.TagPopupWindow;
import vip.tetao.coupons.ui.goods.base.GoodsPagerAdapter;
import vip.tetao.coupons.ui.search.SearchActivity;

public class DataMultipleActivity extends BaseActivity implements View.OnClickListener {
  protected BackTitleBar titleBar;

  private MagicIndicator indicator;
  private ViewPager viewPager;

  /**
   * 跳转到多页面组件界面
   */
  public static void start(Context context, ArrayList<DataViewBean> views, int index, String view, String title) {
    // Starting from a non-Activity context, such as a service or the application, needs
    // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
    Intent starter = new Intent(context, DataMultipleActivity.class);
    if (!(context instanceof Activity)) {
      starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // The list is put as a Serializable extra; initData reads it back with getSerializableExtra
    // and casts it.
    starter.putExtra("views", views);
    starter.putExtra("index", index);
    starter.putExtra("view", view);
    starter.putExtra("title", title);
    context.startActivity(starter);
  }

  /**
   * The tab titles are the views' names in list order, so tab i selects page i. Index is applied
   * without animation and is not range-checked here.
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
    // Set after binding, so the indicator shows the starting tab as well.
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
      // An unchecked cast; a wrong type throws and is swallowed by the catch below, leaving the
      // screen empty.
      List<DataViewBean> views = (List<DataViewBean>) intent.getSerializableExtra("views");
      String title = intent.getStringExtra("title");
      if (titleBar != null) {
        // An empty or missing title falls back to the app name.
        titleBar.setTitle(TextUtils.isEmpty(title) ? activity.getResources().getText(R.string.app_name).toString() : title);
      }
      // Views passed in the intent take precedence over the config lookup.
      if (views != null && views.size() > 0) {
        loadTabs(views, index);
        return;
      }
      if (TextUtils.isEmpty(view)) return;
      // Nothing found for the key shows a toast and leaves the pager without an adapter.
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
        finish();
        break;
      }
      case R.id.right: {
        SearchActivity.start(activity, v, null, "");
        break;
      }
      case R.id.selectTags: {
        // Does nothing until loadTabs has installed an adapter and navigator.
        if (viewPager.getAdapter() == null || indicator.getNavigator() == null) return;
        try {
          CommonNavigator navigator = (CommonNavigator) indicator.getNavigator();

          TagPopupWindow picker = new TagPopupWindow(activity);

          // This relies on the navigator adapter being the SimpleNavigatorAdapter set in loadTabs.
          // A different adapter fails the cast, and the click is ignored.
          List<String> tags = ((SimpleNavigatorAdapter) navigator.getAdapter()).getTitles();
          // Picking a tag jumps to the page at the same position, since the titles list is in page
          // order.
          picker.showAt(indicator, tags, (position, tag) -> viewPager.setCurrentItem(position));
        } catch (Exception ignore) {
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_data_multiple);
    StatusBarUtil.setStatusBarDarkMode(this, true);

    // The activity is passed as the click listener; onClick handles R.id.left and R.id.right,
    // which this class registers nowhere else.
    titleBar = new BackTitleBar(this, this);
    indicator = findViewById(R.id.tabLayout);
    viewPager = findViewById(R.id.viewPager);
    findViewById(R.id.selectTags).setOnClickListener(this);
    // Below Lollipop the divider line is made visible.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      View lineView = findViewById(R.id.br_line);
      if (lineView != null) lineView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected boolean useTranslucentStatusBar() {
    return false;
  }

  @Override
  public void onDestroy() {
    if (titleBar != null) {
      titleBar.onDestroy();
    }

    titleBar = null;
    indicator = null;
    viewPager = null;

    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including a return from another app.
    AppUtils.checkClipboard(this);
  }
}
