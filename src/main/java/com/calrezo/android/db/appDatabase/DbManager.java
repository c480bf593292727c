/*
 * SQLiteOpenHelper for app.db at schema version 1, holding the attention, down_file and play
 * tables, with a single CommonDao for their queries. getInstance keeps one helper per application
 * Context and replaces it when it is given a different application.
 */
package com.calrezo.android.db.appDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrezo.android.db.dao.CommonDao;

/**
 * 本地数据库：收藏、下载、播放记录
 */
public class DbManager extends SQLiteOpenHelper {
    private static DbManager sInstance;

    private final Context mContext;
    private final CommonDao mCommonDao;

    /**
     * One per application: a new Application (a new process, or a new test run) gets its own.
     */
    public static synchronized DbManager getInstance(Context context) {
        // Keyed on the application Context, so an Activity passed in is never held by the helper.
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DbManager(app);
        }
        return sInstance;
    }

    private DbManager(Context context) {
        // A null CursorFactory gives the default cursors.
        super(context, "app.db", null, 1);
        mContext = context;
        mCommonDao = new CommonDao(this);
    }

    public CommonDao commonDao() {
        return mCommonDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, on the first call to
        // getWritableDatabase or getReadableDatabase.
        db.execSQL("CREATE TABLE attention (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT, video_img TEXT,"
                + " video_title TEXT, video_director TEXT, video_protagonist TEXT, create_time TEXT)");
        // Download progress is kept in down_type plus the so_far_bytes and total_bytes columns.
        db.execSQL("CREATE TABLE down_file (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT, img TEXT, title TEXT,"
                + " daoyan TEXT, zhuyan TEXT, ji TEXT, down_url TEXT, file_url TEXT, create_time TEXT,"
                + " down_type INTEGER, so_far_bytes INTEGER, total_bytes INTEGER)");
        db.execSQL("CREATE TABLE play (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT, video_name TEXT,"
                + " video_grade TEXT, create_time TEXT, play_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
