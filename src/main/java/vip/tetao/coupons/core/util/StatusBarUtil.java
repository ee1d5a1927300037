/*
 * Static helpers that change the status bar through window flags and the decor's system UI flags.
 * Each sets or clears its own bits and keeps the others, so they can be combined: after
 * applyStatusBar, content stays under the bar when setStatusBarDarkMode or setStatusBarColor run.
 * The work done depends on the API level: 21 and up for colour and transparency, 19 and 20 for
 * translucency only, and 23 and up for icon colour.
 */
package vip.tetao.coupons.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：透明状态栏、状态栏图标深浅色、状态栏颜色
 */
public class StatusBarUtil {

    /**
     * 透明状态栏，内容延伸到状态栏下方
     */
    public static void applyStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag has to be cleared, or the system keeps its own translucent bar
            // and the colour set below does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor takes effect only with this flag set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // ORing into the current flags keeps bits such as the light status bar flag.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before API 21 there is no colour API, so a translucent bar is the nearest choice.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏图标深色(darkIcons=true)或浅色
     *
     * @return 系统是否支持设置图标颜色
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        // The light status bar flag exists only from API 23, so false is returned to let callers
        // use another style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the bit gives light icons.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Clears the translucency a KitKat-style setting may have left so the colour shows;
            // layout flags are left alone.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
