/*
 * Main-thread runnable that hands the downloaded file to every non-null callback registered for a
 * cache key, posted once the whole body has been written.
 */
package smo.edian.libs.base.model.download;

import java.io.File;
import java.util.ArrayList;

import smo.edian.libs.base.model.download.listener.DownloadCallback;

class SuccessNotifier implements Runnable {

    final DownloadService service;
    final String key;
    /**
     * The destination file inside the chosen download or cache directory.
     */
    final File file;

    SuccessNotifier(DownloadService service, String key, File file) {
        this.service = service;
        this.key = key;
        this.file = file;
    }

    @Override
    public void run() {
        ArrayList<DownloadCallback> callbacks = service.binder.getCallbacks(key);
        for (DownloadCallback callback : callbacks) {
            if (null == callback) {
                continue;
            }
            callback.onSuccess(file);
        }
    }
}
