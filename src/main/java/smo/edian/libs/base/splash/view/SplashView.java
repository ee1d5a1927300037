/*
 * Drives the splash screen found in the activity's layout. It shows remote ad images or local
 * resources, an optional mark text, and a skip button that calls SkipListener.next. With a target
 * URL, a 5 s countdown runs and a tap on the image opens the URL. Without one, next fires once
 * after 2.5 s. The clicked flag lets the host skip or stop the countdown after the user tapped the
 * ad.
 */
package smo.edian.libs.base.splash.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.nineoldandroids.animation.ObjectAnimator;

import smo.edian.libs.base.R;
import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.splash.model.SplashInfo;

/**
 * 启动页
 */
public class SplashView {

    /**
     * Used by both auto-advance paths: local images and ads without a URL.
     */
    private static final int AUTO_NEXT_DELAY_MS = 2500;

    private SimpleDraweeView iconView;
    private SimpleDraweeView bottomView;
    TextView skipButton;
    private TextView markView;
    /**
     * Set only by the image tap handler in showSplash; read by stopCountdownIfClicked and
     * skipIfClicked.
     */
    private boolean clicked = false;
    private ViewGroup adContainer;

    public interface SkipListener {
        void next();
    }

    SkipListener listener;
    /**
     * Ticks once per second for five seconds. It reads skipButton and listener directly, and
     * cancelCountdown sets it to null.
     */
    private CountDownTimer countDownTimer = new SplashCountDownTimer(this, 5000, 1000);

    public TextView getSkipButton() {
        return skipButton;
    }

    public void stopCountdownIfClicked() {
        if (clicked) {
            cancelCountdown();
        }
    }

    public void skipIfClicked() {
        if (clicked) {
            if (listener != null) {
                listener.next();
            }
        }
    }

    public SplashView(Activity activity, SkipListener listener) {
        iconView = activity.findViewById(R.id.id_splash_icon);
        bottomView = activity.findViewById(R.id.id_splash_bottom);
        skipButton = activity.findViewById(R.id.adview_btn);
        markView = activity.findViewById(R.id.adview_mark);
        adContainer = activity.findViewById(R.id.ad_container);

        this.listener = listener;

        // Hidden until an ad with a URL is shown or showSkipButton is called; the mark stays
        // hidden unless the ad has mark text.
        skipButton.setVisibility(View.GONE);
        markView.setVisibility(View.GONE);

        // SimpleDraweeView aspect ratio is width divided by height, so the footer is four times as
        // wide as it is tall.
        bottomView.setAspectRatio(4);
        skipButton.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.next();
            }
        });
    }

    public void showSkipButton() {
        // Fades the top image from opaque to transparent over 800 ms while the skip button
        // appears.
        ObjectAnimator.ofFloat(iconView, "alpha", 1f, 0f).setDuration(800).start();
        skipButton.setVisibility(View.VISIBLE);
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void showLocalImages(Context context, int icon, int bottom) {
        showLocalImagesWithAutoSkip(context, icon, bottom, true);
    }

    public void showLocalImagesWithAutoSkip(Context context, int icon, int bottom, boolean autoSkip) {
        if (icon > 0) {
            iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + icon));
        }
        if (bottom > 0) {
            bottomView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + bottom));
        }

        if (autoSkip) {
            // Handler() binds to the calling thread's Looper, so this needs a thread with one,
            // such as the UI thread. The posted call is not affected by cancelCountdown.
            new Handler().postDelayed(() -> {
                if (listener != null) {
                    listener.next();
                }
            }, AUTO_NEXT_DELAY_MS);
        }
    }

    public void showSplash(
            Context context,
            SplashInfo splashInfo,
            int icon,
            int bottom) {
        // Null or invalid ads fall back to local images with auto-advance, and nothing else below
        // runs.
        if (splashInfo == null || !splashInfo.isValid()) {
            showLocalImages(context, icon, bottom);
            return;
        }
        //加载广告
        if (splashInfo.getIcon() != null && splashInfo.getIcon().startsWith("http")) {
            iconView.setImageURI(Uri.parse(splashInfo.getIcon()));
        } else if (icon > 0) {
            iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + icon));
        }
        if (splashInfo.getIconFooter() != null && splashInfo.getIconFooter().startsWith("http")) {
            bottomView.setImageURI(Uri.parse(splashInfo.getIconFooter()));
        } else if (bottom > 0) {
            bottomView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + bottom));
        }
        if (!TextUtils.isEmpty(splashInfo.getMark())) {
            markView.setText(splashInfo.getMark());
            markView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(splashInfo.getUrl())) {
            // With a URL, the user sees the countdown and the skip button instead of the 2.5 s
            // auto-advance.
            countDownTimer.start();
            iconView.setTag(R.id.url, splashInfo.getUrl());
            iconView.setOnClickListener(v -> {
                // Recorded before dispatch so the host can later call stopCountdownIfClicked or
                // skipIfClicked.
                clicked = true;
                ActionHandler.getInstance().handle(v.getContext(), v.getContext(), splashInfo.getUrl());
            });
            skipButton.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(() -> {
                if (listener != null) {
                    listener.next();
                }
            }, AUTO_NEXT_DELAY_MS);
        }
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Setting the timer to null makes a second call do nothing.
            countDownTimer = null;
        }
    }

}
