/*
 * Stores three kinds of local data in one SQLite database: a key-value cache with optional expiry,
 * a browse history trimmed to about the newest 200 items, and a favorites list. Each row holds a
 * Java-serialized object as a blob. A single lazily created instance wraps a DatabaseHelper, and
 * every query takes its handle from getDatabase(). Cache keys are hashed with Md5Util.md5Gbk on
 * every write, read and delete, so callers pass the plain key. Times are Unix seconds, and a cache
 * valid_at of 0 means the entry never expires. The async methods hand the work to CacheWriteTask,
 * CacheReadTask and HistoryWriteThread.
 */
package vip.tetao.coupons.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.Md5Util;

import vip.tetao.coupons.App;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsMoreBean;

/**
 * Cache database helper.
 *
 */

public class CacheDatabase {

    /**
     * Set to null by closeInstance, so an instance must not be used after it has been closed.
     */
    private DatabaseHelper dbHelper;
    /**
     * Created on first getInstance call and cleared by closeInstance.
     */
    private static CacheDatabase instance;

    private CacheDatabase(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Close singleton instance.
     */
    public static void closeInstance() {
        // Closing the helper also closes the database handle it keeps open.
        if (instance != null && instance.dbHelper != null) {
            instance.dbHelper.close();
            instance.dbHelper = null;
        }

        // The next getInstance call builds a new instance with a fresh helper.
        instance = null;
    }

    /**
     * Get singleton instance.
     * @return CacheDatabase
     */
    public static synchronized CacheDatabase getInstance() {
        // Synchronized, so concurrent first calls build only one instance. It uses the application
        // context, so the helper is tied to the app's lifetime rather than to a caller's.
        if (instance == null) {
            instance = new CacheDatabase(App.get().getApplicationContext());
        }

        return instance;
    }

    /**
     * Remove cache item.
     * @param key Cache key
     * @return true if the item is removed.
     */
    public boolean removeEntry(String key) {
        // The key is hashed the same way as in putEntry, so the delete matches the stored row. The
        // result is true only when a row was actually deleted.
        return dbHelper.getDatabase().delete("cache", "k='" + Md5Util.md5Gbk(key) + "'", null) > 0;
    }

    /**
     * Delete expired cache data items.
     * @return number of deleted items
     */
    public int deleteExpired() {
        // The valid_at>0 condition keeps never-expiring entries. Example: at now=1000, a row with
        // valid_at 990 is deleted, while rows with 0 or 1005 stay.
        return dbHelper.getDatabase().delete("cache", "valid_at>0 AND valid_at<" + (System.currentTimeMillis() / 1000), null);
    }

    /**
     * 添加缓存
     * @param key Cache key，自动MD5编码
     * @param data Serializable
     * @param validTime ... How long is this cache item valid? number of seconds from now.
     * @return true if data saved
     */
    public boolean putEntry(final String key, Serializable data, long validTime) {
      // A null or empty key stores nothing and returns false.
      if (TextUtils.isEmpty(key)) {
        return false;
      }

      // Putting null works as a delete, and the result says whether a row was removed.
      if (data == null) {
        return removeEntry(key);
      }

      byte[] bytes = DatabaseHelper.serialize(data);
      ContentValues values = new ContentValues();

      values.put("k", Md5Util.md5Gbk(key));
      values.put("data", bytes);
      // Example: validTime 3600 at now=1,000,000 gives valid_at 1,003,600. A validTime of zero or
      // less stores 0, which never expires.
      values.put("valid_at", validTime > 0 ? validTime + System.currentTimeMillis() / 1000 : 0);
      // Replace inserts the row or overwrites it on the primary key k, so a second put with the
      // same key wins. Replace returns -1 on error, so >=0 means stored.
      boolean status = dbHelper.getDatabase().replace("cache", null, values) >= 0;

      // (int)(random*10) gives 0..9, and 0, 3, 6 and 9 pass %3==0, so about 4 in 10 puts also
      // purge expired rows.
      if ((int)(Math.random()*10) % 3 == 0) {
        //Delete expired data, but don't delete every time.
        deleteExpired();
      }

      return status;
    }

    /**
     * The write runs on an AsyncTask. Its result is only logged, so callers learn nothing about
     * success.
     */
    public void putEntryAsync(final String key, final Serializable value, final long expiry) {
      new CacheWriteTask(this, key, value, expiry).execute();
    }

    /**
     * 获取缓存数据
     * @param key Cache key，自动MD5编码
     * @return deserialized data
     */
    public <T> T getEntry(String key) {
      Serializable data = null;
      String hashedKey = Md5Util.md5Gbk(key);
      // This key's row is deleted first when its valid time has passed, so a read never returns it.
      dbHelper.getDatabase().delete("cache", "k=? AND valid_at>0 AND valid_at<?", new String[]{hashedKey, "" + System.currentTimeMillis() / 1000});
      // k is the primary key, so there is at most one row.
      String sql = "select data from cache where k='" + hashedKey + "' limit 1";
      Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
      if (cursor == null) return null;
      cursor.moveToFirst();
      // A missing row or a failed deserialize gives null.
      if (!cursor.isAfterLast()) {
          try {
            // The getColumnIndex lookup and the deserialize are both inside the try, so a corrupt
            // blob gives null instead of an exception.
            data = DatabaseHelper.deserialize(cursor.getBlob(cursor.getColumnIndex("data")));
          } catch (Exception e) {}
      }
      if (cursor != null) {
          cursor.close();
      }
      // Unchecked cast. A caller who expects the wrong type gets a ClassCastException where it
      // assigns the result.
      return (T) data;
    }

    //callback for cache get data

    public interface CacheCallback<T> {

        /**
         * Called from onPostExecute, which runs on the main thread. The data is null on a miss or
         * on a failed read.
         */
        void onResult(T data);
    }

    /**
     * Each call starts a new thread, and the save result is dropped.
     */
    public void saveHistoryAsync(final int platform, final long gid ,final GoodsBean bean) {
     new HistoryWriteThread(this, platform, gid, bean).start();
    }

    /**
     * 添加浏览记录
     */
    public boolean saveHistory(int platform, long gid, GoodsBean goodsBean) {
      // Invalid beans are never saved.
      if (goodsBean == null || !goodsBean.isValid()) {
        return false;
      }

      byte[] bytes = DatabaseHelper.serialize(goodsBean);

      // Serialization failure leaves the table untouched.
      if (bytes == null) {
        return false;
      }

      ContentValues values = new ContentValues();

      values.put("platform", platform);
      values.put("gid", gid);
      values.put("data", bytes);
      values.put("update_at", System.currentTimeMillis() / 1000);
      // The primary key is (platform, gid). Viewing an item again replaces its row and moves
      // update_at to now, so it comes first in getHistory.
      boolean status = dbHelper.getDatabase().replace("look_history", null, values) >= 0;
      AppLog.logError(this,"status:" + status + "   platform:" + platform + "    gid:" + gid + "   data:" +goodsBean.getTitle() );

      // Trimming runs after every save, to the newest 200 records.
      trimHistory(200);
      return status;
    }

    public <T> void getEntryAsync(String key,CacheCallback<T> callback) {
      new CacheReadTask(this, key, callback).execute();
    }

    /**
     * 修剪超过keep条之外的历史记录
     * @param keep number of newest records to keep
     * @return number of deleted records
     */
    public int trimHistory(int keep) {
      // Offset keep-1 picks the keep-th newest timestamp. Example: keep 200 gives offset 199,
      // which is the 200th row. If there are fewer rows, there is no row, ts stays 0 and nothing
      // is deleted.
      String sql = "select update_at from look_history order by update_at desc limit 1 offset " + (keep - 1);
      Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
      if (cursor == null) return 0;
      long ts = 0;
      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
          ts = cursor.getLong(cursor.getColumnIndex("update_at"));
      }
      if (cursor != null) {
          cursor.close();
      }
      if (ts > 0) {
          // Only strictly older rows are deleted. Rows that share the cutoff timestamp all stay,
          // so slightly more than keep can remain.
          return dbHelper.getDatabase().delete("look_history", "update_at < " + ts, null);
      }
      return 0;
    }

