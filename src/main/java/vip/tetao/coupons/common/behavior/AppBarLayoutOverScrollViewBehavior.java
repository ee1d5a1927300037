/*
 * Lets an AppBarLayout stretch past its laid-out height when a nested scroll pulls down on it
 * while it is fully expanded, then springs it back. onLayoutChild finds the views tagged toolbar,
 * middle and overScroll and records their heights. onNestedPreScroll passes each qualifying
 * vertical delta to applyOverScroll, which scales the over-scroll view, moves the app bar bottom
 * and keeps the middle view pinned to that bottom. onStopNestedScroll calls resetOverScroll, which
 * restores the base size either through OverScrollAnimatorListener or at once. The isResetting,
 * animateBack and position fields are shared with the fling handler and the animator listener, and
 * ToolbarAlphaListener fades the toolbar as the bar collapses.
 */
package vip.tetao.coupons.common.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import vip.tetao.coupons.common.widget.DisInterceptNestedScrollView;

/**
 * 可塞入滚动事件的AppBarLayout
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    /**
     * 开始回弹
     */
    boolean isResetting = false;
    /**
     * toolbar Tag
     */
    private final static String TAG_TOOLBAR = "toolbar";
    /**
     * middle Tag
     */
    private final static String TAG_MIDDLE = "middle";
    /**
     * 允许滚动 Tag
     */
    private final static String TAG_OVER_SCROLL = "overScroll";
    /**
     * 最大回弹距离
     */
    private final static float MAX_OVER_SCROLL_DISTANCE = 1500;
    /**
     * 是否有缓冲动画
     */
    private boolean animateBack;
    /**
     * 上下移动距离
     */
    private float overScrollDistance;
    /**
     * ToolBar view
     */
    Toolbar toolbar;
    /**
     * 允许回弹的View
     */
    View overScrollView;
    /**
     * 拉伸中Space(可见区域)
     */
    ViewGroup middleView;
    /**
     * 初始底部
     */
    int baseBottom;
    /**
     * 当前底部
     */
    int currentBottom;
    /**
     * 允许回弹高度
     */
    private int overScrollViewHeight;
    /**
     * Height of middleView at first layout, subtracted from the moving bottom so that middleView
     * keeps this height while it slides.
     */
    int middleHeight;
    /**
     * 缩放比例
     */
    private float scaleFactor;

    /**
     * Scale excess at which retractFactor reaches 1: a scale of 1.3, which is an
     * overScrollDistance of 450, already reports full stretch.
     */
    private final float dampingFactor = 0.3f;

    /**
     * One listener for every layout pass; the app bar keeps a listener only once.
     */
    private final ToolbarAlphaListener alphaListener = new ToolbarAlphaListener(this);

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        // Runs first so that the app bar and its children are measured before measureHeights reads
        // their heights.
        boolean result = super.onLayoutChild(parent, child, layoutDirection);

        if (toolbar == null) {
            toolbar = parent.findViewWithTag(TAG_TOOLBAR);
        }
        if (middleView == null) {
            middleView = parent.findViewWithTag(TAG_MIDDLE);
        }
        // Heights are read only the first time overScrollView is found. measureHeights also reads
        // middleView, so a view tagged middle must exist whenever one tagged overScroll does.
        if (overScrollView == null) {
            overScrollView = parent.findViewWithTag(TAG_OVER_SCROLL);
            if (overScrollView != null) {
                measureHeights(child);
            }
        }
        child.addOnOffsetChangedListener(alphaListener);
        return result;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Each new gesture starts with an animated reset, and a fast fling in onNestedPreFling may
        // turn it off before onStopNestedScroll.
        animateBack = true;
        // 如果是NestedScrollView则允许滚动
        if(target instanceof DisInterceptNestedScrollView){
            // Accepts a DisInterceptNestedScrollView on any axis without consulting the base
            // class.
            return true;
        }else{
            return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed) {
        // 如果上滑并且顶部还未完全隐藏 || 如果下滑并且顶部已经被拉伸
        if (!isResetting&&overScrollView != null && ((dy < 0 && child.getBottom() >= baseBottom)
                || (dy > 0 && child.getBottom() > baseBottom))) {
            // A dy below 0 while the bar is fully expanded stretches it further, and a dy above 0
            // while it is stretched shrinks it first; the delta is not written into consumed.
            // While isResetting is set, all scrolling goes to the base class so that it does not
            // fight the spring-back.
            applyOverScroll(child, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                    float velocityX, float velocityY) {
        // 如果往下滑，则不使用缓慢回弹效果
        if (velocityY > 100) {
            // A fling with velocityY above 100 makes the following reset snap back without
            // animation.
            animateBack = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        resetOverScroll(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }

    /**
     * 获取窗口高度
     * @param child 顶部Layout
     */
    private void measureHeights(AppBarLayout child) {
        // Lets the scaled overScrollView draw outside the app bar bounds while stretched.
        child.setClipChildren(false);
        baseBottom = child.getHeight();
        overScrollViewHeight = overScrollView.getHeight();
        middleHeight = middleView.getHeight();
    }

    /**
     * 应用上下拉伸
     * @param abl            topView
     * @param target         正在滚动的View
     * @param dy             移动距离
     */
    private void applyOverScroll(AppBarLayout abl, View target, int dy) {
        // 上移为负数，下移正数
        overScrollDistance += -dy;
        // 超过最大回弹距离则 归位为最大值的距离
        overScrollDistance = Math.min(overScrollDistance, MAX_OVER_SCROLL_DISTANCE);
        // 控制上下拉伸的参数
        // f(x) = 1 + x / MAX_OVER_SCROLL_DISTANCE
        scaleFactor = Math.max(1f, overScrollDistance / MAX_OVER_SCROLL_DISTANCE + 1f);
        // 设置底部Scale
        ViewCompat.setScaleX(overScrollView, scaleFactor);
        ViewCompat.setScaleY(overScrollView, scaleFactor);
        // The bar grows by half the over-scroll view height times the scale excess. For example, a
        // dy of -300 from rest gives a distance of 300 and a scale of 1.2, and with a 400 px view
        // the bottom sits 40 px below baseBottom. A positive dy lowers the distance again, and the
        // scale never drops below 1.
        currentBottom = baseBottom + (int) ((overScrollViewHeight / 2) * (scaleFactor - 1f));
        abl.setBottom(currentBottom);
        // Keeps the scrolling content pinned at its top while the header stretches.
        target.setScrollY(0);
        // Moves middleView with the new bottom so that its height stays middleHeight.
        middleView.setTop(currentBottom- middleHeight);
        middleView.setBottom(currentBottom);
        if (overScrollListener != null) {
            // For example, a scale of 1.2 gives min(0.2 / 0.3, 1), about 0.67; false marks a drag
            // update rather than a reset.
            float retractFactor = Math.min((scaleFactor - 1f) / dampingFactor, 1f);
            overScrollListener.onOverScroll(retractFactor, false);
        }
    }

    /**
     * 重置滚动条
     * @param abl 顶部Layout
     */
    private void resetOverScroll(AppBarLayout abl) {
        // Only one reset runs at a time, and only after a downward stretch was recorded; a zero or
        // negative distance leaves the views as they are.
        if(isResetting){
            return;
        }
        if(overScrollDistance>0){
            isResetting = true;
        }else{
            return;
        }
        // Cleared up front so that the next drag starts from no stretch.
        overScrollDistance = 0;
        // 是否使用回弹动画
        if (animateBack) {
            // 回弹动画
            ValueAnimator alphaAnim = ValueAnimator.ofFloat(scaleFactor, 1f).setDuration(200);
            alphaAnim.addUpdateListener(new OverScrollAnimatorListener(this, abl));
            alphaAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Final placement of middleView, then release of the guard so that drags can
                    // stretch again.
                    middleView.setTop(baseBottom - middleHeight);
                    isResetting = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            alphaAnim.start();
        } else {
            // 直接设置为原始值
            ViewCompat.setScaleX(overScrollView, 1f);
            ViewCompat.setScaleY(overScrollView, 1f);
            // The immediate path restores the scale, the bottom and the middleView top in one step
            // and reports a retractFactor of 0.
            abl.setBottom(baseBottom);
            middleView.setTop(baseBottom - middleHeight);
            isResetting = false;
            if (overScrollListener != null) {
                overScrollListener.onOverScroll(0f, true);
            }
        }
    }

    /**
     * 拉伸效果监听器
     */
    OverScrollListener overScrollListener;

    /**
     * Holds a single listener, so a later call replaces the earlier one; it is called during drags
     * and on each animation frame.
     */
    public void setOverScrollListener(OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    public interface OverScrollListener {
        /**
         * retractFactor runs from 0 at base size to 1 at a scale of 1.3 or more; animate is true
         * for calls from the reset paths and false while dragging.
         */
        void onOverScroll(float retractFactor, boolean animate);
    }

}
