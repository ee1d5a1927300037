/*
 * Shows a single goods data view with a back-and-search title bar whose title is the parsed bean's
 * name, or the app name when no bean is parsed. The layout, bean parsing and data view loading
 * come from GoodsDataViewActivity; this class adds the title bar, its clicks and status bar
 * styling.
 */
package vip.tetao.coupons.ui.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.R;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.toolbar.BackTitleBar;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewActivity;
import vip.tetao.coupons.ui.search.SearchActivity;

public class DataSingleActivity extends GoodsDataViewActivity implements View.OnClickListener {
  protected BackTitleBar titleBar;

  @Override
  protected DataViewBean parseBean(Intent intent) {
    DataViewBean bean = super.parseBean(intent);
    if (titleBar != null) {
      // Titles are only set once titleBar exists; a null bean falls back to the app name.
      titleBar.setTitle(bean != null ? bean.getName() : activity.getResources().getText(R.string.app_name).toString());
    }
    return bean;
  }

  @Override
  protected void initDataView() {
    // Created before delegating to the base, so that a parseBean call from that point can set the
    // title.
    titleBar = new BackTitleBar(this, this);
    super.initDataView();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_data_single;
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
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarDarkMode(this, true);
  }

  @Override
  protected boolean useTranslucentStatusBar() {
    return false;
  }

  @Override
  public void onDestroy() {
    // The title bar gets its own onDestroy before the reference is dropped.
    if (titleBar != null) {
      titleBar.onDestroy();
    }
    titleBar = null;

    super.onDestroy();
  }
}
