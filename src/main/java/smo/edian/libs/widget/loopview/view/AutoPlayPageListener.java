/*
 * Pauses a LoopViewPager's auto play when the user starts dragging and restores it to the pager's
 * enabled setting once the pager settles; the idle state and the other two callbacks do nothing.
 */
package smo.edian.libs.widget.loopview.view;

import android.support.v4.view.ViewPager;

class AutoPlayPageListener implements ViewPager.OnPageChangeListener {
    final LoopViewPager pager;

    AutoPlayPageListener(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                pager.setCurrentAutoPlayStatus(false);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // During an automatic page step the status is already true, so this call returns
                // without resetting the timer.
                pager.setCurrentAutoPlayStatus(pager.autoPlayEnabled);
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                break;
        }
    }
}
