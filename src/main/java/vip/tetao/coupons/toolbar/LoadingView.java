/*
 * Shows and hides a loading overlay found by id in an activity or a parent view, setting its text.
 * It stops touches on the overlay from reaching the views beneath it. Each method checks for
 * missing views, so calls made after release do nothing.
 */
package vip.tetao.coupons.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import vip.tetao.coupons.R;

public class LoadingView {

    View loadingView;
    TextView loadingText;

    public LoadingView(Activity activity){
        loadingView = activity.findViewById(R.id.loading_view);
        loadingText = activity.findViewById(R.id.loading_text);
        blockTouch();
    }

    public LoadingView(View parent){
        loadingView = parent.findViewById(R.id.loading_view);
        loadingText = parent.findViewById(R.id.loading_text);
        blockTouch();
    }

    /**
     * 屏蔽Touch事件, 防止点击穿透
     */
    private void blockTouch(){
        if(loadingView!=null){
            // Without this, taps on the visible overlay would reach the views behind it.
            loadingView.setOnTouchListener(new ConsumeTouchListener(this));
        }
    }

    /**
     * 显示Loading
     * @param title 提示文字
     */
    public void showLoading(String title){
        // Both views must be present; if either is missing, neither the text nor the visibility
        // changes.
        if(loadingText!=null&&loadingView!=null){
            loadingText.setText(title);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public View getLoadingView(){
        return loadingView;
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading(){
        if(loadingView!=null){
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 释放内存资源
     */
    public void release(){
        // Drops the view references, so later show and hide calls do nothing and getLoadingView
        // returns null.
        loadingView = null;
        loadingText = null;
    }

}
