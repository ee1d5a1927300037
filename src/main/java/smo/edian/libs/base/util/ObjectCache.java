/*
 * Singleton that serializes one object per file at files/object_cache/group/key and reads it back;
 * its static read and write also serve CacheManager with other paths. A missing file or any read
 * error becomes null, so absent and unreadable entries look the same. getSerializable and getLong
 * add defaults and type checks on top of getObject, and putObject with null deletes the entry.
 * Instance methods that touch files lock on the instance, but the static helpers take no lock of
 * their own.
 */
package smo.edian.libs.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class: 持久化的分组对象存储，每个对象序列化为 files/object_cache/group/key 一个文件
 */

public class ObjectCache {

    private static ObjectCache instance;
    private final File rootDir;

    private ObjectCache(Context context) {
        rootDir = new File(context.getFilesDir(), "object_cache");
    }

    public static synchronized ObjectCache getInstance(Context context) {
        if (instance == null) {
            instance = new ObjectCache(context.getApplicationContext());
        }
        return instance;
    }

    private File getFile(String group, String key) {
        return new File(new File(rootDir, group), key);
    }

    /**
     * 读取对象，不存在或读取失败返回 null
     */
    public synchronized Serializable getObject(String group, String key) {
        return read(getFile(group, key));
    }

    /**
     * 读取一个对象文件，不存在或读取失败返回 null
     */
    static Serializable read(File file) {
        // False also for a directory, which then reads as absent.
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Any exception, such as a class that no longer deserializes, yields null.
            return (Serializable) in.readObject();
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
        }
    }

    /**
     * 读取对象，不存在时返回默认值
     */
    public <T extends Serializable> T getSerializable(String group, String key, Serializable defaultValue) {
        Serializable value = getObject(group, key);
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller assigns it, not here.
        return (T) (value != null ? value : defaultValue);
    }

    public long getLong(String group, String key, long defaultValue) {
        Serializable value = getObject(group, key);
        // Any stored Number works, e.g. an Integer 5 reads as 5L; anything else gives the default.
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    /**
     * 保存对象，value 为 null 时删除
     */
    public synchronized boolean putObject(String group, String key, Object value) {
        File file = getFile(group, key);
        if (value == null) {
            // True when no file remains: none was there, or the delete succeeded.
            return !file.exists() || file.delete();
        }
        return write(file, value);
    }

    /**
     * 把对象写入文件（目录不存在时创建），失败时删除文件
     */
    static boolean write(File file, Object value) {
        File dir = file.getParentFile();
        // Creates the group folder on first write.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            // A partly written file is removed so a later read does not meet half an object.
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
}
