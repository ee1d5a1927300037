/*
 * Passes a ShareBean's title, description, url and icon to UMShareAPI for the chosen platform. A
 * null activity or bean makes it return without sharing.
 */
package vip.tetao.coupons.share;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import vip.tetao.coupons.module.bean.share.ShareBean;

/**
 * 分享到指定平台
 */
public class ShareHelper {

    public static void share(Activity activity, SHARE_MEDIA media, ShareBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        UMShareAPI.get(activity).share(activity, media, bean.getTitle(), bean.getDescription(), bean.getUrl(), bean.getIcon());
    }
}
