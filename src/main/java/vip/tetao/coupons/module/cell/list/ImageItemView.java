/*
 * Shows a full-width image row whose height follows the image's aspect ratio and which plays GIFs.
 * When the bean carries a width and height above 1, the ratio is set from them before loading.
 * Otherwise the ratio is cleared, and setControllerListener loads the image and sets the ratio
 * from the decoded size. Both paths pick an auto-playing controller when the icon URL ends in
 * ".gif", ignoring case.
 */
package vip.tetao.coupons.module.cell.list;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import smo.edian.libs.base.list.ListAdapter;
import smo.edian.libs.base.list.cell.ModelCell;
import smo.edian.libs.base.bean.common.ImageBean;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;

public class ImageItemView extends ModelCell<ImageBean, ImageItemView.ViewHolder> {

    public ImageItemView(Activity ui) {
        super(ui);
    }

    /**
     * Loads url into the view with a listener that resizes the view once the final image is
     * decoded. Failures and intermediate images leave the view unchanged.
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String url) {
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                // Images of 10 pixels or less on a side keep the current ratio. Multiplying by
                // 1.0f avoids integer division: 600x400 gives 1.5, not 1.
                if(width>10 && height>10) {
                    simpleDraweeView.setAspectRatio(width / (height * 1.0f) );
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }
        };

        // Only GIF URLs get setAutoPlayAnimations(true), so animations start without a call from
        // the caller. Matching is case-insensitive, so "A.GIF" counts.
        if (url.toLowerCase().endsWith(".gif")) {// 动态图
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco
                    .newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(url));

            AbstractDraweeController controller = controllerBuilder.build();
            simpleDraweeView.setController(controller);
        } else {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(url))
                    .build();
            simpleDraweeView.setController(controller);
        }

    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        // The view is created in code rather than inflated: it fills the parent's width, and its
        // height comes from the aspect ratio. It shows the app's loading resource as a placeholder
        // until the image arrives.
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(root.getContext());
        simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        simpleDraweeView.getHierarchy().setPlaceholderImage(App.get().getLoadingRes());
        return new ViewHolder(simpleDraweeView);
    }

    @Override
    protected void getModelView(ViewHolder holder, ImageBean item, int position, View cv) {
        // The tag stores getUrl, while the picture is loaded from getIcon.
        holder.image.setTag(R.id.url, item.getUrl());
        // Known dimensions set the ratio before loading so the row does not jump, e.g. w 800 and h
        // 400 give 2.0. This path attaches no size listener.
        if (item.getH() > 1 && item.getW() > 1) {
            holder.image.setAspectRatio(item.getW() / (item.getH() * 1.0f));
            if (item.getIcon().toLowerCase().endsWith(".gif")) {
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(item.getIcon()))
                        .build();

                holder.image.setController(draweeController);
            } else {
                holder.image.setImageURI(Uri.parse(item.getIcon()));
            }

        } else {
            // A ratio of 0 clears any ratio left on this view by an earlier item, so the
            // listener's measured ratio takes over.
            holder.image.setAspectRatio(0);
            setControllerListener(holder.image, item.getIcon());
        }
    }

    /**
     * The image view is also the whole item view.
     */
    public static class ViewHolder extends ListAdapter.ViewHolder {
        private SimpleDraweeView image;

        public ViewHolder(SimpleDraweeView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
