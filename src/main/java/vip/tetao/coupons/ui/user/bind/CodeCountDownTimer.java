/*
 * Countdown shown on the verification-code button. Each tick disables the button and shows the
 * seconds left, and finishing enables it again.
 */
package vip.tetao.coupons.ui.user.bind;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
    final UserBindPhoneActivity activity;

    CodeCountDownTimer(UserBindPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.genCodeButton.setEnabled(true);
        activity.genCodeButton.setText("");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.genCodeButton.setEnabled(false);
        // Integer division truncates, so 59500 ms left shows 59.
        activity.genCodeButton.setText(millisUntilFinished / 1000L + "");
    }
}
