/*
 * Shows the app's version name and, when the "qr_code" parameter from ParamManager is non-empty,
 * loads that URL into the Fresco image view. initViews binds the two views that loadData then
 * fills.
 */
package vip.tetao.coupons.ui.common.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.log.task.ParamManager;

import vip.tetao.coupons.R;

public class AboutFragment extends BaseFragment {

    private TextView versionView;
    private SimpleDraweeView iconView;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        iconView = mView.findViewById(R.id.icon);
        versionView = mView.findViewById(R.id.ver);
    }

    @Override
    protected void loadData() {
        versionView.setText("Version " + getVersionName());
        String imageUrl = ParamManager.getParam("qr_code", "");
        // With an empty parameter the image from the layout stays as it is.
        if (!TextUtils.isEmpty(imageUrl)) {
            iconView.setImageURI(Uri.parse(imageUrl));
        }
    }

    public String getVersionName() {
        // Reads the versionName of this package from PackageManager. If the lookup throws
        // NameNotFoundException, the fallback text is returned and appears after "Version ".
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "获取失败";
        }

    }
}
