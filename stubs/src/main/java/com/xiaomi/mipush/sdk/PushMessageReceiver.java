// Stands in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which the package registry does not serve.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives push broadcasts carrying a MiPushMessage in the "message" extra: pass-through messages,
 * notifications that arrived, and notifications the user clicked.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (message != null && message.isPassThrough()) {
            onReceivePassThroughMessage(context, message);
        } else {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
