package vip.tetao.coupons.ui.main.model;

import android.os.Bundle;

/**
 * One bottom tab of the main screen: its title (also the tab tag), icon key or remote icon uris,
 * and the fragment class created with the given arguments.
 */
public class TabInfo {
    /**
     * Also used as the tab tag, so two tabs with the same title get the same tag.
     */
    private String title;
    private String icon;
    private Class fragmentClass;
    private Bundle args;

    /**
     * args is kept by reference, so later changes to that Bundle show up here.
     */
    public TabInfo(String title, String icon, Class fragmentClass, Bundle args) {
        this.title = title;
        this.icon = icon;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArgs() {
        return args;
    }
}
