/*
 * Main-thread runnable that tells every non-null callback for a cache key that its download has
 * begun; the service posts it before opening the connection.
 */
package smo.edian.libs.base.model.download;

import java.util.ArrayList;

import smo.edian.libs.base.model.download.listener.DownloadCallback;

class StartNotifier implements Runnable {
    final DownloadService service;
    final String key;

    StartNotifier(DownloadService service, String key) {
        this.service = service;
        this.key = key;
    }

    @Override
    public void run() {
        ArrayList<DownloadCallback> callbacks = service.binder.getCallbacks(key);
        for (DownloadCallback callback : callbacks) {
            if (null == callback) {
                continue;
            }
            callback.onStart();
        }
    }
}
