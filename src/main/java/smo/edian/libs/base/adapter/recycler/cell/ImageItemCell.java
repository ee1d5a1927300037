/*
 * Binds an ImageBean to a SimpleDraweeView built in code. Each bind stores the URL as a tag and
 * skips reloading when the same icon is already tagged on the recycled view. When the bean gives
 * width and height, the aspect ratio is set before loading. Otherwise the ratio is cleared and
 * setControllerListener sets it from the loaded image's size. Icons ending in .gif are loaded
 * through a controller that autoplays the animation.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import smo.edian.libs.base.R;
import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.bean.common.ImageBean;
import smo.edian.libs.base.recycler.CellAdapter;

/**
 * 图片
 */

public class ImageItemCell extends BaseGodRecyclerItemCell<ImageBean, ImageItemCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object source, LayoutInflater inflater, ViewGroup parent, int viewType) {
        SimpleDraweeView sv = new SimpleDraweeView(parent.getContext());
        // Width fills the parent and height wraps; the visible height comes from the aspect ratio
        // set at bind time.
        sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(sv);
    }

    @Override
    protected void getModelView(Object source, final ViewHolder viewHolder, final ImageBean model, int position, View itemView) {

        // Set before the early returns, so the URL tag is updated even when the image itself is
        // not reloaded.
        viewHolder.sv.setTag(R.id.url, model.getUrl());

        // A null icon clears the image a recycled view showed before.
        if(model.getIcon() == null) {
            viewHolder.sv.setImageURI((Uri) null);
            viewHolder.sv.setTag(R.id.icon, null);
            return;
        }
        // The same icon already bound to this recycled view returns early so the image is not
        // reloaded and does not flicker.
        if(model.getIcon().equals(viewHolder.sv.getTag(R.id.icon))) {
            return;
        }
        viewHolder.sv.setTag(R.id.icon, model.getIcon());

        // Both sizes must be above 1 to count as known; for example w=600 and h=400 give a ratio
        // of 1.5, so a view 300 px wide becomes 200 px tall.
        if (model.getH() > 1 && model.getW() > 1) {
            float ratio = (float) model.getW() / (float) model.getH();
            viewHolder.sv.setAspectRatio(ratio);
            // The check ignores case, so ".GIF" also matches; a URL whose .gif is followed by a
            // query string takes the static branch.
            if (model.getIcon().toLowerCase().endsWith(".gif")) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(model.getIcon()))
                        .build();
                viewHolder.sv.setController(controller);
            } else {
                viewHolder.sv.setImageURI(Uri.parse(model.getIcon()));
            }
        } else {
            // A ratio of 0 clears the ratio left by an earlier bind until the listener sets the
            // real one.
            viewHolder.sv.setAspectRatio(0);//unset
            setControllerListener(viewHolder.sv, model.getIcon());
        }
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        private SimpleDraweeView sv;

        public ViewHolder(SimpleDraweeView itemView) {
            super(itemView);
            sv = itemView;
            // Every holder shares the single click listener from ActionHandler.
            sv.setOnClickListener(ActionHandler.getInstance().getClickListener());
        }
    }

    /**
     * 获取图片尺寸信息并更新到View
     *
     * @param simpleDraweeView 要设置的View
     * @param url              图片Url
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String url) {

        // Only the final image is used; intermediate images and failures leave the view's ratio
        // unchanged.
        BaseControllerListener<ImageInfo> baseControllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }

                // Both sides must exceed 10 px; for example 800x200 gives 4.0, while a smaller
                // image keeps the ratio the caller set, such as 0.
                if (imageInfo.getHeight() > 10 && imageInfo.getWidth() > 10) {
                    simpleDraweeView.setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
                }
            }
        };


        // Both branches attach the same listener; the GIF branch also turns on autoplay.
        if (url.toLowerCase().endsWith(".gif")) {
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setAutoPlayAnimations(true);
            controller.setControllerListener(baseControllerListener);
            controller.setUri(Uri.parse(url));
            simpleDraweeView.setController(controller.build());
        } else {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(baseControllerListener)
                    .setUri(Uri.parse(url))
                    .build();
            simpleDraweeView.setController(controller);
        }
    }
}
