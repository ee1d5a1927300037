/*
 * Application class that supplies BaseApp's overridable hooks: API root URL, loading image, action
 * protocol, list item factories and current user token. It keeps a lazily created ConfigManager
 * and a system Config loaded from ObjectCache, which saveSystemConfig writes back. initApp
 * registers the WXAPI and MiPush clients with the IDs declared here. get returns the running
 * instance cast to App.
 */
package vip.tetao.coupons;

import android.content.pm.ApplicationInfo;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.action.click.protocol.ActionProtocol;
import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.recycler.ItemClassMapper;
import smo.edian.libs.base.util.ObjectCache;

import vip.tetao.coupons.config.ConfigManager;
import vip.tetao.coupons.module.bean.AppItemBeanFactory;
import vip.tetao.coupons.module.bean.system.Config;
import vip.tetao.coupons.module.cell.AppItemCellFactory;
import vip.tetao.coupons.module.url.UrlHandler;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.util.ServerUrls;

/**
 * 应用入口：配置、网络根地址、列表工厂与第三方服务的注册
 */
public class App extends BaseApp {

    /**
     * IDs passed to the SDK registrations in initApp.
     */
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String MI_PUSH_APP_ID = "2882300000000000000";
    public static final String MI_PUSH_APP_KEY = "5000000000000";

    private ConfigManager configManager;
    private Config systemConfig;

    public static App get() {
        return (App) getApp();
    }

    public ConfigManager getConfigManager() {
        // Created on first use and reused afterwards.
        if (configManager == null) {
            configManager = new ConfigManager();
        }
        return configManager;
    }

    public Config getSystemConfig() {
        if (systemConfig == null) {
            // Loaded once from ObjectCache under group "config" and key "sys_config", with a new
            // Config as the third argument, then kept in memory.
            systemConfig = ObjectCache.getInstance(this).getSerializable("config", "sys_config", new Config());
        }
        return systemConfig;
    }

    public void saveSystemConfig() {
        // Writes the in-memory Config back under the same group and key, so changes made through
        // getSystemConfig persist only after this call.
        ObjectCache.getInstance(this).putObject("config", "sys_config", getSystemConfig());
    }

    @Override
    public int getLoadingRes() {
        return R.drawable.ic_image_loading;
    }

    @Override
    public String getApiRootUrl() {
        // A JVM system property named tetao.baseUrl overrides the root URL. Without it,
        // ServerUrls.baseUrl is used.
        return System.getProperty("tetao.baseUrl", ServerUrls.baseUrl);
    }

    @Override
    public ActionProtocol getActionProtocol() {
        return new UrlHandler();
    }

    @Override
    public ItemBeanFactory getItemBeanFactory() {
        return new AppItemBeanFactory();
    }

    @Override
    public ItemClassMapper getItemCellFactory() {
        return new AppItemCellFactory();
    }

    @Override
    public UserToken getCurrentUserToken() {
        return UserManager.getInstance().getToken();
    }

    @Override
    protected void initApp() {
        WXAPIFactory.createWXAPI(this, WX_APP_ID, true).registerApp(WX_APP_ID);
        MiPushClient.registerPush(this, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
    }

    @Override
    protected boolean isDebug() {
        // Debug mode follows the built app's debuggable flag, not a separate setting.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
