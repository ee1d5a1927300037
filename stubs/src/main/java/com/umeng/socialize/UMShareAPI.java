// Stands in for the Umeng share SDK (com.umeng.socialize), which the package registry does not serve.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares through the system send screen: plain text (title, text, link) with the web card's image
 * as the stream, to the target's app when it is installed, otherwise to any app the user picks. No
 * share service or platform keys are involved.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void share(Activity activity, SHARE_MEDIA media, String title, String text, String url, String image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + (text != null ? text + "\n" : "") + url);
        if (image != null && !image.isEmpty()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        }
        intent.setPackage(media.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, title);
        }
        activity.startActivity(intent);
    }

    /**
     * Nothing is held between shares, so there is nothing to release.
     */
    public void release() {
    }
}
