/*
 * Abstract Application base that keeps the running instance in a static field and sets up the
 * environment in every process. It initializes logging, statistics and Fresco only in the main
 * process, then hands over to the subclass through initApp. Most hooks have defaults for
 * subclasses to override: a null sign and token, zero loading resources, and new factories on each
 * call. exit() closes all activities, then clears the parameter cache and the environment.
 */
package smo.edian.libs.base;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.action.click.protocol.ActionProtocol;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.log.task.ParamManager;
import smo.edian.libs.base.recycler.ItemClassMapper;
import smo.edian.libs.base.stats.ActivityStack;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.CacheManager;
import smo.edian.libs.base.util.SystemUtils;

/**
 * 应用基类
 */

public abstract class BaseApp extends Application {

    /**
     * Set in onCreate, so getApp returns null until the application has been created.
     */
    private static BaseApp instance = null;
    /**
     * Created lazily on the first getCache call and reused afterwards.
     */
    private CacheManager cache = null;

    public static BaseApp getApp() {
        return instance;
    }

    /**
     * 退出应用app
     */
    public void exit() {
        //清除应用模块
        clearModules(this);
    }

    /**
     * Builds a new object on every call; nothing is cached.
     */
    public ActionProtocol getActionProtocol() {
        return new ActionProtocol();
    }

    /**
     * 返回数据缓存实例
     *
     * @return cache 对象
     */
    public CacheManager getCache() {
        if (cache == null)
            cache = CacheManager.getInstance(this);
        return cache;
    }

    /**
     * 返回API根路径
     *
     * @return url
     */
    public abstract String getApiRootUrl();

    /**
     * 返回签名
     *
     * @return sign
     */
    public String getSign() {
        return null;
    }

    /**
     * Authority handed to FileProvider in getFileUri; for a package a.b this yields
     * a.b.fileprovider.
     */
    public String getFileProvider() {
        return getPackageName() + ".fileprovider";
    }

    public Uri getFileUri(File file) {
        // A null, a directory or a missing path gives null instead of a URI.
        if (file == null || !file.isFile() || !file.exists())
            return null;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            uri = FileProvider.getUriForFile(getApplicationContext(), getFileProvider(), file);
        else
            uri = Uri.fromFile(file);
        return uri;
    }

    /**
     * 获取图片下载目录
     */
    public String getImageDownloadDir() {
        // Returns the standard directory name constant, not an absolute path.
        return Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * Zero means no resource unless a subclass overrides it.
     */
    public int getLoadingRes() {
        return 0;
    }

    public int getMinLoadingRes() {
        return 0;
    }

    /**
     * 当前用户登录token
     *
     * @return token
     */
    public UserToken getCurrentUserToken() {
        return null;
    }

    public ItemBeanFactory getItemBeanFactory() {
        return new ItemBeanFactory();
    }

    public ItemClassMapper getItemCellFactory() {
        return new ItemClassMapper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before AppContext.init and initServices, so getApp is already non-null inside
        // them and inside initApp.
        instance = this;
        //初始化环境参数
        AppContext.init(instance);
        //仅主进程
        if (SystemUtils.isMainProcess(this)) {
            //初始化应用服务、SDK
            initServices(this);
            //初始化应用模块
            initApp();
        }
    }

    /**
     * 初始化服务、SDK。全局仅初始化一次
     */
    private void initServices(Application app) {
        // Read once so that AppLog and StatService debug mode follow the same flag.
        boolean isDebug = isDebug();
        AppLog.setEnabled(isDebug);
        ParamManager.fetchParams();
        //启用日志统计
        StatService.start(this);
        //调试模式
        StatService.setDebugOn(isDebug);
        //打开统计开关
        StatService.setOn(this, StatService.JAVA_EXCEPTION_LOG);
        // Fresco must be initialized before any Fresco image view is used.
        Fresco.initialize(getApplicationContext());
    }

    /**
     * 初始化应用模块，进程创建调用一次
     */
    protected abstract void initApp();

    /**
     * 是否调试模式，尽可能的减少，建议只控制日志是否打印、闪屏等不需要频繁登录的特殊模式
     *
     * @return isDebug
     */
    protected abstract boolean isDebug();


    /**
     * 退出时清理模块
     */
    private void clearModules(Application app) {
        //退出清理的工作
        ActivityStack.getInstance().finishAll();//关闭所有Activity
        // Runs after all activities are finished and before the environment is cleared.
        ParamManager.clearCache();//清除参数设置缓存
        AppContext.clear();//清除环境参数
    }

}
