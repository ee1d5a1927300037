/*
 * Posts a notification that an image was saved; on Android O and later it first creates the
 * download channel. When BaseApp turns the path into a uri, tapping the notification opens the
 * image in a viewer with read access granted. path.hashCode() serves as both request code and
 * notification id, so saving the same path again replaces the earlier notification.
 */
package smo.edian.libs.base.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.File;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.R;

/**
 * Class: 通知栏提示
 */

public class NotificationHelper {

    private static final String CHANNEL_ID = "download";

    /**
     * 图片保存成功的通知，点击查看图片
     */
    public static void showImageSavedNotification(Context context, String path) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not make a second one, so this runs on
            // every call.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.lib_update_app_update_icon)
                .setContentTitle("图片已保存")
                .setContentText(path)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        Uri uri = BaseApp.getApp().getFileUri(new File(path));
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            // NEW_TASK because a notification starts from outside any activity; read permission
            // lets the viewer open the uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FLAG_IMMUTABLE is added only from Android M, the first level that defines it.
            builder.setContentIntent(PendingIntent.getActivity(context, path.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        nm.notify(path.hashCode(), builder.build());
    }
}
