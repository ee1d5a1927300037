/*
 * Main-thread runnable that passes a download failure, as the exception's localized message, to
 * every non-null callback registered for its cache key.
 */
package smo.edian.libs.base.model.download;

import java.util.ArrayList;

import smo.edian.libs.base.model.download.listener.DownloadCallback;

class ErrorNotifier implements Runnable {
    final DownloadService service;
    final String key;
    final Exception error;

    ErrorNotifier(DownloadService service, String key, Exception error) {
        this.service = service;
        this.key = key;
        this.error = error;
    }

    @Override
    public void run() {
        ArrayList<DownloadCallback> callbacks = service.binder.getCallbacks(key);
        for (DownloadCallback callback : callbacks) {
            if (null == callback) {
                continue;
            }
            // Prefixing an empty string turns a null message into "null" instead of passing null.
            callback.onError("" + error.getLocalizedMessage());
        }
    }
}
