/*
 * Turns the configured tab list into the TabInfo entries that make up the main screen's tabs.
 * attach reads the tab configs from the app's config manager, passes each one's type, title, icon
 * and param through buildTabInfo, keeps the non-null results in config order and hands them to the
 * view's updateTabView. buildTabInfo picks the fragment class and builds its argument Bundle for
 * each type, pulling data view definitions from the same config manager. The view calls
 * getTabIconRes back while building each tab, to map an icon name to a bundled drawable.
 */
package vip.tetao.coupons.ui.main;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.loader.BasePresenter;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.config.view.TabViewConfig;
import vip.tetao.coupons.ui.base.fragment.DataMultipleFragment;
import vip.tetao.coupons.ui.base.fragment.DataSingleFragment;
import vip.tetao.coupons.ui.base.fragment.HomeDataMultipleFragment;
import vip.tetao.coupons.ui.base.fragment.WebFragment;
import vip.tetao.coupons.ui.fragment.bag.BagFragment;
import vip.tetao.coupons.ui.fragment.category.GoodsCategoryFragment;
import vip.tetao.coupons.ui.fragment.user.UserFragment;
import vip.tetao.coupons.ui.main.model.TabInfo;

public class MainPresenter extends BasePresenter<MainView> {
    public MainPresenter(MainView view) {
        super(view);
    }

    /**
     * param holds the parameters of the tab type. Returns null for unknown types or missing
     * required data, and such tabs are dropped. An empty title defaults to "推荐", except user and
     * bag.
     */
    private TabInfo buildTabInfo(String type, String title, String icon, String param) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        // A multiple tab needs at least one data view under the view name. The "home" view gets
        // HomeDataMultipleFragment and any other view gets DataMultipleFragment. The resolved
        // title goes both into the bundle and onto the TabInfo.
        if ("multiple".equals(type)) {
            if (TextUtils.isEmpty(param)) {
                return null;
            }

            // param is "view[:index]". For example, "home:2" gives view "home" with index 2. A
            // missing or non-numeric index leaves "index" 0 or unset.
            String[] props = param.split(":");
            Bundle bundle = new Bundle();
            try {
                bundle.putInt("index", props.length > 1 ? Integer.parseInt(props[1]) : 0);
            } catch (Exception ignore) {

            }
            // The lookup uses only the view part of param, so "home:2" and "home:5" read the same
            // list. A null or empty list drops the tab.
            ArrayList<DataViewBean> dataViews = App.get().getConfigManager().getDataViews(props[0]);
            if (dataViews == null || dataViews.size() < 1) {
                return null;
            }
            bundle.putString("view", props[0]);
            bundle.putSerializable("views", dataViews);
            bundle.putString("title", TextUtils.isEmpty(title) ? "推荐" : title);
            return new TabInfo(TextUtils.isEmpty(title) ? "推荐" : title, icon,
                    "home".equals(props[0]) ? HomeDataMultipleFragment.class : DataMultipleFragment.class, bundle);

        } else if ("single".equals(type)) {
            // A single tab passes the named DataViewBean itself as "data", and the name itself as
            // "view". An unknown name drops the tab.
            if (TextUtils.isEmpty(param)) {
                return null;
            }

            AppLog.logInfo(this, "params:" + param);
            DataViewBean dataViewBean = App.get().getConfigManager().getDataView(param);
            AppLog.logInfo(this, "dataView:" + dataViewBean);
            if (dataViewBean == null) {
                return null;
            }

            Bundle bundle = new Bundle();
            bundle.putString("view", param);
            bundle.putSerializable("data", dataViewBean);
            return new TabInfo(TextUtils.isEmpty(title) ? "推荐" : title, icon, DataSingleFragment.class, bundle);
        } else if ("cate".equals(type)) {
            // Category tabs need no param and get an empty Bundle.
            return new TabInfo(TextUtils.isEmpty(title) ? "推荐" : title, icon, GoodsCategoryFragment.class, new Bundle());
        } else if ("user".equals(type)) {
            Bundle bundle = new Bundle();
            // User tabs build their own fixed data view here instead of reading one from config.
            // Their icon defaults to "user" when the config gives none.
            bundle.putSerializable("data", new DataViewBean("", "用户中心", "user/center/view",
                    new int[]{10, 129, 123}, false, true, "", "", true, 2, 1));
            return new TabInfo(TextUtils.isEmpty(title) ? "用户中心" : title, TextUtils.isEmpty(icon) ? "user" : icon,
                    UserFragment.class, bundle);
        } else if ("bag".equals(type)) {
            // Bag tabs pass null args. Their default title is also the tag that openBag in the
            // activity selects.
            return new TabInfo(TextUtils.isEmpty(title) ? "购物车" : title, TextUtils.isEmpty(icon) ? "bag" : icon, BagFragment.class, null);
        }  else if("web".equals(type) && !TextUtils.isEmpty(param) && param.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", param);
            return new TabInfo(TextUtils.isEmpty(title) ? "推荐" : title, icon, WebFragment.class, bundle);
        }

        return null;
    }

    @Override
    public void attach() {
        ArrayList<TabViewConfig> tabViews = App.get().getConfigManager().getTabViews();
        AppLog.logError(this, "init:" + tabViews);
        List<TabInfo> list = new ArrayList<>();
        // Null or empty config still ends in an updateTabView call, with an empty list, so the
        // view hides its tab bar.
        if (tabViews != null && tabViews.size() > 0) {
            for (TabViewConfig tab : tabViews) {
                // getV, getN, getI and getP fill type, title, icon and param, in that order.
                TabInfo info = buildTabInfo(tab.getV(), tab.getN(), tab.getI(), tab.getP());
                if (info != null) {
                    list.add(info);
                }
            }
        }

        view.updateTabView(list);
    }

    @Override
    public void detach() {

    }

    public int getTabIconRes(String icon) {
        // Any name not matched below, including null, keeps the home drawable. For example, "cart"
        // gives tab_home_btn_cart, while "shop" gives tab_home_btn_home.
        int iconId = R.drawable.tab_home_btn_home;
        if ("home".equals(icon)) {
            iconId = R.drawable.tab_home_btn_home;
        } else if ("9_9".equals(icon)) {
            iconId = R.drawable.tab_home_btn_9_9;
        } else if ("cate".equals(icon)) {
            iconId = R.drawable.tab_home_btn_category;
        } else if ("faxian".equals(icon)) {
            iconId = R.drawable.tab_home_btn_faxian;
        } else if ("bag".equals(icon)) {
            iconId = R.drawable.tab_home_btn_bag;
        } else if ("quan".equals(icon)) {
            iconId = R.drawable.tab_home_btn_quan;
        } else if ("cart".equals(icon)) {
            iconId = R.drawable.tab_home_btn_cart;
        } else if ("user".equals(icon)) {
            iconId = R.drawable.tab_home_btn_user;
        }

        return iconId;
    }
}
