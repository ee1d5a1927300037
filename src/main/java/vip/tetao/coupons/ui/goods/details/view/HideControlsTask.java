package vip.tetao.coupons.ui.goods.details.view;

import android.view.View;

/**
 * Hides the play button shown over a playing video.
 */
class HideControlsTask implements Runnable {
    final HeaderVideoView view;

    HideControlsTask(HeaderVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Touches a view, so it has to be posted to the main thread. It never shows the button
        // again.
        view.playButton.setVisibility(View.GONE);
    }
}
