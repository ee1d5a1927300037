package smo.edian.libs.base.stats;

import android.app.Application;
import android.content.Context;

import smo.edian.libs.base.BaseApp;

/**
 * Class: 全局应用环境（Application Context）
 */

public class AppContext {

    private static Context context;

    public static void init(Application app) {
        // Only the application context is kept, so the static field holds no activity.
        context = app.getApplicationContext();
    }

    public static void clear() {
        context = null;
    }

    public static Context getContext() {
        // After clear() the process may live on and be reused, so the application is taken again.
        if (context == null && BaseApp.getApp() != null) {
            context = BaseApp.getApp().getApplicationContext();
        }
        return context;
    }
}
