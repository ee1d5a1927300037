/*
 * Title bar that adds a left view to the search title bar and wires it to the same click listener
 * as the right view.
 */
package vip.tetao.coupons.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.tetao.coupons.R;

public class BackTitleBar extends SearchTitleBar {

    private View spareView;
    private View leftView;
    private TextView spareTitle;

    public BackTitleBar(Activity activity, View.OnClickListener itemsClickListener){
        super(activity,itemsClickListener);
        leftView = activity.findViewById(R.id.left);
        // The inherited onClick handles only the right view and returns false for this one, so the
        // listener passed in must deal with it.
        leftView.setOnClickListener(itemsClickListener);
    }

    public BackTitleBar(View header, View.OnClickListener itemsClickListener) {
        super(header, itemsClickListener);
        leftView = header.findViewById(R.id.left);
        leftView.setOnClickListener(itemsClickListener);
    }

    /**
     * Returns null when the left view is missing or is not an ImageView.
     */
    public ImageView getLeftIcon(){
        if(leftView!=null&&leftView instanceof ImageView){
            return (ImageView)leftView;
        }
        return null;
    }



}
