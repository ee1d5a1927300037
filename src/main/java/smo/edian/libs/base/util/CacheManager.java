/*
 * Singleton that keeps each value in its own file under the app cache folder, named by the GBK MD5
 * of the key, and uses ObjectCache's static read and write. put wraps the value with an absolute
 * expiry time in milliseconds; get unwraps it and deletes the file once it has expired. Public
 * methods lock on the instance.
 */
package smo.edian.libs.base.util;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * Class: 限时的磁盘数据缓存，过期的条目在读取时删除；每条为 {过期时间, 数据}，由 ObjectCache 读写
 */

public class CacheManager {

    private static CacheManager instance;
    private final File cacheDir;

    private CacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "data_cache");
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton holds no Activity.
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    private File getFile(String key) {
        return new File(cacheDir, Md5Util.md5Gbk(key));
    }

    /**
     * 保存数据
     *
     * @param saveTime 保存时间，单位秒
     */
    public synchronized boolean put(String key, Serializable value, int saveTime) {
        // Example: saveTime 60 stored at time t gives expiry t + 60000; the 1000L keeps the
        // multiply in long.
        return ObjectCache.write(getFile(key), new Serializable[]{System.currentTimeMillis() + saveTime * 1000L, value});
    }

    /**
     * 读取数据，不存在或已过期返回 null
     */
    public synchronized Object get(String key) {
        File file = getFile(key);
        Serializable entry = ObjectCache.read(file);
        // A missing file, failed read or value not written by put all read as absent.
        if (!(entry instanceof Serializable[])) {
            return null;
        }
        Serializable[] expiryAndValue = (Serializable[]) entry;
        // Only an expiry strictly before now is dropped, so an entry still reads at exactly its
        // expiry millisecond.
        if ((Long) expiryAndValue[0] < System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        return expiryAndValue[1];
    }

    /**
     * 清除全部缓存
     */
    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
