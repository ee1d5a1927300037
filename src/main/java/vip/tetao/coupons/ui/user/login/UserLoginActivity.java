/*
 * Login screen with a single button that hands off to UserManager.login, passing this activity as
 * the LoginCallback. While login runs, the button is disabled and the loading view is shown.
 * onError restores both and toasts the message. onLogin opens UserBindPhoneActivity when the
 * returned user has no phone and then closes this screen, so the bind screen follows a login
 * without a phone.
 */
package vip.tetao.coupons.ui.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import lib.text.span.SpanTextBuilder;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.resource.FontCache;
import vip.tetao.coupons.resource.StringResCache;
import vip.tetao.coupons.user.LoginCallback;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.module.bean.user.UserLoginInfo;
import vip.tetao.coupons.ui.user.bind.UserBindPhoneActivity;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {


    private TextView loginButton;
    private TextView copyrightView;
    private View loadingView;

    /**
     * Returns without opening anything when the user is already logged in. Otherwise it follows
     * the same launch rules as UserBindPhoneActivity.start.
     */
    public static void start(Context context) {
        if (UserManager.getInstance().isLoggedIn())
            return;
        Intent starter = new Intent(context, UserLoginActivity.class);
        boolean isActivity = context instanceof Activity;
        if (!isActivity)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
        if (isActivity)
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected boolean useTranslucentStatusBar() {
        StatusBarUtil.applyStatusBar(this);
        return false;
    }

    @Override
    protected void loadData() {
        loginButton.setTypeface(FontCache.getInstance().loadFont("iconfont"));
        copyrightView.setTypeface(FontCache.getInstance().loadFont("iconfont"));
        // The label begins with an icon glyph from the iconfont typeface, which is why the
        // typeface is set just before it.
        loginButton.setText(StringResCache.getString(R.string.icon_weixin) + " 微信一键登陆");
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.appendSpan(StringResCache.getString(R.string.icon_xuanze),
                new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)));
        builder.append("");
        builder.appendSpan("" + getResources().getString(R.string.app_name) + "",
                new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)));
        copyrightView.setText(builder);

        loginButton.setOnClickListener(this);
        copyrightView.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppLog.logDebug(this, "" + v);
        switch (v.getId()) {
            case R.id.btn:
                // Disabled before the call so a second tap cannot start another login while one is
                // running.
                loginButton.setEnabled(false);
                setLoading(true);
                UserManager.getInstance().login(this, this);
                break;
            case R.id.close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        loginButton = findViewById(R.id.btn);
        copyrightView = findViewById(R.id.copyright);
        loadingView = findViewById(R.id.loading_view);
        setLoading(false);
    }

    @Override
    public void onError(String message) {
        loginButton.setEnabled(true);
        setLoading(false);
        ToastUtils.showToast("" + message);
    }

    @Override
    public void onLogin(UserLoginInfo info) {
        // A phone value below 1 means no bound phone; for example, 0 opens the bind screen. In
        // either case this screen then closes.
        if (info.getInfo().getPhone() < 1) {
            UserBindPhoneActivity.start(activity);
        }
        onBackPressed();
    }

    /**
     * Unlike the bind screen's version, this also flips the login button, so setLoading(false)
     * enables it again.
     */
    private void setLoading(boolean active) {
        loginButton.setEnabled(!active);
        loadingView.setVisibility(active ? View.VISIBLE : View.GONE);
    }
}
