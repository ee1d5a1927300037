package vip.tetao.coupons.ui.goods.details.view;

/**
 * Refreshes the player's time and progress once a second until the end is reached.
 */
class ProgressUpdateTask implements Runnable {
    final HeaderVideoView view;

    ProgressUpdateTask(HeaderVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int progress = view.updateProgress();
        // Kept for the next tick, where an unchanged value shows the loading spinner.
        view.lastProgress = progress;
        // At 1000 or more the task stops posting itself. Progress updates resume only if it is
        // posted again.
        if (progress < 1000) {
            view.handler.postDelayed(this, 1000L);
        }
    }
}
