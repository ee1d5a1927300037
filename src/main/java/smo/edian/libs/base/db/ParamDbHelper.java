/*
 * Creates and versions the local SQLite file holding one key-value table, param, with a text key k
 * and a text value v. Android runs onCreate when the file is first opened, and onUpgrade when
 * dbVersion exceeds the version stored in the file.
 */
package smo.edian.libs.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ParamDbHelper extends SQLiteOpenHelper {

    public final static String dbName = "base.dat";
    public final static int dbVersion = 1;

    public ParamDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuffer sql = new StringBuffer();
        sql.append("create table if not exists param");
        sql.append("(");
        sql.append("k varchar(20) primary key, ");
        sql.append("v text");
        sql.append(");");
        sqLiteDatabase.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading discards every stored row, and onCreate then rebuilds the table empty.
        sqLiteDatabase.execSQL("drop table if exists param");
        onCreate(sqLiteDatabase);
    }

}
