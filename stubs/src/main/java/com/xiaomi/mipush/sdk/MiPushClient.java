// Stands in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which the package registry does not serve.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Push registration. The stand-in has no push service: it only remembers the registration and
 * the account messages would be addressed to.
 */
public class MiPushClient {

    private static String appId;
    private static String account;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        account = userAccount;
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        if (userAccount != null && userAccount.equals(account)) {
            account = null;
        }
    }
}
