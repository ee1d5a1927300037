/*
 * A bottom sheet of share targets. Each target button maps to one social platform, shares the
 * stored ShareBean there and closes the sheet. The close button, like any other id, only closes
 * it. showShare must be the way the sheet is opened, since it is what stores the bean. If the
 * sheet is opened with plain show(), shareBean stays null and every share does nothing.
 */
package vip.tetao.coupons.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.stats.ActivityStack;

import vip.tetao.coupons.R;
import vip.tetao.coupons.share.ShareHelper;
import vip.tetao.coupons.module.bean.share.ShareBean;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {
    private ShareBean shareBean;

    public ShareDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(false);
        // All six buttons route to the same onClick, which tells them apart by view id.
        int[] tabs = new int[]{R.id.id_share_close, R.id.id_share_wx_quan, R.id.id_share_wx,
                R.id.id_share_sina, R.id.id_share_qq, R.id.id_share_qzone};
        for (int r : tabs) {
            findViewById(r).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_share_qq:
                share(SHARE_MEDIA.QQ);
                dismiss();
                break;
            case R.id.id_share_qzone:
                share(SHARE_MEDIA.QZONE);
                dismiss();
                break;
            case R.id.id_share_sina:
                share(SHARE_MEDIA.SINA);
                dismiss();
                break;
            case R.id.id_share_wx:
                share(SHARE_MEDIA.WEIXIN);
                dismiss();
                break;
            case R.id.id_share_wx_quan:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
                break;
            default:
                dismiss();
        }
    }

    /**
     * The share call needs an Activity. It uses the dialog's own context when that is one, and
     * otherwise falls back to the top of the app's activity stack. It quietly returns if neither
     * exists or no bean was given.
     */
    private void share(SHARE_MEDIA source) {
        Activity activity;
        if (getContext() instanceof Activity) {
            activity = ((Activity) getContext());
        } else {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        if (activity == null || shareBean == null) {
            return;
        }
        AppLog.logError(this, "share:" + shareBean);
        ShareHelper.share(activity, source, shareBean);
    }

    public void showShare(ShareBean share) {
        this.shareBean = share;
        super.show();
    }
}
