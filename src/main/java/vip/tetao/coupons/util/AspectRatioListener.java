/*
 * Fresco listener that reshapes a SimpleDraweeView to the loaded image: once the final image
 * arrives, the view's aspect ratio becomes width over height, while intermediate images and
 * failures leave it unchanged.
 */
package vip.tetao.coupons.util;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

final class AspectRatioListener extends BaseControllerListener<ImageInfo> {

    final SimpleDraweeView view;

    AspectRatioListener(SimpleDraweeView view) {
        this.view = view;
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onFinalImageSet(String id,
                                @Nullable ImageInfo imageInfo,
                                @Nullable Animatable animatable) {
        if (imageInfo != null) {
            int h = imageInfo.getHeight();
            int w = imageInfo.getWidth();
            // Images 10 pixels or less on either side are ignored; an 800x400 image gives ratio
            // 2.0, making the view twice as wide as tall.
            if (w > 10 && h > 10) {
                float ratio = (float) w / (float) h;
                view.setAspectRatio(ratio);
            }
        }
    }
}
