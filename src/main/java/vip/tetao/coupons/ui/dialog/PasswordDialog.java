/*
 * A numeric PIN entry bottom sheet, driven by an on-screen keypad, that either checks one PIN or
 * has a new PIN typed twice. Keypad taps feed the password field, which calls onPasswordFull once
 * it is full. In verify mode that entry goes straight to the listener. In set mode the first entry
 * is held in firstInput and the second must match it before the listener is called. While a PIN is
 * being handled, setLoading shows a progress view and blocks both cancel and the back key.
 */
package vip.tetao.coupons.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.PasswordEditText;

public class PasswordDialog extends BottomSheetDialog implements View.OnClickListener, PasswordEditText.OnPasswordFullListener, DialogInterface.OnKeyListener {
    public static final int MODE_VERIFY = 0;
    public static final int MODE_SET = 1;
    /**
     * Bound once in initView, which every constructor calls, so the setters below can use these
     * views right after construction.
     */
    private TextView titleView;
    private LinearLayout keyboard;
    private PasswordEditText passwordView;
    private View progressView;
    private PasswordListener listener;
    /**
     * Holds the first PIN typed in MODE_SET; null means the next full entry counts as the first
     * one.
     */
    private String firstInput;
    private int mode = MODE_VERIFY;

    public PasswordListener getListener() {
        return listener;
    }

    public PasswordDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Digit keys are TextViews whose trimmed label is appended; the delete key is an
        // ImageView, which is not a TextView, so one tap takes only one branch.
        if (v instanceof TextView) {
            String num = ((TextView) v).getText().toString().trim();
            passwordView.addPassword(num);
        }
        if (v instanceof ImageView) {
            passwordView.deletePassword();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Loading already turns off cancel through setLoading, and consuming the back key here as
        // well keeps the dialog open while a PIN is being handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && progressView.getVisibility() == View.VISIBLE) {
            ToastUtils.showToast("请等待验证结束后操作!");
            return true;
        }
        return false;
    }

    public interface PasswordListener {
        void onPasswordEntered(PasswordDialog dialog, String password);
    }

    private void initView() {
        setContentView(R.layout.dialog_verify_layout);
        titleView = findViewById(R.id.title);
        keyboard = findViewById(R.id.keyboard);
        passwordView = findViewById(R.id.passwordEdt);
        passwordView.setPasswordFullListener(this);
        progressView = findViewById(R.id.progress);
        bindClicks(keyboard);
        progressView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    public PasswordDialog setListener(PasswordListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Switching mode throws away any half-typed PIN and the stored first entry, and sets the
     * matching prompt; a mode other than the two constants leaves the title as it was.
     */
    public PasswordDialog setMode(int mode) {
        this.mode = mode;
        firstInput = null;
        passwordView.clearPassword();
        if (mode == MODE_VERIFY) {
            setTitle("请输入操作密码");
        } else if (mode == MODE_SET) {
            setTitle("请设置操作密码");
        }
        return this;

    }

    public PasswordDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public PasswordDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    protected PasswordDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Walks the keyboard tree and attaches the click handler to each leaf view only, so nested
     * rows of keys all reach onClick.
     */
    private void bindClicks(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                bindClicks(group.getChildAt(i));
            }
        } else {
            view.setOnClickListener(this);
        }
    }

    public void setLoading(boolean loading) {
        setCancelable(!loading);
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPasswordFull(String password) {
        // With no listener set, a full PIN is ignored and loading is never shown. Otherwise
        // loading stays on until outside code calls setLoading(false) or dismisses the dialog.
        if (mode == MODE_VERIFY) {
            if (listener != null) {
                setLoading(true);
                listener.onPasswordEntered(this, password);
            }
        } else if (mode == MODE_SET) {
            if (TextUtils.isEmpty(firstInput)) {
                firstInput = password;
                passwordView.clearPassword();
                setTitle("请再次输入操作密码");
            } else {
                // For example, 1234 then 1234 is passed on, but 1234 then 1243 shows a toast and
                // setMode resets firstInput to null, so the next entry starts over as the first
                // one.
                if (password.equals(firstInput)) {
                    if (listener != null) {
                        setLoading(true);
                        listener.onPasswordEntered(this, password);
                    }
                } else {
                    ToastUtils.showToast("两次输入密码不一致，请重新输入！");
                    setMode(MODE_SET);
                }
            }
        }
    }
}
