/*
 * Owns the SQLite file push.db, which holds one push table, and maps its rows to PushBean.
 * getInstance hands out one helper per application context. SQLiteOpenHelper opens the readable
 * and writable databases on first use. Rows are inserted elsewhere; this class reads them newest
 * first, counts rows by linkId and marks rows seen.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cricket.dreamfantasy11.dream11_prediction_news_tips.model.PushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of push notifications: one table, one helper for the application.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_PUSH = "push";

    private static final String CREATE_TABLE_PUSH = "CREATE TABLE " + TABLE_PUSH + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, level TEXT, deadLine TEXT, "
            + "currentTime INTEGER, isSeen TEXT DEFAULT '0', postUrl TEXT, linkId TEXT)";

    /**
     * This order fixes the cursor indexes 0 to 7 that getAppPushData reads.
     */
    private static final String[] COLUMNS = {"title", "body", "level", "deadLine", "currentTime", "isSeen", "postUrl", "linkId"};

    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "push.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The reference comparison rebuilds the helper when a different application object
        // appears, for example the fresh one Robolectric makes for each test.
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PUSH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every stored push, newest first.
     */
    public List<PushBean> getAppPushData() {
        List<PushBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_PUSH, COLUMNS, null, null, null, null, "currentTime DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new PushBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean checkIfExist(String linkId) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PUSH, "linkId = ?", new String[]{linkId}) > 0;
    }

    public void pushSeen(String linkId) {
        ContentValues values = new ContentValues();
        values.put("isSeen", "1");
        getWritableDatabase().update(TABLE_PUSH, values, "linkId = ?", new String[]{linkId});
    }
}
