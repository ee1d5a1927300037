/*
 * Runs file downloads on the IntentService worker thread for bound clients. Requests wait in
 * downloadTasks, keyed by cache key, and each accepted request triggers one onHandleIntent. That
 * call downloads one entry to disk, updates a single shared status-bar notification, and posts
 * start, progress, success or error notifiers plus a cleanup runnable to the main thread, where
 * the binder's per-key callbacks run. Depending on type, the file then goes to the installer or
 * the media scanner. When the map empties, the notification is cancelled, the binder drops its
 * tasks and connections, and the service stops itself.
 */
package smo.edian.libs.base.model.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import smo.edian.libs.base.R;
import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.update.ui.DrawableUtils;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.model.download.binder.DownloadBinderBase;
import smo.edian.libs.base.model.download.listener.DownloadCallback;
import smo.edian.libs.base.model.download.task.DownloadRequest;
import smo.edian.libs.base.util.Md5Util;
import smo.edian.libs.base.util.MediaScanUtils;
import smo.edian.libs.base.util.NotificationHelper;
import smo.edian.libs.base.util.StorageUtils;

public class DownloadService extends IntentService {

    /**
     * Created with the service on the main thread, so every notifier posted from the worker thread
     * runs there.
     */
    private Handler mainHandler = new Handler();

    public DownloadService() {
        super("DownloadService");
        Log.d(logTag, "DownloadService");
    }

