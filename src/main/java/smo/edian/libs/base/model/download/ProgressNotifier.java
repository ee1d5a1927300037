/*
 * Main-thread runnable that reports one progress step to every non-null callback registered for a
 * cache key.
 */
package smo.edian.libs.base.model.download;

import java.util.ArrayList;

import smo.edian.libs.base.model.download.listener.DownloadCallback;

class ProgressNotifier implements Runnable {

    final DownloadService service;
    final String key;
    /**
     * A fraction from 0 to 1, not a percent: 0.512 when 1,024,000 of 2,000,000 bytes are written.
     */
    final float progress;
    /**
     * The Content-Length the service read, passed through unchanged.
     */
    final long totalBytes;

    ProgressNotifier(DownloadService service, String key, float progress, long totalBytes) {
        this.service = service;
        this.key = key;
        this.progress = progress;
        this.totalBytes = totalBytes;
    }

    public void run() {
        ArrayList<DownloadCallback> callbacks = service.binder.getCallbacks(key);
        for (DownloadCallback callback : callbacks) {
            if (null == callback) {
                continue;
            }
            callback.onProgress(progress, totalBytes);
        }
    }
}
