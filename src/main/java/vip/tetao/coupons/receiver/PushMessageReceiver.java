/*
 * Routes MiPush notification clicks and pass-through messages to PushActionHandler, based on the
 * message's extras map. dispatchMessage reads the "action" extra and then uses that action string
 * as the key for its value. For example, extras {action: "goods", goods: "123"} lead to
 * handle(context, "goods", "123"). A pass-through "notice" addressed to the current user only
 * refreshes the notice status and is not dispatched.
 */
package vip.tetao.coupons.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

import vip.tetao.coupons.user.NoticeManager;
import vip.tetao.coupons.user.UserManager;
import smo.edian.libs.base.log.AppLog;
import vip.tetao.coupons.common.util.PushActionHandler;
import vip.tetao.coupons.module.push.receiver.XPushMessageReceiver;

/**
 * 推送消息接收器
 * 用于接收小米推送消息
 */
public class PushMessageReceiver extends XPushMessageReceiver {
    /**
     * 推送消息动作关键字
     */
    public static final String KEY_ACTION = "action";
    /**
     * 用户ID关键字
     */
    public static final String KEY_USER_ID = "uid";

    private void dispatchMessage(Context context, MiPushMessage miPushMessage) {
        //消息处理，统一交给PushActionHandler
        if (miPushMessage == null || miPushMessage.getExtra() == null) return;
        String action = miPushMessage.getExtra().get(KEY_ACTION);
        if (TextUtils.isEmpty(action)) return;
        // A missing value for the action key is passed on as an empty string rather than null.
        String value = miPushMessage.getExtra().get(action);
        PushActionHandler actionHandler = new PushActionHandler();
        actionHandler.handle(context, action, value == null ? "" : value);
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null) return;
        dispatchMessage(context, miPushMessage);
    }

    /**
     * Only a click dispatches; arrival alone does nothing here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        AppLog.logInfo("接收到透传消息" + miPushMessage);
        if (miPushMessage == null) return;
        Map<String, String> message = miPushMessage.getExtra();
        if (message == null) return;
        String action = message.get(KEY_ACTION);

        if ("notice".equals(action)) {
            // The user id is turned into a string so it can be compared with the string "uid"
            // extra; a notice for another user falls through to the normal dispatch below.
            String uid = "" + UserManager.getInstance().getUserId();
            //检测消息是否是当前用户的通知
            if (uid.equals(message.get(KEY_USER_ID))) {
                NoticeManager.getInstance().loadNoticeStatus();
                return;
            }
        }
        //消息处理，统一交给PushActionHandler
        dispatchMessage(context, miPushMessage);
    }
}
