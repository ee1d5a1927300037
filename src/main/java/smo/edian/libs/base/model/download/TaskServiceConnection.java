/*
 * One connection per startDownload call, carrying a request and its callback to the service. Once
 * bound, it registers both with the service binder. When the binder reports the request as not
 * new, it unbinds itself at once, so a duplicate request does not keep the service bound.
 */
package smo.edian.libs.base.model.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import smo.edian.libs.base.model.download.binder.DownloadBinderBase;
import smo.edian.libs.base.model.download.listener.DownloadCallback;
import smo.edian.libs.base.model.download.task.DownloadRequest;

final class TaskServiceConnection implements ServiceConnection {
    final DownloadRequest task;
    final DownloadCallback listener;
    final Context context;

    TaskServiceConnection(DownloadRequest task, DownloadCallback listener, Context context) {
        this.task = task;
        this.listener = listener;
        this.context = context;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works because onBind returns the service's own DownloadBinder object, which
        // requires client and service to share one process.
        DownloadBinderBase binder = (DownloadBinderBase) service;
        // Passes itself along with the request and its callback.
        boolean isNew = binder.addTask(this, task, listener);
        if (!isNew) {
            // 取消绑定
            context.unbindService(this);
        }
    }

    /**
     * Nothing is released here; this is only called if the service's process is lost.
     */
    public void onServiceDisconnected(ComponentName name) {

    }
}
