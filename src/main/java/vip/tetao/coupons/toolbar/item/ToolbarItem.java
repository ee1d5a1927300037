package vip.tetao.coupons.toolbar.item;

import android.view.View;

/**
 * 抽象的Toolbar
 */
public class ToolbarItem {

    /**
     * 当点击事件处理后返回true
     * @param v 被点击的View
     * @return 是否已处理
     */
    public boolean onClick(View v){
        // The default handles nothing, so callers keep looking for a handler.
        return false;
    }

    /**
     * 释放内存资源
     */
    public void onDestroy(){

    }

}
