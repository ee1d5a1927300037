/*
 * Keeps a list of callbacks and one service connection for each download key, the key being the
 * request URL. addTask registers the callback before asking the subclass to enqueue, so a
 * duplicate request for the same URL still shares the result; only a new task stores its
 * connection. unbindTask and unbindAll release the stored connections; removeListeners and
 * clearTasks only drop callbacks.
 */
package smo.edian.libs.base.model.download.binder;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;

import java.util.ArrayList;
import java.util.HashMap;

import smo.edian.libs.base.model.download.listener.DownloadCallback;
import smo.edian.libs.base.model.download.task.DownloadRequest;

/**
 * 下载服务的 Binder：按任务 key 保存回调和绑定连接，任务结束后解除绑定
 */
public abstract class DownloadBinderBase extends Binder {

    private final HashMap<String, ArrayList<DownloadCallback>> callbacks = new HashMap<>();
    private final HashMap<String, ServiceConnection> connections = new HashMap<>();

    /**
     * 添加任务，同一地址的任务只下载一次，回调都会收到结果
     *
     * @return 是否为新任务；不是新任务时连接由调用方解除
     */
    public boolean addTask(ServiceConnection con, DownloadRequest request, DownloadCallback callback) {
        String key = request.getUrl();
        // Added before enqueueTask runs, so the callback is already listed during that call.
        getCallbacks(key).add(callback);
        boolean isNew = enqueueTask(con, key, request);
        if (isNew) {
            // Only the first binding per key is stored, so unbindTask releases exactly that one;
            // for a duplicate, the false return tells the caller to unbind its own.
            connections.put(key, con);
        }
        return isNew;
    }

    public ArrayList<DownloadCallback> getCallbacks(String key) {
        // Created lazily, so this never returns null and also inserts an empty list for unknown
        // keys.
        ArrayList<DownloadCallback> list = callbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(key, list);
        }
        return list;
    }

    public void removeListeners(String key) {
        callbacks.remove(key);
    }

    public void unbindTask(Context context, String key) {
        ServiceConnection con = connections.remove(key);
        if (con != null) {
            context.unbindService(con);
        }
    }

    public void clearTasks() {
        // Leaves connections bound; unbindAll is needed to release them.
        callbacks.clear();
    }

    public void unbindAll(Context context) {
        for (ServiceConnection con : connections.values()) {
            context.unbindService(con);
        }
        connections.clear();
    }

    /**
     * 加入下载队列
     *
     * @return 是否为新任务
     */
    protected abstract boolean enqueueTask(ServiceConnection con, String cacheKey, DownloadRequest request);
}
