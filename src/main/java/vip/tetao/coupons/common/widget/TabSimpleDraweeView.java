package vip.tetao.coupons.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Tab icon loaded from the network: shows the first uri while unselected and the second (if any)
 * while selected.
 */
public class TabSimpleDraweeView extends SimpleDraweeView {
    private String[] uris;

    public TabSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectUri(String[] uris) {
        this.uris = uris;
        showUri();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Until setSelectUri is called, selection changes load nothing.
        if (uris != null) {
            showUri();
        }
    }

    private void showUri() {
        // With a single uri, it is shown in both states.
        setImageURI(uris[isSelected() && uris.length > 1 ? 1 : 0]);
    }
}
