/*
 * Counts down the splash ad on the view's skip button, showing whole seconds left, then moves on
 * through the view's listener when time runs out.
 */
package smo.edian.libs.base.splash.view;

import android.os.CountDownTimer;

class SplashCountDownTimer extends CountDownTimer {

    final SplashView view;

    SplashCountDownTimer(SplashView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view.listener != null) {
            view.listener.next();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view.skipButton != null) {
            // Integer division, so 4300 ms left shows "4" and the final second shows "0".
            view.skipButton.setText("" + (millisUntilFinished / 1000));
        }
    }
}
