/*
 * Each time its delayed message arrives, moves the owning LoopViewPager one page forward with
 * animation, then queues the next step, but only while auto play is running.
 */
package smo.edian.libs.widget.loopview.view;

import android.os.Handler;
import android.os.Message;

class AutoPlayHandler extends Handler {
    final LoopViewPager pager;

    AutoPlayHandler(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (pager.autoPlaying) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            pager.scheduleAutoPlay();
        }
    }
}
