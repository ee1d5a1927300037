package vip.tetao.coupons.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import vip.tetao.coupons.R;

/**
 * Shown while the user is sent to the goods' platform: its icon and a note that the coupon
 * information has been copied.
 */
public class LoadingDialog extends Dialog {
    private ImageView iconView;
    private TextView textView;

    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_loading);
        // Views are looked up right after setContentView, so setPlatform works before show().
        iconView = findViewById(R.id.icon);
        textView = findViewById(R.id.text);
    }

    /**
     * 1:淘宝 2:天猫 3:拼多多 4:京东
     */
    public void setPlatform(int platform) {
        String name;
        // Each case sets both the icon and the name used in the text below.
        switch (platform) {
            case 1:
                iconView.setImageResource(R.mipmap.ic_platform_tb);
                name = "淘宝";
                break;
            case 2:
                iconView.setImageResource(R.mipmap.ic_platform_tm);
                name = "天猫";
                break;
            case 3:
                iconView.setImageResource(R.mipmap.ic_platform_pdd);
                name = "拼多多";
                break;
            // Any value other than 1 to 3, including 0, shows 京东.
            default:
                iconView.setImageResource(R.mipmap.ic_platform_jd);
                name = "京东";
                break;
        }
        textView.setText("已复制领券信息\n打开" + name + "即可领券购买");
    }
}
