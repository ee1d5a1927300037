/*
 * Wraps its first child and moves it with touch drags and animations. onInterceptTouchEvent
 * decides when a vertical drag belongs to the layout. onTouchEvent turns the drag into offset
 * through moveTo, and on release picks refresh, load-more or spring-back. The state field gates
 * everything: drags and auto load-more start only from None. Refreshing lasts until finishRefresh
 * and Loading until finishLoadmore, which listeners reach through the RefreshLayout they receive.
 * A ProgressBar indicator is added as a second child and follows offset or sits at the bottom
 * while loading.
 */
package smo.edian.libs.widget.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;
import smo.edian.libs.widget.smartrefresh.layout.constant.RefreshState;
import smo.edian.libs.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import smo.edian.libs.widget.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载布局：包裹一个内容视图，顶部下拉超过阈值刷新，滑到底部或上拉时加载更多
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private View content;
    private final ProgressBar indicator;
    private final int headerHeight;
    private final int indicatorSize;
    private final int touchSlop;

    /**
     * None is the only state from which a drag or a load can begin. Refreshing and Loading block
     * new gestures until the matching finish call.
     */
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private ValueAnimator animator;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableFooterTranslationContent = true;
    private boolean enableLoadmoreWhenContentNotFull = false;

    private float downY;
    private boolean dragging;
    private boolean pullDown;
    /**
     * Current pull distance in px. It is positive when pulled down at the top, negative when
     * pulled up at the bottom, and 0 at rest.
     */
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The 60 dp header height is both the refresh threshold and the band the indicator is
        // centered in. At density 3 it is 180 px.
        headerHeight = (int) (60 * density);
        indicatorSize = (int) (32 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child becomes the content. Measure and layout use it without a null
        // check, so one child is required.
        content = getChildAt(0);
        // Added after the content so it draws above it.
        addView(indicator);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A downward scroll (dy > 0) that reaches the end starts load-more
                    // automatically, but only if auto load-more is on and canLoadmore passes.
                    if (dy > 0 && enableAutoLoadmore && canLoadmore()) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        int size = MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY);
        indicator.measure(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        content.layout(0, 0, r - l, b - t);
        // Centers the indicator in the header band. For example, width 1080, size 96 and header
        // 180 give left (1080 - 96) / 2 = 492 and top (180 - 96) / 2 = 42. moveTo's translation
        // then shifts it.
        int left = (r - l - indicatorSize) / 2;
        int top = (headerHeight - indicatorSize) / 2;
        indicator.layout(left, top, left + indicatorSize, top + indicatorSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag is claimed only when idle and past the touch slop. A downward drag needs
                // refresh enabled and content at its top; an upward drag needs canLoadmore. downY
                // is reset so the pull starts from 0 instead of jumping by the slop.
                if (!dragging && state == RefreshState.None
                        && (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)
                        || dy < -touchSlop && canLoadmore())) {
                    dragging = true;
                    pullDown = dy > 0;
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true steals the rest of the gesture from the content, so later moves arrive in
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, only in the direction the drag started.
                int d = (int) ((ev.getY() - downY) / 2);
                // For example, a finger 400 px below downY while pulling down gives offset 200.
                // Moving back above downY clamps to 0 rather than going negative.
                moveTo(pullDown ? Math.max(0, d) : Math.min(0, d));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // When the pull reaches headerHeight (180 px at density 3), the layout refreshes
                // and holds the header open. Otherwise an upward pull of at least half that (90
                // px) starts load-more. In either of those other cases the content animates back
                // to 0.
                if (pullDown && offset >= headerHeight) {
                    state = RefreshState.Refreshing;
                    animateTo(headerHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    if (!pullDown && -offset >= headerHeight / 2) {
                        startLoadmore();
                    }
                    animateTo(0);
                }
                break;
        }
        return true;
    }

    private boolean canLoadmore() {
        // At the end of the content; a content that does not fill the view only when allowed.
        return enableLoadmore && state == RefreshState.None && !content.canScrollVertically(1)
                && (enableLoadmoreWhenContentNotFull || content.canScrollVertically(-1));
    }

    private void startLoadmore() {
        // State is set before moveTo so the indicator's position and visibility are computed for
        // Loading.
        state = RefreshState.Loading;
        moveTo(offset);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private void moveTo(int value) {
        offset = value;
        boolean translate = value > 0 ? enableHeaderTranslationContent : enableFooterTranslationContent;
        // The sign picks the flag. Positive offsets use the header setting, and zero or negative
        // ones use the footer setting. When the flag is off, the content stays in place while
        // offset still drives the indicator.
        content.setTranslationY(translate ? value : 0);
        // The indicator follows the pull at the top, and sits at the bottom while loading.
        indicator.setTranslationY(state == RefreshState.Loading ? getHeight() - headerHeight : value - headerHeight);
        // The indicator is visible while pulled down or while loading, and hidden otherwise.
        indicator.setVisibility(value > 0 || state == RefreshState.Loading ? VISIBLE : GONE);
    }

    private void animateTo(int target) {
        // Cancelling the previous animator keeps two animations from writing offset at once.
        if (animator != null) {
            animator.cancel();
        }
        // Animates over 250 ms from the current offset, so a release mid-pull starts from where
        // the finger left it.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        // Runs on the UI thread after delayed ms. The state check makes the call a no-op if the
        // refresh has already ended.
        postDelayed(() -> {
            if (state == RefreshState.Refreshing) {
                state = RefreshState.None;
                animateTo(0);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
            // Re-running moveTo with state None moves the indicator back to the top position and
            // hides it when offset is not positive.
            moveTo(offset);
        }
        return this;
    }

    /**
     * Setters return the layout so calls can be chained.
     */
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        return this;
    }

    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        this.enableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        this.enableOverScrollBounce = enable;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        this.enableHeaderTranslationContent = enable;
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enable) {
        this.enableFooterTranslationContent = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        // When on, canLoadmore no longer requires the content to be scrolled away from its top, so
        // a short list that cannot scroll can still load more.
        this.enableLoadmoreWhenContentNotFull = enable;
        return this;
    }
}
