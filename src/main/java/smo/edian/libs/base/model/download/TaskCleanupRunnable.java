/*
 * Drops the listeners for one cache key and calls unbindTask for it once that download has
 * finished or failed.
 */
package smo.edian.libs.base.model.download;

class TaskCleanupRunnable implements Runnable {
    final DownloadService service;
    final String key;

    TaskCleanupRunnable(DownloadService service, String key) {
        this.service = service;
        this.key = key;
    }

    @Override
    public void run() {
        service.binder.removeListeners(key);
        service.binder.unbindTask(service.getApplicationContext(), key);
    }
}
