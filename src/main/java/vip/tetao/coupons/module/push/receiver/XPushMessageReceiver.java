package vip.tetao.coupons.module.push.receiver;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送接收器基类，应用的推送接收器由此派生
 */
public abstract class XPushMessageReceiver extends PushMessageReceiver {
}
