/*
 * Binds MenuBean entries into menu items that show an icon and a title, and puts the entry's URL
 * on the item view for a click listener that all items share. The layout comes from a resource id
 * given to the constructor, or a default grid layout if none is given. A fixed icon size set
 * through setScale is applied only when holders are created, so setScale has to be called before
 * the adapter inflates any items.
 */
package vip.tetao.coupons.module.cell.common.list;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.list.ListAdapter;
import smo.edian.libs.base.list.cell.ModelCell;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.MenuBean;

public class MenuListItemView extends ModelCell<MenuBean, MenuListItemView.ViewHolder> {
    /**
     * Layout resource to inflate. Zero or negative selects the default grid menu layout the first
     * time a holder is created.
     */
    int     viewId  = 0;
    /**
     * Icon size in pixels from setScale. -1 means unset, and the icon is resized only when both
     * width and height are above zero.
     */
    int     mWidth  = -1;
    int     mHeight = -1;

    public MenuListItemView(Activity ui) {
        super(ui);
        this.viewId = 0;
    }

    @Override
    public void exit() {
        super.exit();
    }

    public MenuListItemView(Activity ui, int viewId) {
        super(ui);
        this.viewId = viewId;
    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewId <= 0) {
            viewId = R.layout.item_grid_menu_list_item_view;
        }
        // Inflated without a parent, so the layout's root layout params are not applied here.
        final ViewHolder holder = new ViewHolder(mUI.getLayoutInflater().inflate(viewId, null));
        
        if(mWidth > 0 && mHeight > 0){
            // For example, setScale(200, 100) gives an aspect ratio of 2.0 and a 200x100 icon.
            // Holders created before setScale was called keep their old size.
            holder.icon.setAspectRatio( (float) mWidth / mHeight);
            ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            holder.icon.setLayoutParams(layoutParams);
        }
        
        return holder;
    }

    public static class ViewHolder extends ListAdapter.ViewHolder {
        public SimpleDraweeView icon;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // All items share one listener from ActionHandler, so anything specific to an item has
            // to travel on the view, as the URL tag set in getModelView does.
            itemView.setOnClickListener(ActionHandler.getInstance().getClickListener());
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);

            // Square by default. onCreateViewHolder overrides this when a scale has been set.
            icon.setAspectRatio(1);
        }
    }
    
    public void setScale(int w ,int h){
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void getModelView(ViewHolder hold, MenuBean data, int position, View item) {
        if (data == null) {
            return;
        }
        AppLog.logError(this,"getModelView : " + position + " bean:" +  data + "   mWidth:" + mWidth + "   mHeight:" + mHeight);

        hold.itemView.setTag(R.id.url,data.getUrl());
        if (!TextUtils.isEmpty(data.getIcon())) {
            hold.icon.setImageURI(Uri.parse(data.getIcon()));
        }
        // Null or empty titles show as blank text.
        hold.name.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
    }

}
