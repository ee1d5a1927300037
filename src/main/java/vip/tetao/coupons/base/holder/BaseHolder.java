package vip.tetao.coupons.base.holder;

import android.view.View;

/**
 * Base of the plain view holders that bind a view inflated outside any adapter.
 */
public class BaseHolder {
    protected final View itemView;

    public BaseHolder(View itemView) {
        // Kept so subclasses can find their child views in it.
        this.itemView = itemView;
    }
}