    /**
     * Pending requests by cache key; concurrent because the binder adds entries on the main thread
     * while the worker thread iterates and removes them.
     */
    ConcurrentHashMap<String, DownloadRequest> downloadTasks = new ConcurrentHashMap<>();

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * One id is shared by all downloads, so they all update the same notification.
     */
    private static final int notificationId = 1236;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(logTag, "onBind");
        return binder;
    }

    String logTag = "LEI_TAG";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8+ shows no notification without a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // The builder is kept so updateProgress can reuse it; the first notification reads as
        // connecting until a progress update replaces it.
        notificationBuilder = new NotificationCompat.Builder(this, "download");
        notificationBuilder.setContentTitle("")
                .setContentText("正在连接服务器")
                .setSmallIcon(R.drawable.lib_update_app_update_icon)
                .setLargeIcon(DrawableUtils.toBitmap(getResources().getDrawable(R.drawable.lib_update_app_update_icon)))
                .setOngoing(true)
                .setAutoCancel(true) // 点击后自动取消通知
                .setWhen(System.currentTimeMillis()); // 设置通知来的时间
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onDestroy() {
        notificationManager.cancel(notificationId);
        Log.d(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // 每次只处理一个任务，其余任务由后续的 onStart 调用处理
        Iterator<Map.Entry<String, DownloadRequest>> it = downloadTasks.entrySet().iterator();
        // ConcurrentHashMap iteration order is not insertion order, so the entry handled may be
        // any pending one, not the oldest.
        if (it.hasNext()) {
            Map.Entry<String, DownloadRequest> entry = it.next();

            DownloadRequest task = entry.getValue();
            String key = entry.getKey();

            Log.d("LEI_TAG", "" + entry.getValue().getTitle());

            // Posted before any network work, so callbacks hear of the start even if connecting
            // fails.
            mainHandler.post(new StartNotifier(this, key));

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(task.getUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                // Asking for an uncompressed body keeps getContentLength in step with the bytes
                // read; it returns -1 when the server sends no length.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                long length = conn.getContentLength();
                long downloadedLength = 0;
                is = conn.getInputStream();

                // Uses the request's directory when one is given and StorageUtils resolves it;
                // otherwise falls back to the app cache directory.
                File cacheDir = null;
                if (!TextUtils.isEmpty(task.getDirectory())) {
                    cacheDir = StorageUtils.getDownloadDir(this, task.getDirectory(), true);
                }
                if (null == cacheDir) {
                    cacheDir = StorageUtils.getCacheDirectory(this);
                }
                String fileName = DownloadService.buildFileName(task.getUrl(), task.getType());
                File file = new File(cacheDir, fileName);
                fos = new FileOutputStream(file);
                // Reads in 100 KB chunks.
                byte[] buffer = new byte[1024 * 100];
                int len = 0;
                float per;
                int progress = 0;
                while ((len = is.read(buffer)) != -1) {
                    downloadedLength += len;
                    fos.write(buffer, 0, len);
                    // per is a 0–1 fraction: with length 2,000,000, after 1,024,000 bytes per is
                    // 0.512 and percent is 51. With an unknown length per stays 0, percent never
                    // leaves 0 and no progress is posted.
                    per = length > 0 ? downloadedLength / (float) length : 0;
                    int percent = (int) (per * 100);
                    // Notification and callbacks fire only when the whole percent changes, so at
                    // most about 100 times per download.
                    if (percent != progress) {
                        mainHandler.post(new ProgressNotifier(this, key, per, length));
                        updateProgress(percent, task.getTitle());
                    }
                    progress = percent;
                }

                mainHandler.post(new SuccessNotifier(this, key, file));

                AppLog.logError(this, "" + task);

                // Type 1 launches the installer, type 2 scans the file and shows a saved-image
                // notification, and type 3 or any other type stops after the download.
                switch (task.getType()) {
                    case 1: // apk 文件
                        installApk(this, file);
                        break;
                    case 2: // 图片文件
                        openDownloadedFile(this, file);
                        break;
                    case 3:
                        break;
                }

            } catch (Exception e) {
                Log.e("UpdateService", "download apk file error");
                // Any failure, such as a bad URL, a timeout or a write error, reaches this key's
                // callbacks with the exception.
                mainHandler.post(new ErrorNotifier(this, key, e));
            } finally {
                // Both streams are closed whether the download succeeded or not, and close errors
                // are ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }

            Log.d("LEI_TAG", "" + entry.getValue().getTitle());
            // Cleanup is posted after the start, progress and result notifiers, and the
            // main-thread handler runs posts in order, so callbacks fire before the key's
            // listeners are removed.
            mainHandler.post(new TaskCleanupRunnable(this, key));
            // Removing through the iterator drops exactly this entry; ConcurrentHashMap iterators
            // support remove.
            it.remove();
        }

        Log.d("LEI_TAG", "" + downloadTasks.size());

        // Teardown happens only when no request remains; otherwise later work items handle the
        // rest.
        if (downloadTasks.size() <= 0) {

            Log.d(logTag, "");

            notificationManager.cancel(notificationId);
            // ServiceStopRunnable clears the binder state on the main thread, and stopSelf ends
            // the service.
            mainHandler.post(new ServiceStopRunnable(this));
            stopSelf();
        }
    }

    /**
     * Public so DownloadBinder can queue work through it directly; it only logs and delegates to
     * IntentService.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(logTag, "" + startId);
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(logTag, "onUnbind");
        return super.onUnbind(intent);
    }

    private void updateProgress(int progress, String title) {
        if (notificationBuilder != null) {
            // With several requests pending, the count is prepended to the title: 3 pending and
            // title "a.apk" give "3a.apk".
            if (downloadTasks.size() > 1) {
                title = downloadTasks.size() + "" + title;
            }
            notificationBuilder.setContentTitle(title)
                    .setContentText(progress + "%")
                    .setProgress(100, progress, false)
                    .setWhen(System.currentTimeMillis());
            Notification notification = notificationBuilder.build();
            // Assigning flags replaces the ones the builder set, so each progress notification
            // carries only FLAG_AUTO_CANCEL.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Starts the system installer for an APK. Returns true if the activity launched and false if
     * any exception was thrown, logging in both cases.
     */
    public static boolean installApk(Context context, File file) {
        AppLog.logError(context, "");
        try { // 安装APK
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                // Runs chmod 644 in a separate process to make the file world-readable; the
                // process is not waited on, and a failure to start it is ignored.
                String[] commandP = new String[]{"chmod", "644", file.toString()};
                ProcessBuilder builder = new ProcessBuilder(commandP);
                builder.start();
            } catch (IOException e) {
            }
            intent.setDataAndType(BaseApp.getApp().getFileUri(file), "application/vnd.android.package-archive");
            // NEW_TASK is required because the caller may be a non-activity context, such as this
            // service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N the receiving activity gets read access to the URI only through
                // this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
            AppLog.logError(context, "");
            return true;
        } catch (Exception e) {
            AppLog.logError(context, "" + e);
            return false;
        }
    }


    /**
     * Takes the text after the last slash, or the whole URL when there is none, then ensures an
     * extension by type. Image types 2 and 4 get ".jpeg" unless they already end in a known image
     * suffix, so "…/pic.webp" becomes "pic.webp.jpeg". Type 1 gets ".apk". For types 1 to 4 a null
     * URL yields an MD5-of-current-time name; other types return the name unchanged, which may be
     * null.
     */
    private static String buildFileName(String url, int type) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
        }
        if (type == 2 || type == 4) {
            if (null == fileName) {
                fileName = Md5Util.md5Gbk(System.currentTimeMillis() + "") + ".jpeg";
            } else {
                if (!(fileName.toLowerCase().endsWith(".jpeg")
                        || fileName.toLowerCase().endsWith(".jpg")
                        || fileName.toLowerCase().endsWith(".png")
                        || fileName.toLowerCase().endsWith(".gif")
                        || fileName.toLowerCase().endsWith(".bmp"))) {
                    fileName += ".jpeg";
                }
            }
        } else if (type == 1) {
            if (null == fileName) {
                fileName = Md5Util.md5Gbk(System.currentTimeMillis() + "") + ".apk";
            } else {
                if (!fileName.toLowerCase().endsWith(".apk")) {
                    fileName += ".apk";
                }
            }
        } else if (type == 3) {
            if (null == fileName) {
                fileName = Md5Util.md5Gbk(System.currentTimeMillis() + "");
            }
        }
        return fileName;
    }

    /**
     * Runs the media scan on the file and shows a notification with its absolute path.
     */
    public static void openDownloadedFile(Context context, File file) {
        MediaScanUtils.scanFile(context, file);
        NotificationHelper.showImageSavedNotification(context.getApplicationContext(), file.getAbsolutePath());
    }

    /**
     * Every onBind returns this one DownloadBinder, so all clients share the same instance.
     */
    DownloadBinderBase binder = new DownloadBinder(this);

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the connection receives the
     * binder in onServiceConnected.
     */
    public static void bindDownloadService(Context context, final ServiceConnection conn) {
        Intent serviceIntent = new Intent(context, DownloadService.class);
        context.bindService(serviceIntent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Binds with the application context so the binding outlives the calling component; the
     * request and callback travel in the connection until the service connects.
     */
    public static void startDownload(Context context, DownloadRequest task, DownloadCallback listener) {
        bindDownloadService(context.getApplicationContext(), new TaskServiceConnection(task, listener, context.getApplicationContext()));
    }
}
