/*
 * Binder handed to DownloadService clients; enqueueTask stores a request in the service's task map
 * under its cache key and schedules one work item for it.
 */
package smo.edian.libs.base.model.download;

import android.content.ServiceConnection;

import java.util.Random;

import smo.edian.libs.base.model.download.binder.DownloadBinderBase;
import smo.edian.libs.base.model.download.task.DownloadRequest;

class DownloadBinder extends DownloadBinderBase {

    final DownloadService service;

    DownloadBinder(DownloadService service) {
        this.service = service;
    }

    @Override
    protected boolean enqueueTask(ServiceConnection con, String cacheKey, DownloadRequest itemBase) {
        // A key already in the map is rejected with false, so the same download is never queued
        // twice.
        if (null != service.downloadTasks.get(cacheKey)) {
            return false;
        }
        service.downloadTasks.put(cacheKey, itemBase);
        // Calling onStart directly queues one IntentService work item with a null intent and a
        // random start id from 1 to 1000, so each accepted task gets its own onHandleIntent call.
        service.onStart(null, new Random().nextInt(1000) + 1);
        return true;
    }
}
