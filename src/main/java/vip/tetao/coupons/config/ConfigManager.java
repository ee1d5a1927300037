/*
 * Holds the app view and web configs and answers lookups against them. loadLocalConfig first
 * restores the app view config from the object cache, then requests a newer one with the cached
 * version; when that request ends, AppViewObserver starts loadSearchKeys and loadWebConfig, which
 * restore and refresh the web config the same way. The observers write the two fields on the io
 * scheduler, so the getters return null, or the cached copy, until a load has set them. URL
 * lookups return the first valid rule whose host is a substring of the URL.
 */
package vip.tetao.coupons.config;

import android.text.TextUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.module.bean.config.AppViewConfig;
import vip.tetao.coupons.module.bean.config.ConfigModel;
import vip.tetao.coupons.module.bean.config.view.TabViewConfig;
import vip.tetao.coupons.module.bean.web.InjectJsModel;
import vip.tetao.coupons.module.bean.web.InterceptUrlModel;
import vip.tetao.coupons.module.bean.web.WebConfigModel;

/**
 * 配置管理器
 */
public class ConfigManager {

    /**
     * Set from cache by loadLocalConfig or by AppViewObserver after a valid reply; null until
     * then, and each getter below treats null as no data.
     */
    AppViewConfig appViewConfig = null;
    /**
     * Set from cache by loadWebConfig or by WebConfigObserver; left unchanged when the request
     * fails.
     */
    WebConfigModel webConfig;

