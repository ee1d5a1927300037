/*
 * Shows goods description images one per full-width row, sizing each image view by its aspect
 * ratio. When the bound ImageBean carries a usable width and height, the ratio is set up front and
 * the image is loaded directly. When it does not, setControllerListener loads the image through a
 * Fresco controller whose listener sets the ratio once the final image size is known. GIFs are
 * requested at their own URL with autoplaying animation; other URLs get a size suffix first.
 */
package vip.tetao.coupons.module.cell.goods;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.bean.common.ImageBean;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.App;
import vip.tetao.coupons.util.FrescoUtils;
import vip.tetao.coupons.util.ImageUrls;

public class DescImageCell extends BaseGodRecyclerItemCell<ImageBean, DescImageCell.ViewHolder> {


    /**
     * Loads url into view and attaches a listener that sets the view's aspect ratio from the
     * decoded image. getModelView clears the ratio before calling this, so the height follows the
     * loaded image.
     */
    public static void setControllerListener(SimpleDraweeView view, String url) {
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                // For example, a 750x1000 image gives 0.75, while a 100x100 image leaves the
                // current ratio unchanged.
                if (width > 120 || height > 120) { //过滤掉尺寸过小的图片
                    view.setAspectRatio((float) width / height);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        };
        // The extension check ignores case. GIFs skip the size suffix and start playing
        // automatically once loaded.
        if (url.toLowerCase().endsWith(".gif")) {
            DraweeController gifController = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setControllerListener(listener)
                    .setUri(Uri.parse(url))
                    .build();
            view.setController(gifController);
        } else {
            String imageURL = ImageUrls.appendSizeSuffix(url, "600x800q60.jpg");

            // Imagine a photo here that does not have an explicit height and width, nor have them set in the
            // datasource; we need to force the controller to go through the onFinalImageSet() flow above
            // to determine its size.

            DraweeController imageJpgController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(Uri.parse(imageURL))
                    .build();

            view.setController(imageJpgController);
        }
    }

    @Override
    protected void getModelView(Object host, ViewHolder holder, final ImageBean data, int position, View item) {
        // Three cases. If both sides are between 1 and 119, the ratio is reset and this call
        // starts no load. If both sides are above 1, the ratio comes from the bean and the image
        // loads directly; for example, w=750 and h=1000 gives 0.75. Anything else, such as a size
        // of 0, falls back to measuring the image after it loads.
        if (data.getH() < 120 && data.getW() < 120 &&
                data.getH() > 0 && data.getW() > 0) {
            holder.image.setAspectRatio(0);
        } else if (data.getH() > 1 && data.getW() > 1) {
            AppLog.logError(this, "icon:" + data.getIcon() + "   w:" + data.getW() + "    h:" + data.getH());
            holder.image.setAspectRatio((float) data.getW() / data.getH());
            FrescoUtils.load(holder.image, data.getIcon());
        } else {
            AppLog.logError(this, "icon:" + data.getIcon() + "   w:" + data.getW() + "    h:" + data.getH());
            // Clears a ratio left by an earlier bind of this recycled holder, so the ratio set by
            // the listener is the one that applies.
            holder.image.setAspectRatio(0);
            setControllerListener(holder.image, data.getIcon());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
        // Full width with wrapped height, so the height comes from the aspect ratio set at bind
        // time.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(params);
        // A centered loading placeholder shows until the image arrives.
        image.getHierarchy().setPlaceholderImage(App.get().getLoadingRes(), ScalingUtils.ScaleType.CENTER);
        return new ViewHolder(image);
    }


    public static class ViewHolder extends CellAdapter.CellViewHolder {

        private SimpleDraweeView image;

        public ViewHolder(SimpleDraweeView view) {
            super(view);
            image = view;
        }

        @Override
        public boolean isSpanFull() {
            // Every description image reports itself as spanning the full row.
            return true;
        }
    }

}
