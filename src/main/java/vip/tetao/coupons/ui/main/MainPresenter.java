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
     * v is the tab type, n the title, i the icon key, p type parameters. Returns null for unknown
     * types or missing required data, and such tabs are dropped. An empty title defaults to "推荐",
     * except user and bag.
     */
    private TabInfo buildTabInfo(String v, String n, String i, String p) {
        if (TextUtils.isEmpty(v)) {
            return null;
        }

        if ("multiple".equals(v)) {
            if (TextUtils.isEmpty(p)) {
                return null;
            }

            // p is "view[:index]". For example, "home:2" gives view "home" with index 2. A missing
            // or non-numeric index leaves "index" 0 or unset.
            String[] props = p.split(":");
            Bundle bundle = new Bundle();
            try {
                bundle.putInt("index", props.length > 1 ? Integer.parseInt(props[1]) : 0);
            } catch (Exception ignore) {

            }
            // A multiple tab is dropped if its view has no configured data views.
            ArrayList<DataViewBean> dataViewBean = App.get().getConfigManage().getDataViews(props[0]);
            if (dataViewBean == null || dataViewBean.size() < 1) {
                return null;
            }
            bundle.putString("view", props[0]);
            bundle.putSerializable("views", dataViewBean);
            bundle.putString("title", TextUtils.isEmpty(n) ? "推荐" : n);
            return new TabInfo(TextUtils.isEmpty(n) ? "推荐" : n, i,
                    "home".equals(props[0]) ? HomeDataMultipleFragment.class : DataMultipleFragment.class, bundle);

        } else if ("single".equals(v)) {
            if (TextUtils.isEmpty(p)) {
                return null;
            }

            AppLog.logInfo(this, "params:" + p);
            DataViewBean dataViewBean = App.get().getConfigManage().getDataView(p);
            AppLog.logInfo(this, "dataView:" + dataViewBean);
            if (dataViewBean == null) {
                return null;
            }

            Bundle bundle = new Bundle();
            bundle.putString("view", p);
            bundle.putSerializable("data", dataViewBean);
            return new TabInfo(TextUtils.isEmpty(n) ? "推荐" : n, i, DataSingleFragment.class, bundle);
        } else if ("cate".equals(v)) {
            return new TabInfo(TextUtils.isEmpty(n) ? "推荐" : n, i, GoodsCategoryFragment.class, new Bundle());
        } else if ("user".equals(v)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", new DataViewBean("", "用户中心", "user/center/view",
                    new int[]{10, 129, 123}, false, true, "", "", true, 2, 1));
            return new TabInfo(TextUtils.isEmpty(n) ? "用户中心" : n, TextUtils.isEmpty(i) ? "user" : i,
                    UserFragment.class, bundle);
        } else if ("bag".equals(v)) {
            // The bag tab gets no arguments, and its icon defaults to "bag".
            return new TabInfo(TextUtils.isEmpty(n) ? "购物车" : n, TextUtils.isEmpty(i) ? "bag" : i, BagFragment.class, null);
        }  else if("web".equals(v) && !TextUtils.isEmpty(p) && p.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", p);
            return new TabInfo(TextUtils.isEmpty(n) ? "推荐" : n, i, WebFragment.class, bundle);
        }

        return null;
    }

    @Override
    public void attach() {
        ArrayList<TabViewConfig> tabViews = App.get().getConfigManage().getTabViews();
        AppLog.logError(this, "init:" + tabViews);
        List<TabInfo> list = new ArrayList<>();
        if (tabViews != null && tabViews.size() > 0) {
            for (TabViewConfig tab : tabViews) {
                TabInfo info = buildTabInfo(tab.getV(), tab.getN(), tab.getI(), tab.getP());
                if (info != null) {
                    list.add(info);
                }
            }
        }

        // Always called, even with an empty list, so the view still sets up and hides the tab bar.
        view.updateTabView(list);
    }

    @Override
    public void detach() {

    }

    /**
     * Maps an icon key to a bundled drawable. Unknown or null keys fall back to the home icon.
     */
    public int getTabIconRes(String v) {
        int iconId = R.drawable.tab_home_btn_home;
        if ("home".equals(v)) {
            iconId = R.drawable.tab_home_btn_home;
        } else if ("9_9".equals(v)) {
            iconId = R.drawable.tab_home_btn_9_9;
        } else if ("cate".equals(v)) {
            iconId = R.drawable.tab_home_btn_category;
        } else if ("faxian".equals(v)) {
            iconId = R.drawable.tab_home_btn_faxian;
        } else if ("bag".equals(v)) {
            iconId = R.drawable.tab_home_btn_bag;
        } else if ("quan".equals(v)) {
            iconId = R.drawable.tab_home_btn_quan;
        } else if ("cart".equals(v)) {
            iconId = R.drawable.tab_home_btn_cart;
        } else if ("user".equals(v)) {
            iconId = R.drawable.tab_home_btn_user;
        }

        return iconId;
    }
}
