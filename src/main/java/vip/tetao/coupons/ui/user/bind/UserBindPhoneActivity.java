/*
 * Screen where a logged-in user with no bound phone enters a phone number and a verification code.
 * loadData redirects users who are not logged in to the login screen and closes for users already
 * bound; otherwise it fills in the profile, labels and listeners. The code button starts a
 * 60-second countdown and requests a code, answered through CodeRequestCallback. The submit button
 * checks the input and sends bindPhone, answered through BindPhoneCallback. Both callbacks reach
 * into the package-private timer, buttons and setLoading, so those must stay visible within the
 * package.
 */
package vip.tetao.coupons.ui.user.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lib.text.span.SpanTextBuilder;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.util.FrescoUtils;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.resource.FontCache;
import vip.tetao.coupons.resource.StringResCache;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.module.bean.user.UserInfoBean;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;

public class UserBindPhoneActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {
    /**
     * Ticks every second for 60 seconds. It is package-visible for CodeRequestCallback and set to
     * null in onDestroy.
     */
    CountDownTimer countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
    private SimpleDraweeView avatarView;
    private TextView nameView;
    /**
     * Package-visible so BindPhoneCallback can enable it again after a failure.
     */
    TextView submitButton;
    private TextView copyrightView;
    /**
     * Package-visible so the countdown timer and CodeRequestCallback can change its state and
     * text.
     */
    TextView genCodeButton;
    private View loadingView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private View clearButton;

    /**
     * Validation happens locally before any network call: the phone must be exactly 11 characters
     * and the code at least 4. For example, a 10-digit phone puts the keyboard on the phone field
     * and sends nothing.
     */
    private void submitBind() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (phone.length() != 11) {
            AppUtils.showKeyboard(activity, phoneEdit);
            ToastUtils.showToast("请输入正确的11位手机号码");
        } else if (code.length() < 4) {
            AppUtils.showKeyboard(activity, codeEdit);
            ToastUtils.showToast("");
        } else {
            AppUtils.hideKeyboard(activity);
            // The loading view is shown and submit is disabled until BindPhoneCallback restores
            // them on failure, so repeated taps cannot send a second request.
            setLoading(true);
            submitButton.setEnabled(false);
            // The request runs on the IO scheduler and its callback on the main thread, because
            // the callback touches views.
            ApiClient.createService(ApiService.class)
                    .bindPhone(phone, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BindPhoneCallback(this));
        }
    }

    /**
     * Uses the same 11-character phone check as submitBind; no code length is involved here.
     */
    private void sendVerifyCode() {
        String phone = phoneEdit.getText().toString();
        if (phone.length() != 11) {
            AppUtils.showKeyboard(activity, phoneEdit);
            ToastUtils.showToast("请输入正确的11位手机号码");
        } else {
            genCodeButton.setEnabled(false);
            AppUtils.showKeyboard(activity, codeEdit);
            // Cancelling before start makes every press restart a full 60-second countdown.
            if (countDownTimer != null)
                countDownTimer.cancel();
            countDownTimer.start();
            ApiClient.createService(ApiService.class)
                    .genVerifyCode(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CodeRequestCallback(this));
        }
    }

    /**
     * Non-activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity, and the slide
     * transition can only be applied when the caller is an activity.
     */
    public static void start(Context context) {

        Intent starter = new Intent(context, UserBindPhoneActivity.class);
        boolean isActivity = context instanceof Activity;
        if (!isActivity)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
        if (isActivity)
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void loadData() {
        // Not logged in opens login and closes this screen. A phone value above zero, such as the
        // 1 set after a successful bind, closes the screen without any setup.
        if (!UserManager.getInstance().isLoggedIn()) {
            UserLoginActivity.start(activity);
            onBackPressed();
        } else {
            UserInfoBean bean = UserManager.getInstance().getUserInfo();
            if (bean.getPhone() > 0) {
                onBackPressed();
            } else {
                FrescoUtils.load(avatarView, bean.getAvatar());
                nameView.setText("" + bean.getName());
                // The watcher is attached only to the phone field, so the clear button follows
                // that field's text.
                phoneEdit.addTextChangedListener(this);

                submitButton.setTypeface(FontCache.getInstance().loadFont("iconfont"));
                copyrightView.setTypeface(FontCache.getInstance().loadFont("iconfont"));

                submitButton.setText(StringResCache.getString(R.string.icon_bangding) + "");
                SpanTextBuilder builder = new SpanTextBuilder();
                builder
                        .appendSpan(StringResCache.getString(R.string.icon_xuanze),
                                new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)))
                        .append("")
                        .appendSpan("" + getResources().getString(R.string.app_name) + "",
                                new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)));
                copyrightView.setText(builder);

                // Listeners are attached only on this path, so in the two early-exit cases the
                // buttons do nothing.
                submitButton.setOnClickListener(this);
                genCodeButton.setOnClickListener(this);
                copyrightView.setOnClickListener(this);
                clearButton.setOnClickListener(this);
                findViewById(R.id.close).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                phoneEdit.setText("");
                break;
            case R.id.btn:
                submitBind();
                break;
            case R.id.close:
                onBackPressed();
                break;
            case R.id.gen_code:
                sendVerifyCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_phone);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        submitButton = findViewById(R.id.btn);
        copyrightView = findViewById(R.id.copyright);
        loadingView = findViewById(R.id.loading_view);
        genCodeButton = findViewById(R.id.gen_code);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        clearButton = findViewById(R.id.clear);
        // Stays hidden until the phone field has text; onTextChanged toggles it from then on.
        clearButton.setVisibility(View.GONE);
        setLoading(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise touch destroyed views, and the null value is
        // what the callbacks' null checks test for.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTextChanged(
            CharSequence s, int start, int before, int count) {
        // Reads the phone field directly; that matches s because this watcher is registered only
        // on the phone field.
        clearButton.setVisibility(phoneEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(
            CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected boolean useTranslucentStatusBar() {
        StatusBarUtil.applyStatusBar(this);
        return false;
    }

    /**
     * Only toggles the loading view; callers enable or disable submitButton themselves.
     */
    final void setLoading(boolean active) {
        loadingView.setVisibility(active ? View.VISIBLE : View.GONE);
    }
}
