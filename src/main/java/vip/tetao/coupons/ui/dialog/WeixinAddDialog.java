/*
 * A small transparent-themed dialog that shows a message and offers to copy an account id. Its
 * main button copies the id to the clipboard and tries to open another app's launcher screen
 * through an explicit component. Any click, the close button included, dismisses the dialog. The
 * message is set from two places because the layout is only built on the first show.
 */
package vip.tetao.coupons.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;

public class WeixinAddDialog extends Dialog implements View.OnClickListener {

    private String weixinId;
    private String content;
    private TextView contentView;

    public WeixinAddDialog(Context context) {
        super(context, R.style.dialog_tran);
    }

    /**
     * super.show() runs onCreate on the first show while content is still unset, so the text is
     * applied here afterwards. On later shows only this branch updates it.
     */
    public void showDialog(String weixinId, String content) {
        super.show();

        this.weixinId = weixinId;
        this.content = content;

        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(this.content);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                if (!TextUtils.isEmpty(weixinId)) {
                    SystemUtils.copyToClipboard(getContext(), weixinId);
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Needed because getContext() may not be an Activity, and starting an activity
                    // from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("检查到您手机没有安装微信，请安装后使用该功能");
                }
                ToastUtils.showToast("微信号已复制!");
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weixin_add);
        findViewById(R.id.btn).setOnClickListener(this);
        contentView = findViewById(R.id.content);

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        findViewById(R.id.close).setOnClickListener(this);
    }
}