    /**
     * 判断是否需要拦截url
     *
     * @param url 用户请求url
     * @return 如果需要拦截，返回对应的模型
     */
    public InterceptUrlModel findUrlIntercept(String url) {
        if (url == null) {
            return null;
        }
        WebConfigModel webConfig = getWebConfig();
        if (webConfig != null && webConfig.getIntercept() != null) {
            for (InterceptUrlModel model : webConfig.getIntercept()) {
                // Rules are checked in list order, so a rule with host "shop" wins over a later,
                // narrower rule for a URL containing "shop/item".
                if (model.isValid() && url.contains(model.getHost())) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * 判断请求资源是否需要拦截
     *
     * @param url 请求地址
     * @return 如果需要拦截，返回对应的模型
     */
    public InterceptUrlModel findResourceIntercept(String url) {
        if (url == null) {
            return null;
        }
        WebConfigModel webConfig = getWebConfig();
        if (webConfig != null && webConfig.getIntercept_res() != null) {
            for (InterceptUrlModel model : webConfig.getIntercept_res()) {
                // Same first-match rule as findUrlIntercept, but against the separate resource
                // list.
                if (model.isValid() && url.contains(model.getHost())) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * 查询指定名称的数据展示
     *
     * @param dataViewName 名称
     * @return 结果，如果没有返回空
     */
    public DataViewBean getDataView(String dataViewName) {
        if (appViewConfig != null && appViewConfig.getView() != null &&
                appViewConfig.getView().get("views") != null) {
            // Only the group keyed "views" is searched; other groups are reached through
            // getDataViews.
            return findDataViewByName(dataViewName, appViewConfig.getView().get("views"));
        } else {
            return null;
        }
    }

    /**
     * 获取数据展示列表
     *
     * @param groupName 分组名称
     * @return 结果，如果没有返回空
     */
    public ArrayList<DataViewBean> getDataViews(String groupName) {
        if (appViewConfig != null && appViewConfig.getView() != null) {
            return appViewConfig.getView().get(groupName);
        } else {
            return null;
        }
    }

    /**
     * 查找注入JS脚本
     *
     * @param url 请求地址
     * @return 对应的模型，如果没有返回空
     */
    public InjectJsModel findInjectJs(String url) {
        if (url == null) {
            return null;
        }
        WebConfigModel webConfig = getWebConfig();
        if (webConfig != null && webConfig.getInject() != null) {
            for (InjectJsModel model : webConfig.getInject()) {
                // Only the first valid match is returned, so scripts for overlapping hosts are
                // never combined.
                if (model.isValid() && url.contains(model.getHost())) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * 获取底部标签
     *
     * @return 底部列表，如果没有返回空
     */
    public ArrayList<TabViewConfig> getTabViews() {
        if (appViewConfig != null && appViewConfig.getBottom_tabs() != null) {
            return appViewConfig.getBottom_tabs();
        } else {
            return null;
        }
    }

    /**
     * 从数据视图列表中查找指定名称的数据视图
     *
     * @param name  视图名称
     * @param views 数据视图列表
     * @return 数据视图
     */
    public static DataViewBean findDataViewByName(String name, ArrayList<DataViewBean> views) {
        // A null or empty name returns null before the loop, so no view with an empty key can
        // match.
        if (TextUtils.isEmpty(name) || null == views || views.size() < 1) {
            //没有数据视图
            return null;
        }
        DataViewBean view;
        int size = views.size();
        for (int i = 0; i < size; i++) {
            view = views.get(i);
            // Null entries are skipped; the first view whose key equals the name wins.
            if (view != null && name.equals(view.getKey())) {
                return view;
            }
        }
        return null;
    }

    private WebConfigModel getWebConfig() {
        return webConfig;
    }

    /**
     * 加载网页配置
     */
    final void loadWebConfig() {
        Serializable cacheData = ObjectCache.getInstance(AppContext.getContext())
                .getSerializable("config", "sys_web", null);
        if (cacheData != null) {
            ConfigModel cacheModel = (ConfigModel) cacheData;
            // An invalid cached model is not used, but its version is still sent with the request
            // below.
            if(cacheModel.isValid()){
                this.webConfig = (WebConfigModel) cacheModel.getConfig();
            }
        }
        // Sends the cached version, or 0 when nothing is cached; a cached model with version 5
        // gives v=5.
        ApiClient.createService(ApiService.class).getWebConfig(cacheData != null ?
                ((ConfigModel) cacheData).getVer() : 0
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new WebConfigObserver(this));
    }

    /**
     * 加载搜索关键字
     */
    final void loadSearchKeys() {
        // AppViewObserver calls this once the view request ends; the keys are only cached, not
        // kept in this manager.
        ApiClient.createService(ApiService.class).getSearchKeys().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new SearchKeyObserver(this));
    }

    /**
     * 加载应用默认配置
     */
    public void loadLocalConfig() {
        Serializable cacheData = ObjectCache.getInstance(AppContext.getContext())
                .getSerializable("config", "sys_app_view", null);
        if (cacheData != null) {
            ConfigModel cacheModel = (ConfigModel) cacheData;
            // The cached config becomes active at once, before the network reply, so views have
            // data even when the request is slow or fails.
            if(cacheModel.isValid()){
                this.appViewConfig = (AppViewConfig) cacheModel.getConfig();
            }
        }
        // The observer's onError and onComplete go on to load search keys and web config, so those
        // start only after this request ends.
        ApiClient.createService(ApiService.class).getAppViewConfig(cacheData != null ?
                ((ConfigModel) cacheData).getVer() : 0
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new AppViewObserver(this));
    }

    /**
     * 请求分类信息
     *
     * @param version  版本号
     * @param callback 回调接口
     */
    public void loadCategory(long version, CategoryCallback<List> callback) {
        // Results are observed on the main thread, unlike the other loads, so the callback runs on
        // that scheduler. The callback's version is parsed from the response msg, not taken from
        // this argument.
        ApiClient.createService(ApiService.class).getCategoryConfig(version)
                .subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CategoryObserver(this, callback, "category"));
    }

    /**
     * 是否是其他Scheme调用
     *
     * @param url 网址
     * @return 是否是其他Scheme
     */
    public boolean isSchemeUrl(String url) {
        if (url == null) {
            return false;
        }

        String[] otherScheme;
        WebConfigModel webConfig = getWebConfig();

        if (webConfig != null && webConfig.getScheme() != null) {
            otherScheme = webConfig.getScheme();
        } else {
            // Defaults used only when the web config gives no scheme list; a configured list
            // replaces them rather than adding to them.
            otherScheme = new String[]{"alipay", "alipays", "mqq", "weixin"};
        }

        for (String scheme : otherScheme) {
            // Empty entries are skipped because startsWith with an empty prefix would match every
            // URL. Matching is by prefix, so "alipay" also matches a URL beginning "alipays".
            if (!TextUtils.isEmpty(scheme) && url.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Through loadCategory both calls arrive on the Android main thread, and the version comes
     * from the reply's msg, defaulting to 1.
     */
    public interface CategoryCallback<T> {

        /**
         * 成功时回调
         *
         * @param category 分类类别
         * @param version  版本号
         * @param data     返回数据
         */
        void onSuccess(String category, long version, T data);

        /**
         * 失败时回调
         *
         * @param category 分类类别
         * @param code     错误码
         * @param msg      错误信息
         */
        void onFailure(String category, int code, String msg);
    }
}
