/*
 * An endless ViewPager that starts each adapter deep in the middle of the position range and can
 * advance itself on a timer. The switch autoPlayEnabled is kept separate from the running state
 * autoPlaying. Attach, detach, window visibility, user drags (through AutoPlayPageListener) and
 * data changes all go through setCurrentAutoPlayStatus, which starts or cancels the single delayed
 * message that AutoPlayHandler turns into the next page. The pager also fixes its height from its
 * first child, can switch on a scaled side-page effect, and can ignore touch input.
 */
package smo.edian.libs.widget.loopview.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import banner.adapter.ListPagerAdapter;
import viewpager.scroll.DurationScroller;
import viewpager.transform.ScaleTransformer;

public class LoopViewPager extends ViewPager {

    /**
     * Message code posted to and removed from the auto-play handler.
     */
    private static final int autoPlayMessage = 1000;
    private boolean scrollable = true; // 设置是否允许用户滑动
    /**
     * Switch set through setAutoPlayStatus; autoPlaying says whether the timer is actually
     * running.
     */
    boolean autoPlayEnabled = true; // 自动播放逻辑
    boolean autoPlaying = false;

    /**
     * Milliseconds between automatic page steps, read by scheduleAutoPlay.
     */
    private int duration = 3600; // 间距

    private boolean mzEffectEnabled = false; // MZ效果
    /**
     * Height spec computed on the first measure that has children; once positive it is reused for
     * every later measure.
     */
    private int cachedHeightSpec = -1;

    private Handler autoPlayHandler = new AutoPlayHandler(this);

    private OnPageChangeListener mOnPageChangeListener = new AutoPlayPageListener(this);

    public LoopViewPager(Context context) {
        super(context);
        initScroller();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        // Replaces the page-change animation through DurationScroller, with 1200 as its duration.
        DurationScroller.attachTo(this, 1200);
    }

    final void setCurrentAutoPlayStatus(boolean enabled) {
        // An unchanged state returns early, so repeated calls do not restart the pending delay.
        if (autoPlaying == enabled) return;
        // Auto play counts as running only once an adapter is set; setAdapter calls this again.
        this.autoPlaying = enabled && getAdapter() != null;

        if (autoPlaying) {
            scheduleAutoPlay();
        } else {
            autoPlayHandler.removeMessages(autoPlayMessage);
        }
    }

    /**
     * 获取自动播放间距毫秒时间
     *
     * @return int
     */
    public int getDuration() {
        return duration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The drag listener is added here and removed on detach, so each attachment holds one
        // registration.
        setCurrentAutoPlayStatus(autoPlayEnabled);
        addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending step so no page change reaches a pager that has left the window.
        setCurrentAutoPlayStatus(false);
        removeOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            // With no pages laid out yet, the touch is not taken, leaving it to the parent.
            if (getCurrentItem() == 0 && getChildCount() == 0) return false;
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (cachedHeightSpec > 0) heightMeasureSpec = cachedHeightSpec;
        else {
            if (getChildCount() > 0) {
                View firstVisibleChild = getChildAt(0);
                firstVisibleChild.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // The child is measured with unlimited height and the pager takes 8% more; a 200px
                // child gives 216px, used as an exact spec.
                height = (int) (firstVisibleChild.getMeasuredHeight() * 1.08f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                cachedHeightSpec = heightMeasureSpec;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            if (getCurrentItem() == 0 && getChildCount() == 0) return false;
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window stops the timer; becoming visible restarts it only if autoPlayEnabled.
        if (visibility == GONE || visibility == View.INVISIBLE) {
            setCurrentAutoPlayStatus(false);
        } else {
            setCurrentAutoPlayStatus(autoPlayEnabled);
        }
    }

    public void setAdapter(ListPagerAdapter adapter) {
        super.setAdapter(adapter);

        if (adapter != null) {
            if (adapter.getDatas().size() > 0) {
                // Jumps to the largest multiple of the item count not above Integer.MAX_VALUE / 2,
                // so swiping works far in both directions and position % count is 0; with 5 items,
                // 1073741823 % 5 = 3 gives 1073741820.
                setCurrentItem(Integer.MAX_VALUE / 2 -
                        (Integer.MAX_VALUE / 2) % adapter.getDatas().size());
                setCurrentAutoPlayStatus(autoPlayEnabled);
            }
        }
    }

    @Override
    public ListPagerAdapter getAdapter() {
        return (ListPagerAdapter) super.getAdapter();
    }

    /**
     * 设置是否开启自动播放
     *
     * @param enabled boolean
     */
    public void setAutoPlayStatus(boolean enabled) {
        this.autoPlayEnabled = enabled;
        setCurrentAutoPlayStatus(autoPlayEnabled);
    }

    /**
     * 设置自动播放时间间距，毫秒为单位
     * 该设置至少为100ms才有效
     *
     * @param duration int
     */
    public void setDuration(int duration) {
        // Values under 100 are ignored; a change applies from the next scheduleAutoPlay call.
        if (duration > 99) this.duration = duration;
    }

    /**
     * 设置是否开启MZ效果
     *
     * @param enabled boolean
     */
    public void setMZEffectStatus(boolean enabled) {
        if (enabled == mzEffectEnabled) return;
        this.mzEffectEnabled = enabled;
        if (mzEffectEnabled) {
            // Keeps three pages on each side alive and lets the parent draw past the pager's
            // bounds, so the scaled neighbouring pages show.
            setOffscreenPageLimit(3);
            setPageTransformer(false, new ScaleTransformer());
            ((ViewGroup) (getParent())).setClipChildren(false);
        } else {
            setPageTransformer(false, null);
            ((ViewGroup) (getParent())).setClipChildren(true);
        }
    }

    /**
     * 控制是否可以滚动， true为可以
     *
     * @param scrollable boolean
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    final void scheduleAutoPlay() {
        // Removing first keeps at most one step pending, so repeated calls restart the delay
        // instead of queuing extra page changes.
        autoPlayHandler.removeMessages(autoPlayMessage);
        autoPlayHandler.sendEmptyMessageDelayed(autoPlayMessage, duration);
    }

    public void setData(List objects) {
        ListPagerAdapter listPagerAdapter = getAdapter();
        if (null == listPagerAdapter) return;
        // Read before the data changes, to decide below whether to re-center.
        int currentItem = getCurrentItem();
        listPagerAdapter.getDatas().clear();
        if (null != objects) listPagerAdapter.getDatas().addAll(objects);
        listPagerAdapter.notifyDataSetChanged();
        // 当前位置靠近开头时，重新定位到中间位置
        if (null != objects && objects.size() > 0 && currentItem < 100) {
            setCurrentItem(Integer.MAX_VALUE / 2 -
                    (Integer.MAX_VALUE / 2) % listPagerAdapter.getDatas().size());
            setCurrentAutoPlayStatus(autoPlayEnabled);
        }
    }
}
