package vip.tetao.coupons.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.R;

/**
 * The type Fresco util.
 */
public class FrescoUtils {

    /**
     * Load.
     *
     * @param target the target
     * @param url    the url
     */
    public static void load(SimpleDraweeView target, String url) {
        if (target == null) {
            return;
        }
        if (url == null) {
            // A null url clears the image and the tag, so the same url later loads again.
            target.setImageURI((Uri) null);
            target.setTag(R.id.icon, null);
            return;
        }
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        Object cached = target.getTag(R.id.icon);
        if (url.equals(cached)) {
            return;
        }
        target.setTag(R.id.icon, url);
        // GIFs need their own controller so the animation plays on its own.
        if (url.toLowerCase().endsWith(".gif")) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    //设置自动播放动画
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(url))
                    .build();
            target.setController(controller);
        } else {
            AppLog.logError("FrescoUtil", url);
            target.setImageURI(Uri.parse(url));
        }
    }
}
