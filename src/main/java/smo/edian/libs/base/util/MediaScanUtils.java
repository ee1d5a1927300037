/*
 * Asks the system media scanner to index one file path, with no MIME type and no completion
 * callback.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Class: 下载文件的系统登记
 */

public class MediaScanUtils {

    /**
     * 通知媒体库扫描文件，使图片出现在相册中
     */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
