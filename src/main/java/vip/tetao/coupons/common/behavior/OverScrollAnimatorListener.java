/*
 * Drives each frame of the spring-back started by resetOverScroll. It applies the animated scale
 * to the over-scroll view and moves the app bar bottom and the middle view top from the behavior's
 * currentBottom toward baseBottom. It reads the behavior's fields on every frame and reports
 * progress to its OverScrollListener.
 */
package vip.tetao.coupons.common.behavior;

import android.animation.ValueAnimator;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;

class OverScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final AppBarLayoutOverScrollViewBehavior behavior;
    final AppBarLayout layout;

    OverScrollAnimatorListener(AppBarLayoutOverScrollViewBehavior behavior, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.layout = appBarLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        ViewCompat.setScaleX(behavior.overScrollView, value);
        ViewCompat.setScaleY(behavior.overScrollView, value);
        // The move is linear in the fraction: with currentBottom 40 px below baseBottom, a
        // fraction of 0.5 puts the bottom 20 px below it.
        layout.setBottom((int) (behavior.currentBottom - (behavior.currentBottom - behavior.baseBottom) * animation.getAnimatedFraction()));
        behavior.middleView.setTop((int) (behavior.currentBottom - (behavior.currentBottom - behavior.baseBottom) * animation.getAnimatedFraction() - behavior.middleHeight));
        if (behavior.overScrollListener != null) {
            // The 0.3 matches the behavior's dampingFactor, so an animated value of 1.15 reports
            // 0.5.
            float retractFactor = Math.min((value - 1f) / 0.3f, 1f);
            behavior.overScrollListener.onOverScroll(retractFactor, true);
        }
    }
}
