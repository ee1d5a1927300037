package smo.edian.libs.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class: 限时的磁盘数据缓存，过期的条目在读取时删除
 */

public class CacheManager {

    private static CacheManager instance;
    private final File cacheDir;

    private CacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "data_cache");
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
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
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return false;
        }
        File file = getFile(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // Ignore.
                }
            }
        }
    }

    /**
     * 读取数据，不存在或已过期返回 null
     */
    public synchronized Object get(String key) {
        File file = getFile(key);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        boolean expired = false;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            expired = in.readLong() < System.currentTimeMillis();
            return expired ? null : in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // Ignore.
                }
            }
            if (expired) {
                file.delete();
            }
        }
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
