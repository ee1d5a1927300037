/*
 * Holds the app's view configuration: an integer display mode, a list of TabViewConfig entries for
 * the bottom tabs, and a map from string keys to lists of DataViewBean. Validity depends only on
 * the tab list, so a config with tabs but a null view map still passes isValid.
 */
package vip.tetao.coupons.module.bean.config;

import java.util.ArrayList;
import java.util.HashMap;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.module.bean.config.view.TabViewConfig;

/**
 * @说明 公共配置/首页配置/
 */
public class AppViewConfig extends BaseBean {

    /**
     * 显示模式
     */
    private int mode;

    /**
     * tab数据
     */
    private ArrayList<TabViewConfig> bottom_tabs;

    /**
     * 界面数据
     */
    private HashMap<String, ArrayList<DataViewBean>> view;

    /**
     * Valid only when bottom_tabs is non-null with at least one entry; mode and view are not
     * checked.
     */
    @Override
    public boolean isValid() {
        return bottom_tabs != null && bottom_tabs.size() > 0;
    }

    public int getMode() {
        return mode;
    }

    public ArrayList<TabViewConfig> getBottom_tabs() {
        return bottom_tabs;
    }

    public HashMap<String, ArrayList<DataViewBean>> getView() {
        return view;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBottom_tabs(ArrayList<TabViewConfig> bottom_tabs) {
        this.bottom_tabs = bottom_tabs;
    }

    public void setView(HashMap<String, ArrayList<DataViewBean>> view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return "AppViewConfig{" +
                "bottom_tabs=" + bottom_tabs +
                ", view=" + view +
                '}';
    }

}
