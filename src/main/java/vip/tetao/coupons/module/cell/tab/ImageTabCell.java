/*
 * Binds the heading image and the divider of one ImageTabBean. When the bean gives both w and h,
 * the aspect ratio is set up front and the image is loaded directly. Otherwise ImageItemCell's
 * controller listener loads it. The divider height is converted from dp on each bind.
 */
package vip.tetao.coupons.module.cell.tab;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.adapter.recycler.cell.ImageItemCell;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.tab.ImageTabBean;

/**
 * Section heading row for an ImageTabBean: a full-width image (ratio from the bean's w and h, or
 * measured when unset) with a divider line of the bean's height in dp under it.
 */
public class ImageTabCell extends BaseGodRecyclerItemCell<ImageTabBean, ImageTabCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_image_tab_view, parent, false));
    }

    @Override
    protected void getModelView(Object host, ViewHolder holder, ImageTabBean bean, int position, View item) {
        // An empty icon leaves the image view as it is and starts no load.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            if (bean.getW() > 0 && bean.getH() > 0) {
                // For example, w 750 and h 200 give a ratio of 3.75, so a 360 dp wide row reserves
                // an image 96 dp tall before the picture arrives.
                holder.icon.setAspectRatio((float) bean.getW() / bean.getH());
                holder.icon.setImageURI(Uri.parse(bean.getIcon()));
            } else {
                ImageItemCell.setControllerListener(holder.icon, bean.getIcon());
            }
        }
        // The line value is in dp and is converted on each bind. Zero or a negative value hides
        // the divider. Visibility is set in both branches because rows are reused.
        if (bean.getLine() > 0) {
            ViewGroup.LayoutParams params = holder.line.getLayoutParams();
            params.height = SystemUtils.dpToPx(holder.line.getContext(), bean.getLine());
            holder.line.setLayoutParams(params);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        private SimpleDraweeView icon;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            line = itemView.findViewById(R.id.line);
        }
    }
}
