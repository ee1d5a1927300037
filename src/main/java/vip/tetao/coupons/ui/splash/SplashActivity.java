/*
 * Splash screen on top of BaseSplashActivity. It supplies the permissions list, the activity to
 * open next and the two splash images. On creation it loads the local config first. It then reads
 * the cached category ConfigModel and passes its version to loadCategory, so a missing cache sends
 * version 0.
 */
package vip.tetao.coupons.ui.splash;

import android.Manifest;
import android.os.Bundle;

import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.widget.ui.splash.BaseSplashActivity;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.module.bean.config.ConfigModel;
import vip.tetao.coupons.ui.main.MainViewActivity;

public class SplashActivity extends BaseSplashActivity {
    @Override
    protected String[] getPermissions() {
        // Four permissions are returned for the base splash class to handle.
        return new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
    }

    @Override
    protected boolean useTranslucentStatusBar() {
        // The status bar is styled here as a side effect, and the false result is what the base
        // class receives for its translucent option.
        StatusBarUtil.applyStatusBar(this);
        return false;
    }

    @Override
    public Class getMainActivityClass() {

        return MainViewActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get().getConfigManager().loadLocalConfig();
        // the cached category config's version decides whether a newer one is fetched
        ConfigModel model = ObjectCache.getInstance(AppContext.getContext())
                .getSerializable("config", "category", null);
        // Zero stands for no cached category. For example, an empty cache calls loadCategory(0,
        // null), while a cached model at version 7 calls loadCategory(7, null).
        long lastVer = 0L;
        if (model != null)
            lastVer = model.getVer();
        App.get().getConfigManager().loadCategory(lastVer, null);
    }

    @Override
    public int getBottomResId() {
        return R.mipmap.icon_splash_buttom;
    }

    @Override
    public int getContentResId() {
        return R.mipmap.icon_splash_index;
    }
}
