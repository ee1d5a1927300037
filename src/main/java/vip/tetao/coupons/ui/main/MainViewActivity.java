/*
 * Hosts the main screen as a FragmentTabHost whose tabs come from MainPresenter. onCreate inflates
 * the layout, sets up the tab host and requests interstitial ads, which SplashAdSubscriber shows.
 * updateTabView adds one tab per TabInfo, using the title as its tag, then applies any "tag" extra
 * from the launching intent. Later intents that arrive through onNewIntent select tabs the same
 * way. Back exits the whole app only when the click throttle reports a press within its interval;
 * otherwise it shows a toast.
 */
package vip.tetao.coupons.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.activity.BaseMVPActivity;
import smo.edian.libs.base.stats.ClickThrottle;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.update.UpdateChecker;

import vip.tetao.coupons.R;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.common.widget.TabSimpleDraweeView;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.ui.main.model.TabInfo;

/**
 * 程序主页
 */

public class MainViewActivity extends BaseMVPActivity<MainPresenter> implements MainView {
    /**
     * Public so that SplashAdSubscriber can post onto the UI thread through it. It is null until
     * initTabHost runs.
     */
    public FragmentTabHost mTabHost;
    /**
     * Created in initTabHost. onBackPressed asks it whether to exit or to warn.
     */
    private ClickThrottle doubleBackHelper;

    private View createTabView(int iconRes, String title, LayoutInflater layoutInflater) {
        // Inflated with no parent. updateTabView attaches it as the tab indicator.
        View tabView = layoutInflater.inflate(R.layout.item_main_menu_tab_view, null);
        ((ImageView) tabView.findViewById(R.id.imageview)).setImageResource(iconRes);
        ((TextView) tabView.findViewById(R.id.textview)).setText(title);
        return tabView;
    }

    private void initIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        // The tag is matched against tab titles, since updateTabView uses each title as its tab's
        // tag. Without the extra, the current tab stays as it is.
        String tag = intent.getStringExtra("tag");
        if (tag != null) {
            mTabHost.setCurrentTabByTag(tag);
        }
    }

    /**
     * Opens the main screen, optionally selecting the tab whose tag equals openTabTag. A
     * non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which startActivity needs outside an
     * Activity.
     */
    public static void start(Context context, String openTabTag) {
        Intent intent = new Intent(context, MainViewActivity.class);
        if (openTabTag != null) {
            intent.putExtra("tag", openTabTag);
        }
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // A calling Activity other than this one is finished, which removes it from the back
        // stack.
        if (isActivity && !(context instanceof MainViewActivity)) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void loadData() {
        // Base loading runs first, then the update check.
        super.loadData();
        //检查更新
        UpdateChecker.checkUpdate(this);
    }

    @Override
    protected String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    protected void initTabHost() {
        mTabHost = findViewById(android.R.id.tabhost);
        // Tab fragments are placed into R.id.realtabcontent through the support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        doubleBackHelper = new ClickThrottle();
    }

    @Override
    protected boolean useTranslucentStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the check passes, super.onBackPressed finishes this activity and then the whole app
        // exits.
        if (doubleBackHelper.isWithinInterval()) {
            super.onBackPressed();
            BaseApp.getApp().exit();
        } else {
            Toast.makeText(this, "买到就是省到,再次点击退出...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        // This must follow setContentView, because findViewById needs the inflated layout.
        // updateTabView dereferences mTabHost, so the host must be set up before any tabs arrive.
        // The ad request below observes on an IO thread, so its subscriber has to post back to the
        // UI itself.
        initTabHost();

        //欢迎页面广告
        ApiClient.createService(ApiService.class)
                .getInterstitial()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SplashAdSubscriber(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntentData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard is checked on every resume, including each return from another app.
        AppUtils.checkClipboard(this);
    }

    public void openBag(String openTabTag) {
        // Selects the tab whose tag is the bag type's default title from MainPresenter.
        mTabHost.setCurrentTabByTag("购物车");
    }

    @Override
    public void updateTabView(List<TabInfo> tabInfoList) {
        int size = tabInfoList.size();
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < size; i++) {
            TabInfo info = tabInfoList.get(i);
            if (info != null) {
                View tabView;
                // Null and non-http icons are names that the presenter maps to drawables. Icons
                // that start with "http" are loaded remotely.
                if (info.getIcon() == null || !info.getIcon().startsWith("http")) {
                    tabView = createTabView(presenter.getTabIconRes(info.getIcon()), info.getTitle(), layoutInflater);
                } else {
                    tabView = createFrescoTabView(info.getIcon(), info.getTitle(), layoutInflater);
                }
                // The title doubles as the tag, and initIntentData and openBag select tabs by that
                // title.
                FragmentTabHost.TabSpec newTabSpec = mTabHost.newTabSpec(info.getTitle()).setIndicator(tabView);
                mTabHost.addTab(newTabSpec, info.getFragmentClass(), info.getArgs());
            }
        }

        // With zero or one tab, the tab bar is hidden.
        if (size < 2) {
            mTabHost.getTabWidget().setVisibility(View.GONE);
        }

        //根据意图打开
        initIntentData(getIntent());
    }

    private View createFrescoTabView(String icon, String title, LayoutInflater inflater) {
        // The icon string is split on commas and every part goes to setSelectUri. For example,
        // "a,b" gives two URIs.
        View tabView = inflater.inflate(R.layout.item_main_menu_tab_fresco_view, null);
        ((TabSimpleDraweeView) tabView.findViewById(R.id.imageview)).setSelectUri(icon.split(","));
        ((TextView) tabView.findViewById(R.id.textview)).setText(title);
        return tabView;
    }
}
