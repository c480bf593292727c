/*
 * Data access for the three tables, built on the helper's readable and writable databases. Writes
 * use ContentValues and bound ? arguments. Reads share one query helper and readAll, which walks
 * the cursor, maps each row through a RowReader method reference and closes the cursor in a
 * finally block. Favourites and play records come newest first; download rows come in id order.
 */
package com.calrezo.android.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrezo.android.db.entity.AttentionEntity;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.db.entity.PlayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏、下载、播放记录的增删改查
 */
public class CommonDao {
    /**
     * create_time is TEXT, so it sorts as a string and must be stored in a form that sorts that
     * way; id DESC breaks ties, e.g. with equal times, id 7 comes before id 5.
     */
    private static final String NEWEST_FIRST = "create_time DESC, id DESC";

    private final SQLiteOpenHelper mHelper;

    public CommonDao(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    // ---------- 收藏 ----------

    public void insertAttentionEntity(AttentionEntity entity) {
        ContentValues values = new ContentValues();
        values.put("video_id", entity.getVideoId());
        values.put("video_img", entity.getVideoImg());
        values.put("video_title", entity.getVideoTitle());
        values.put("video_director", entity.getVideoDirector());
        values.put("video_protagonist", entity.getVideoProtagonist());
        values.put("create_time", entity.getCreateTime());
        // video_id has no unique constraint, so saving the same video twice stores two rows.
        mHelper.getWritableDatabase().insert("attention", null, values);
    }

    public void deleteAttentionEntity(String videoId) {
        // Removes every row for that video, including duplicates.
        mHelper.getWritableDatabase().delete("attention", "video_id = ?", new String[]{videoId});
    }

    public List<AttentionEntity> getAllAttentionEntity() {
        return readAll(query("attention", null, null, NEWEST_FIRST), CommonDao::readAttention);
    }

    public List<AttentionEntity> getAllAttentionEntity(String videoId) {
        // An empty list means no favourite row exists for that video_id.
        return readAll(query("attention", "video_id = ?", new String[]{videoId}, NEWEST_FIRST), CommonDao::readAttention);
    }

    // ---------- 下载 ----------

    public void insertDownFileEntity(DownFileEntity entity) {
        mHelper.getWritableDatabase().insert("down_file", null, downFileValues(entity));
    }

    public void insertDownFileEntity(List<DownFileEntity> list) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // All rows go in one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (DownFileEntity entity : list) {
                db.insert("down_file", null, downFileValues(entity));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<DownFileEntity> getDownFileEntity() {
        // Ordering by id gives insertion order.
        return readAll(query("down_file", null, null, "id"), CommonDao::readDownFile);
    }

    /**
     * 按下载地址和集数查找
     */
    public List<DownFileEntity> getDownFileEntity(String downUrl, String ji) {
        if (downUrl == null) {
            // down_url = NULL matches no row; a null cannot be bound as a query argument
            return new ArrayList<>();
        }
        return readAll(query("down_file", "down_url = ? AND ji = ?", new String[]{downUrl, ji}, "id"), CommonDao::readDownFile);
    }

    public List<DownFileEntity> getDownFileEntityByDownType(int downType) {
        // The int is bound as text; SQLite applies the INTEGER affinity of down_type to it, so "4"
        // matches 4.
        return readAll(query("down_file", "down_type = ?", new String[]{String.valueOf(downType)}, "id"), CommonDao::readDownFile);
    }

    /**
     * 类型不是 downType 的，按加入的先后
     */
    public List<DownFileEntity> getDownFileEntityNotByDownType(int downType) {
        // With downType 4 this returns the tasks not yet finished, since 4 marks completion.
        return readAll(query("down_file", "down_type != ?", new String[]{String.valueOf(downType)}, "id"), CommonDao::readDownFile);
    }

    /**
     * 下载完成：类型改为 4，记下文件大小
     */
    public void updateDownFileEntity(long id, int totalBytes) {
        ContentValues values = new ContentValues();
        values.put("down_type", 4);
        // so_far_bytes is set equal to total_bytes, so progress reads as full.
        values.put("so_far_bytes", totalBytes);
        values.put("total_bytes", totalBytes);
        // An id that does not exist matches no row and changes nothing, without an error.
        mHelper.getWritableDatabase().update("down_file", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteDownFileEntity(long id) {
        mHelper.getWritableDatabase().delete("down_file", "id = ?", new String[]{String.valueOf(id)});
    }

    // ---------- 播放记录 ----------

    /**
     * 新记录（id 为 0）插入后取得 id；已有 id 的覆盖原记录
     */
    public void insertPlayEntity(PlayEntity entity) {
        ContentValues values = new ContentValues();
        // Leaving id out for 0 lets AUTOINCREMENT assign a new one.
        if (entity.getId() != 0) {
            values.put("id", entity.getId());
        }
        values.put("video_id", entity.getVideoId());
        values.put("video_name", entity.getVideoName());
        values.put("video_grade", entity.getVideoGrade());
        values.put("create_time", entity.getCreateTime());
        values.put("play_time", entity.getPlayTime());
        // CONFLICT_REPLACE deletes any row with the same id and inserts the new values; the
        // returned row id is written back, e.g. a new record gets 12 and the next save with it
        // replaces row 12. On failure -1 is stored.
        entity.setId(mHelper.getWritableDatabase().insertWithOnConflict("play", null, values, SQLiteDatabase.CONFLICT_REPLACE));
    }

    /**
     * 最新的在前
     */
    public List<PlayEntity> getAllPlayEntity() {
        return readAll(query("play", null, null, NEWEST_FIRST), CommonDao::readPlay);
    }

    public List<PlayEntity> getAllPlayEntity(String videoId) {
        return readAll(query("play", "video_id = ?", new String[]{videoId}, NEWEST_FIRST), CommonDao::readPlay);
    }

    public void deletePlayEntity(long id) {
        mHelper.getWritableDatabase().delete("play", "id = ?", new String[]{String.valueOf(id)});
    }

    private Cursor query(String table, String selection, String[] args, String orderBy) {
        // A null column list selects every column, and the readers look columns up by name.
        return mHelper.getReadableDatabase().query(table, null, selection, args, null, null, orderBy);
    }

    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column instead of
        // returning -1.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static long number(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    /**
     * 一行记录转成实体
     */
    private interface RowReader<T> {
        T read(Cursor c);
    }

    /**
     * 读出所有行并关闭游标
     */
    private static <T> List<T> readAll(Cursor c, RowReader<T> reader) {
        List<T> list = new ArrayList<>();
        try {
            // The cursor starts before the first row, so an empty result gives an empty list.
            while (c.moveToNext()) {
                list.add(reader.read(c));
            }
        } finally {
            // Closing in finally frees the cursor even when a reader throws.
            c.close();
        }
        return list;
    }

    private static AttentionEntity readAttention(Cursor c) {
        // The id column is not read, because AttentionEntity has no id field.
        AttentionEntity entity = new AttentionEntity();
        entity.setVideoId(text(c, "video_id"));
        entity.setVideoImg(text(c, "video_img"));
        entity.setVideoTitle(text(c, "video_title"));
        entity.setVideoDirector(text(c, "video_director"));
        entity.setVideoProtagonist(text(c, "video_protagonist"));
        entity.setCreateTime(text(c, "create_time"));
        return entity;
    }

    private static ContentValues downFileValues(DownFileEntity entity) {
        ContentValues values = new ContentValues();
        // id is left out, so every insert gets a new AUTOINCREMENT id and the entity's own id is
        // not used.
        values.put("video_id", entity.getVideoId());
        values.put("img", entity.getImg());
        values.put("title", entity.getTitle());
        values.put("daoyan", entity.getDaoyan());
        values.put("zhuyan", entity.getZhuyan());
        values.put("ji", entity.getJi());
        values.put("down_url", entity.getDownUrl());
        values.put("file_url", entity.getFileUrl());
        values.put("create_time", entity.getCreateTime());
        values.put("down_type", entity.getDownType());
        values.put("so_far_bytes", entity.getSoFarBytes());
        values.put("total_bytes", entity.getTotalBytes());
        return values;
    }

    private static DownFileEntity readDownFile(Cursor c) {
        DownFileEntity entity = new DownFileEntity();
        entity.setId(number(c, "id"));
        entity.setVideoId(text(c, "video_id"));
        entity.setImg(text(c, "img"));
        entity.setTitle(text(c, "title"));
        entity.setDaoyan(text(c, "daoyan"));
        entity.setZhuyan(text(c, "zhuyan"));
        entity.setJi(text(c, "ji"));
        entity.setDownUrl(text(c, "down_url"));
        entity.setFileUrl(text(c, "file_url"));
        entity.setCreateTime(text(c, "create_time"));
        // These columns are written from ints, so narrowing back to int loses nothing for rows
        // written by this class.
        entity.setDownType((int) number(c, "down_type"));
        entity.setSoFarBytes((int) number(c, "so_far_bytes"));
        entity.setTotalBytes((int) number(c, "total_bytes"));
        return entity;
    }

    private static PlayEntity readPlay(Cursor c) {
        PlayEntity entity = new PlayEntity();
        entity.setId(number(c, "id"));
        entity.setVideoId(text(c, "video_id"));
        entity.setVideoName(text(c, "video_name"));
        entity.setVideoGrade(text(c, "video_grade"));
        entity.setCreateTime(text(c, "create_time"));
        // play_time is read as a long, unlike the byte counts of down_file.
        entity.setPlayTime(number(c, "play_time"));
        return entity;
    }
}
