/*
 * Binds a sort menu bar with default, price, sales and commission tabs and a grid-mode icon, all
 * sent to one click listener. Sort state is an int code: 0 default, 1 or 2 price, 3 sales, 4 or 5
 * commission. setSortOrder draws the selection and arrows for a code. getSortType turns a tapped
 * view back into a code by reading the "up"/"down" tag that setSortOrder leaves on the icon, so a
 * second tap on price or commission gives the other direction.
 */
package vip.tetao.coupons.ui.goods.base.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.base.holder.BaseHolder;

public class OrderMenuHolder extends BaseHolder {
    View defaultView;
    View priceView;
    View salesView;
    View commissionView;
    ImageView priceIcon;
    ImageView commissionIcon;
    ImageView gridModeIcon;
    public OrderMenuHolder(LayoutInflater inflater,View.OnClickListener onClickListener) {
        // Inflated with no parent and then wired by the view constructor below.
        this(inflater.inflate(R.layout.item_goods_order_menu, null), onClickListener);
    }


    public void setGridMode(boolean isGrid) {
        gridModeIcon.setImageResource(isGrid ? R.mipmap.grid : R.mipmap.more);
    }


    public void setSortOrder(int status) {
        // Code 1 shows sort_down and tags the icon "up". Code 2 shows sort_up and tags it "down".
        if (status == 1 || status == 2) {
            priceView.setSelected(true);
            priceIcon.setImageResource(status == 1 ? R.mipmap.sort_down : R.mipmap.sort_up);
            priceIcon.setTag(status == 1 ? "up" : "down");
        } else {
            // Only the image is reset here. The tag stays, so a later price tap continues from the
            // last direction.
            priceView.setSelected(false);
            priceIcon.setImageResource(R.mipmap.sort);
        }
        salesView.setSelected(status == 3);
        if (status == 4 || status == 5) {
            commissionView.setSelected(true);
            // Code 4 shows sort_up and tags "up". Code 5 shows sort_down and tags "down".
            commissionIcon.setImageResource(status == 4 ? R.mipmap.sort_up : R.mipmap.sort_down);
            commissionIcon.setTag(status == 4 ? "up" : "down");
        } else {
            commissionView.setSelected(false);
            commissionIcon.setImageResource(R.mipmap.sort);
        }
        // A code outside 0 to 5 leaves every tab unselected.
        defaultView.setSelected(status == 0);
    }


    /**
     * The layout must contain all seven ids, because each found view is used without a null check.
     */
    public OrderMenuHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        defaultView = itemView.findViewById(R.id.order_view_0);
        priceView = itemView.findViewById(R.id.order_view_1);
        salesView = itemView.findViewById(R.id.order_view_2);
        commissionView = itemView.findViewById(R.id.order_view_3);
        priceIcon = itemView.findViewById(R.id.order_icon_1);
        commissionIcon = itemView.findViewById(R.id.order_icon_3);
        gridModeIcon = itemView.findViewById(R.id.grid_mode);
        defaultView.setOnClickListener(onClickListener);
        priceView.setOnClickListener(onClickListener);
        salesView.setOnClickListener(onClickListener);
        commissionView.setOnClickListener(onClickListener);
        gridModeIcon.setOnClickListener(onClickListener);
        // The initial icon comes from the app config, not from SettingsManager.
        setGridMode(App.get().getSystemConfig().isGrid());
    }


    /**
     * Only type 1 hides the price tab, and nothing in this class shows it again.
     */
    public void hidePriceView(int type) {
        if (type == 1) {
            priceView.setVisibility(View.GONE);
        }
    }

    public int getSortType(View view) {
        int vid = view.getId();
        if (vid == R.id.order_view_1) {
            // A tag of "up" (current code 1) gives 2. No tag or "down" gives 1.
            return "up".equals(priceIcon.getTag()) ? 2 : 1;
        } else if (vid == R.id.order_view_2) {
            return 3;
        } else if (vid == R.id.order_view_3) {
            // A tag of "up" (current code 4) gives 5. Otherwise the result is 4.
            return "up".equals(commissionIcon.getTag()) ? 5 : 4;
        } else if (vid == R.id.order_view_0) {
            return 0;
        }
        // Returned for the grid icon or any other view. The click listeners treat a negative value
        // as no sort change.
        return -1;
    }
}