    /**
     * 查询商品是否被收藏
     */
    public boolean isFavorite(int platform, long gid) {
      boolean flag = false;
      // Any matching row means the item is a favorite. The selected column is not read.
      String sql = "SELECT update_at FROM favor WHERE platform=" + platform + " AND gid=" + gid + " LIMIT 1";
      Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
      if (cursor == null) return false;
      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        flag = true;
      }
      if (cursor != null) {
          cursor.close();
      }
      return flag;
    }

    /**
     * 获取浏览记录
     */
    public ArrayList<GoodsBean> getHistory(int page, int rows) {
      ArrayList<GoodsBean> lst = new ArrayList<>();
      // Page is zero-based and the newest comes first. Example: page 2 with rows 20 gives offset
      // 40, which is items 41 to 60.
      String sql = "select data from look_history order by update_at desc limit " + rows + " offset " + (page * rows);
      Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
      if (cursor == null) return lst;
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        try {
          // Rows that fail to deserialize or are invalid are skipped silently, so a page can hold
          // fewer than rows items.
          GoodsBean bean = DatabaseHelper.deserialize(cursor.getBlob(cursor.getColumnIndex("data")));
          if (bean != null && bean.isValid()) {
            lst.add(new GoodsMoreBean(bean));
          }
        } catch (Exception e) {

        }
        cursor.moveToNext();
      }
      if (cursor != null) {
          cursor.close();
      }
      return lst;
    }

    /**
     * 添加收藏
     */
    public boolean addFavorite(int platform, long gid, GoodsBean goodsBean) {
      if (goodsBean == null || !goodsBean.isValid()) {
        return false;
      }

      byte[] bytes = DatabaseHelper.serialize(goodsBean);

      if (bytes == null) {
        return false;
      }
      ContentValues values = new ContentValues();
      values.put("platform", platform);
      values.put("gid", gid);
      values.put("data", bytes);
      values.put("update_at", System.currentTimeMillis() / 1000);
      // The coupon expiry becomes expire_at, which deleteExpiredFavorites compares with the
      // current time.
      values.put("expire_at", goodsBean.getCoupon_expire());
      // Adding the same (platform, gid) again replaces the row and refreshes update_at.
      return dbHelper.getDatabase().replace("favor", null, values) >= 0;
    }

    /**
     * 删除收藏
     */
    public boolean removeFavorite(int platform, long gid) {
      return dbHelper.getDatabase().delete("favor", "platform=" + platform + " AND gid=" + gid, null) > 0;
    }

    /**
     * 删除已过期的
     *
     */
    public boolean deleteExpiredFavorites() {
      // There is no >0 guard here, unlike deleteExpired, so a favorite whose expire_at is 0 counts
      // as expired.
      return dbHelper.getDatabase().delete("favor", "expire_at<" + (System.currentTimeMillis()/1000), null) > 0;
    }

    /**
     * 分页获取收藏
     */
    public ArrayList<GoodsBean> getFavorites(int page, int rows) {
      ArrayList<GoodsBean> lst = new ArrayList<>();
      // Same paging and skipping rules as getHistory, ordered by when each item was favorited.
      String sql = "select data from favor order by update_at desc limit " + rows + " offset " + (page * rows);
      Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
      if (cursor == null) return lst;
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        try {
          GoodsBean bean = DatabaseHelper.deserialize(cursor.getBlob(cursor.getColumnIndex("data")));
          if (bean != null && bean.isValid()) {
            lst.add(new GoodsMoreBean(bean));
          }
        } catch (Exception e) {

        }
        cursor.moveToNext();
      }
      if (cursor != null) {
        cursor.close();
      }
      return lst;
    }
}
