/*
 * Base splash screen. Subclasses supply the permissions, the main activity class and the local
 * content and bottom images. Once permissions are ready, SplashView shows the cached splash with
 * those images as the alternative, while loadData requests a fresh splash for the next launch.
 * Pause and resume handle leaving through the splash content, and next ends the splash by opening
 * the main screen.
 */
package smo.edian.libs.widget.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.splash.SplashManager;
import smo.edian.libs.base.splash.view.SplashView;
import smo.edian.libs.widget.R;

/**
 * 启动页基类：权限就绪后显示缓存的启动图（没有则显示本地图片），结束后打开主界面
 */
public abstract class BaseSplashActivity extends BaseActivity implements SplashView.SkipListener {

    private SplashView splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_splash);
        // The activity is passed twice: once as the host and once as the SkipListener whose next
        // ends the splash.
        splashView = new SplashView(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 点击广告离开时暂停倒计时
        splashView.stopCountdownIfClicked();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从广告页返回后直接进入主界面
        splashView.skipIfClicked();
    }

    @Override
    protected void loadData() {
        // 更新启动图缓存，下次启动时显示
        SplashManager.requestSplash();
    }

    @Override
    protected String[] getRequiredPermissions() {
        return getPermissions();
    }

    @Override
    protected void onPermissionsReady() {
        // Runs only after the permissions from getPermissions are handled, so the splash is not
        // shown before that.
        splashView.showSplash(this, SplashManager.getCachedSplash(), getContentResId(), getBottomResId());
    }

    @Override
    public void next() {
        // Stops the countdown, opens the main screen and finishes, so Back does not return to the
        // splash.
        splashView.cancelCountdown();
        startActivity(new Intent(this, getMainActivityClass()));
        finish();
    }

    /**
     * 启动时申请的权限
     */
    protected abstract String[] getPermissions();

    /**
     * 启动页结束后打开的主界面
     */
    public abstract Class getMainActivityClass();

    /**
     * 本地启动图
     */
    public abstract int getContentResId();

    /**
     * 本地底部图
     */
    public abstract int getBottomResId();
}
