/*
 * Toolbar item that adds a search button and a right icon to the message item, all wired to one
 * click listener. onClick lets the message item handle its view first, then gates the right icon
 * on login and on a bound phone.
 */
package vip.tetao.coupons.toolbar.item;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.ui.user.bind.UserBindPhoneActivity;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;

public class SearchItem extends MessageItem {

    private ImageView rightIcon;
    private TextView  searchButton;

    public SearchItem(Activity activity, View.OnClickListener itemsClickListener){
        super(activity,itemsClickListener);
        searchButton = activity.findViewById(R.id.id_search_btn);
        rightIcon = activity.findViewById(R.id.id_right_icon);
        rightIcon.setOnClickListener(itemsClickListener);
        searchButton.setOnClickListener(itemsClickListener);
    }

    public SearchItem(View header, View.OnClickListener itemsClickListener){
        super(header,itemsClickListener);
        searchButton = header.findViewById(R.id.id_search_btn);
        rightIcon = header.findViewById(R.id.id_right_icon);
        rightIcon.setOnClickListener(itemsClickListener);
        searchButton.setOnClickListener(itemsClickListener);
    }

    public void setSearchText(@NonNull String searchText){
        searchButton.setText(searchText);
    }

    public ImageView getRightIcon(){
        return rightIcon;
    }

    public TextView getSearchButton(){
        return searchButton;
    }

    @Override
    public boolean onClick(View v){
        // The message view is checked first, and any id it does not handle falls through to the
        // switch below.
        if(super.onClick(v)){
            return true;
        }
        switch (v.getId()){
            case R.id.id_right_icon:
                // Order matters: a logged-out user goes to login before the phone check, which
                // reads the user info. A phone value below 1 leads to phone binding, and otherwise
                // only a toast is shown. Every branch returns true.
                if(!UserManager.getInstance().isLoggedIn()){
                    ToastUtils.showToast("请登陆后操作!");
                    UserLoginActivity.start(v.getContext());
                    return true;
                }else if(UserManager.getInstance().getUserInfo().getPhone()<1){
                    ToastUtils.showToast("请绑定手机号后操作!");
                    UserBindPhoneActivity.start(v.getContext());
                    return true;
                }else {
                    ToastUtils.showToast("活动暂未开放!");
                    return true;
                }
            default:
                // Clicks on the search button land here and return false, which leaves them to the
                // listener passed in.
                return false;
        }
    }

}
