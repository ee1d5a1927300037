/*
 * Finds storage folders and returns null or a fallback instead of throwing. The public folder
 * lookup needs mounted external storage. The cache lookup uses external storage first and falls
 * back to the app's internal cache directory.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Class: 存储目录工具
 */

public class StorageUtils {

    /**
     * 外部存储的公共目录（如 Environment.DIRECTORY_DOWNLOADS），不可用时返回 null
     *
     * @param create 目录不存在时是否创建
     */
    public static File getDownloadDir(Context context, String dir, boolean create) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File file = Environment.getExternalStoragePublicDirectory(dir);
        // Returns null when the folder is missing and either create is false or mkdirs fails. With
        // create true and mkdirs succeeding, the new folder is returned; an existing folder is
        // returned unchanged.
        if (!file.exists() && (!create || !file.mkdirs())) {
            return null;
        }
        return file;
    }

    /**
     * 应用缓存目录，优先外部存储
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
