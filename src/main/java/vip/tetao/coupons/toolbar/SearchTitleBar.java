/*
 * Binds a title text and a right-hand view found by id, and opens the search screen when the right
 * view is clicked. The owner forwards its click events to onClick, which returns true for the ones
 * it handled. onDestroy drops both view references.
 */
package vip.tetao.coupons.toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.stats.ActivityStack;

import vip.tetao.coupons.R;
import vip.tetao.coupons.toolbar.item.ToolbarItem;
import vip.tetao.coupons.ui.search.SearchActivity;

public class SearchTitleBar extends ToolbarItem  {
    private View rightView;
    private TextView titleView;

    public SearchTitleBar(Activity activity, View.OnClickListener itemsClickListener){
        rightView = activity.findViewById(R.id.right);
        titleView = activity.findViewById(R.id.title);
        // Only the Activity constructor makes the title fake-bold.
        titleView.getPaint().setFakeBoldText(true);
        rightView.setOnClickListener(itemsClickListener);
    }

    public SearchTitleBar(View header, View.OnClickListener itemsClickListener){
        rightView = header.findViewById(R.id.right);
        titleView = header.findViewById(R.id.title);
        rightView.setOnClickListener(itemsClickListener);
    }

    /**
     * 设置标题
     * @param title 内容
     */
    public void setTitle(String title){
        AppLog.logError(this,"setTitle:"+title);
        getTitleView().setText(title);
    }

    public ImageView getRightIcon(){
        if(rightView!=null&&rightView instanceof ImageView){
            return (ImageView)rightView;
        }
        return null;
    }

    public TextView getTitleView(){
        return titleView;
    }

    @Override
    public void onDestroy(){
        titleView = null;
        rightView = null;
    }

    @Override
    public boolean onClick(View v){
        switch (v.getId()){
            case R.id.right:
                // Uses the view's context when it is an Activity, otherwise the top activity from
                // ActivityStack, and falls back to the view's context when there is none.
                Context context = v.getContext() instanceof Activity?v.getContext():ActivityStack.getInstance().getTopActivity();
                if(context == null){
                    context = v.getContext();
                }
                // The search icon is looked up inside the clicked view and passed to the search
                // activity start together with the chosen context.
                SearchActivity.start(context,v.findViewById(R.id.ic_btn_search),null,"");
                return true;
            default:
                return false;
        }
    }

}
