/*
 * Touch listener that reports every touch as handled, so touches stop at the view it is set on.
 */
package vip.tetao.coupons.toolbar;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final LoadingView owner;

    ConsumeTouchListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
