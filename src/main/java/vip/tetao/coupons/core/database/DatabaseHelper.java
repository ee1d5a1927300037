/*
 * Opens one SQLite database file, creates its three tables, and keeps one writable handle for
 * CacheDatabase. It also turns Serializable objects into byte arrays and back, for the data
 * columns.
 */
package vip.tetao.coupons.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *
 * 创建本地数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "tetao.dat";
    public static final int DB_VERSION = 1;
    /**
     * Cached handle, which getDatabase reuses until close() clears it.
     */
    private SQLiteDatabase db = null;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Reopens through getWritableDatabase whenever the cached handle is missing or closed, so
     * calls made after close() still work.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * Errors while closing are swallowed, and the field is still cleared.
     */
    @Override public synchronized void close() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {

        }
        db = null;
        super.close();
    }

    @Override public void onCreate(SQLiteDatabase db) {
        // data is declared text, but SQLite keeps the byte arrays bound to it as blobs, because
        // text affinity does not convert blob values.
        db.execSQL("create table if not exists look_history(platform integer, gid integer, data text, update_at integer, primary key (platform, gid));");
        db.execSQL("create index if not exists update_at on look_history(update_at);");

        // k holds a hex digest of the key, hence the 32-character column.
        db.execSQL("create table if not exists cache(k varchar(32), data text, valid_at integer, primary key (k));");
        db.execSQL("create index if not exists valid_at on cache(valid_at);");

        db.execSQL("create table if not exists favor(platform integer, gid integer, data text, update_at integer, expire_at integer, primary key (platform, gid));");
        db.execSQL("create index if not exists update_at on favor(update_at);");
        db.execSQL("create index if not exists expire_at on favor(expire_at);");
    }

    /**
     * Any version change drops all three tables with their data, then rebuilds them empty.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        db.execSQL("drop table if exists look_history");
        db.execSQL("drop table if exists cache");
        db.execSQL("drop table if exists favor");
        onCreate(db);
    }

    /**
     * 序列化数据
     */
    public static byte[] serialize(Serializable obj) {
        // Returns null on any failure, including a non-serializable object inside obj.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(obj);
            oos.flush();
            byte[] b = os.toByteArray();
            oos.close();
            os.close();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }

        return null;
    }

    /**
     *反序列
     */
    public static <T extends Serializable> T deserialize(byte[] b) {
        // A null array throws from the stream constructor, outside the try. The callers in
        // CacheDatabase wrap their calls in their own try.
        ByteArrayInputStream is = new ByteArrayInputStream(b);
        T obj = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            // The generic cast is erased, so a wrong type only fails where the caller uses the
            // result.
            obj = (T) ois.readObject();
            ois.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }

        return obj;
    }
}
