/*
 * Shows one ad image from an ImageExBean, which showAd passes in as the "data" argument. onCreate
 * reads it back before onCreateView uses its size and image. Every click ends by dismissing; only
 * a click on the image, when the ad has a url, first hands that url to ActionHandler.
 */
package vip.tetao.coupons.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.action.click.ActionHandler;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.ImageExBean;
import vip.tetao.coupons.util.FrescoUtils;

/**
 * Interstitial ad: one image over the screen; tapping it follows the ad's url, close dismisses.
 */
public class SplashDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageExBean bean;

    public static void showAd(FragmentManager manager, ImageExBean bean) {
        SplashDialogFragment fragment = new SplashDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        fragment.setArguments(args);
        fragment.show(manager, "splash_ad");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_tran);
        // Read from the arguments in onCreate, so it is available again when the fragment is
        // recreated.
        bean = (ImageExBean) getArguments().getSerializable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_splash_ad, container, false);
        SimpleDraweeView imageView = view.findViewById(R.id.image);
        // Without a size the ad is shown at 3:4.
        imageView.setAspectRatio(bean.getW() > 0 && bean.getH() > 0 ? bean.getW() / (float) bean.getH() : 0.75f);
        FrescoUtils.load(imageView, bean.getIcon());
        imageView.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image && !TextUtils.isEmpty(bean.getUrl())) {
            // The activity is passed as both the first and the second argument of handle.
            ActionHandler.getInstance().handle(getActivity(), getActivity(), bean.getUrl());
        }
        dismiss();
    }
}
