/*
 * Binds the user-centre header view. The constructor wires every clickable entry to one listener,
 * registers with UserManager and draws the current user at once. Each UserManager notification
 * posts showUser to the view, so the redraw runs on the UI thread whichever thread notified.
 * Callers must call release to unregister; otherwise UserManager keeps a reference to this holder
 * and its views.
 */
package vip.tetao.coupons.ui.fragment.user.header;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Observable;
import java.util.Observer;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.user.UserInfoBean;
import vip.tetao.coupons.user.UserManager;

/**
 * Header of the user centre: avatar and name of the signed-in user (kept in step with UserManager
 * until release), the wallet, message and settings entries and the unread-message dot.
 */
public class UserHeaderHolder implements Observer {
    private View view;
    private SimpleDraweeView avatar;
    private TextView name;
    private View hotMsgView;

    public UserHeaderHolder(View view, View.OnClickListener listener) {
        this.view = view;
        avatar = view.findViewById(R.id.avatar);
        name = view.findViewById(R.id.name);
        hotMsgView = view.findViewById(R.id.id_msg_view_hot);
        avatar.setOnClickListener(listener);
        name.setOnClickListener(listener);
        view.findViewById(R.id.wallet).setOnClickListener(listener);
        view.findViewById(R.id.id_msg_view).setOnClickListener(listener);
        view.findViewById(R.id.id_setting).setOnClickListener(listener);
        UserManager.getInstance().addObserver(this);
        showUser();
    }

    private void showUser() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        avatar.setImageURI(userInfo != null ? userInfo.getAvatar() : null);
        // When signed out, the avatar is cleared and the name reads "tap to log in", which uses
        // the same click listener as the signed-in name.
        name.setText(userInfo != null ? userInfo.getName() : "点击登录");
    }

    public void setHotMsgVisible(boolean visible) {
        hotMsgView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getView() {
        return view;
    }

    public void release() {
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Posting defers the view changes to the view's thread, since the notification can come
        // from any thread.
        view.post(this::showUser);
    }
}
