/*
 * Shows a message entry with an unread red dot and keeps the dot in step with NoticeManager. Each
 * instance registers itself as an observer when created, sets the dot from hasUnread, updates it
 * on unread-status results and removes itself in onDestroy. Until onDestroy runs, the manager
 * keeps a reference to the item.
 */
package vip.tetao.coupons.toolbar.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

import smo.edian.libs.base.result.ApiResult;

import vip.tetao.coupons.R;
import vip.tetao.coupons.user.NoticeManager;

/**
 * 消息模块
 */
public class MessageItem extends ToolbarItem implements Observer {

    private View hotDot;
    private ImageView iconView;

    public MessageItem(Activity activity, View.OnClickListener itemsClickListener){
        activity.findViewById(R.id.id_msg_view).setOnClickListener(itemsClickListener);
        iconView = activity.findViewById(R.id.id_msg_view_icon);
        hotDot = activity.findViewById(R.id.id_msg_view_hot);
        NoticeManager.getInstance().addObserver(this);
        // Sets the dot at once so that it is correct before the first notification arrives.
        setHotVisible(NoticeManager.getInstance().hasUnread());
    }

    public MessageItem(View header, View.OnClickListener itemsClickListener){
        header.findViewById(R.id.id_msg_view).setOnClickListener(itemsClickListener);
        iconView = header.findViewById(R.id.id_msg_view_icon);
        hotDot = header.findViewById(R.id.id_msg_view_hot);
        NoticeManager.getInstance().addObserver(this);
        setHotVisible(NoticeManager.getInstance().hasUnread());
    }

    /**
     * 设置红点是否可见
     * @param visible 是否可见
     */
    public void setHotVisible(boolean visible){
        // hotDot must have been found, since it is dereferenced here without a check.
        hotDot.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public View getHotDot(){
        return hotDot;
    }

    public ImageView getIconView(){
        return iconView;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only ApiResult arguments are acted on, and other notifications are ignored.
        if(arg!=null&&arg instanceof ApiResult){
            ApiResult result = null;
            try { result=(ApiResult)arg; }catch (Exception e){return;}
            switch (result.getStatus()){
                // 未读状态更新
                case 17:
                    if(hotDot!=null){
                        // Status 17 re-reads the unread state; posting runs the change on the
                        // dot's UI thread, whatever thread sent the notification.
                        hotDot.post(() -> setHotVisible(NoticeManager.getInstance().hasUnread()));
                    }
                    break;
                // 未读已清除
                case 18:
                    if(hotDot!=null){
                        // Status 18 hides the dot without asking the manager.
                        hotDot.post(() -> setHotVisible(false));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onClick(View v){
        switch (v.getId()){
            case R.id.id_msg_view:
                // Opens the notice center with the clicked view's context and marks the click as
                // handled.
                NoticeManager.getInstance().openNoticeCenter(v.getContext());
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy(){
        // Removing the observer lets the manager release this item and its views.
        super.onDestroy();
        NoticeManager.getInstance().deleteObserver(this);
    }

}
