/*
 * Sends one user action, such as like, favor or subscribe, to the server and reports the outcome
 * through an ActionListener; it also has a helper that puts an icon at the left of a TextView.
 * sendAction builds the request, runs it on an IO thread and delivers the results on the Android
 * main thread through an ActionCallback.
 */
package smo.edian.libs.base.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.net.api.ApiService;

/**
 * 用户操作分发类
 */
public class ActionReporter {
    public static final String ACTION_REPORT = "report"; //举报
    public static final String ACTION_LIKE = "like"; //点赞
    public static final String ACTION_UNLIKE = "unlike"; //取消点赞
    public static final String ACTION_FAVOR = "favor"; //收藏
    public static final String ACTION_UNFAVOR = "unfavor"; //取消收藏
    public static final String ACTION_LOOK = "look"; //查看
    public static final String ACTION_COMMENT = "comment"; //评论
    public static final String ACTION_SHARE = "share"; //分享
    public static final String ACTION_SUBSCRIBE = "subscribe";  //订阅
    public static final String ACTION_UNSUBSCRIBE = "unsubscribe";  //取消订阅
    public static final String ACTION_SUBSCRIBE_TOPIC = "subscribetopic";
    public static final String ACTION_UNSUBSCRIBE_TOPIC = "unsubscribetopic";

    /**
     * 发送客户端操作动作
     */
    public static void sendAction(String actionName, String url, long actionId, String extra, ActionListener listener) {
        // The call runs on the IO scheduler and observeOn moves the callbacks to the main thread,
        // so listener code may touch views directly.
        ApiClient.createService(ApiService.class)
                .operateItem(actionName, url, actionId, extra)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ActionCallback(listener, actionName, url, actionId, extra));
    }

    /**
     * Each callback gets back the action's name, url and id, so one listener can serve several
     * actions at once.
     */
    public interface ActionListener {
        void onComplete();

        /**
         * 成功操作的提示
         */
        void onSuccess(String actionName, String url, long actionId, String msg);

        /**
         * 错误提示
         */
        void onError(String actionName, String url, long actionId, String extra, String msg);
    }

    /**
     * 用来设置textView的左边图标
     *
     * @param view    textView
     * @param drawRes 显示的图标
     */
    public static void setDrawableLeft(View view, int drawRes) {
        // Views that are not TextViews and resource ids below 1 are ignored.
        if (view != null && view instanceof TextView && drawRes >= 1) {
            Drawable drawable = view.getResources().getDrawable(drawRes);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its own minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) view).setCompoundDrawables(drawable, null, null, null);
        }
    }
}
