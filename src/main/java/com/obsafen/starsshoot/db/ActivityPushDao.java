/*
 * Maps ActivityPush entities to rows of a six-column SQLite table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity into an insert or update statement, and
 * readKey and the two readEntity methods turn a cursor row back into an entity. The Properties
 * ordinals, the CREATE column order, the bind indexes (ordinal plus one) and the cursor offsets
 * must all agree. Dates are stored as epoch milliseconds and the read flag as 1 or 0. After an
 * insert, the new row id is written back into the entity.
 */
package com.obsafen.starsshoot.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import com.obsafen.starsshoot.entity.ActivityPush;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ACTIVITY_PUSH (活动通知).
 * IS_READ holds 1 for read and 0 for unread.
 */
public class ActivityPushDao extends AbstractDao<ActivityPush, Long> {

    public static final String TABLENAME = "ACTIVITY_PUSH";

    /**
     * Properties of entity ActivityPush.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key, mapped to _id, the column name Android cursor adapters
         * look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Actids = new Property(1, String.class, "actids", false, "ACTIDS");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
        public final static Property IsRead = new Property(5, boolean.class, "isRead", false, "IS_READ");
    }

    public ActivityPushDao(DaoConfig config) {
        super(config);
    }

    public ActivityPushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'ACTIVITY_PUSH'
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ACTIVITY_PUSH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACTIDS' TEXT ," + // 1: actids
                "'TITLE' TEXT ," + // 2: title
                "'CONTENT' TEXT ," + // 3: content
                "'DATE' INTEGER ," + // 4: date
                "'IS_READ' INTEGER NOT NULL);"); // 5: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACTIVITY_PUSH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivityPush entity) {
        // Clearing first means any field skipped below goes in as SQL NULL, rather than as a value
        // left over from the previous entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns a new rowid to the INTEGER PRIMARY KEY
        // column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String actids = entity.getActids();
        if (actids != null) {
            stmt.bindString(2, actids);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds. For example, a Date one second after the epoch is
            // stored as 1000.
            stmt.bindLong(5, date.getTime());
        }

        // isRead is a primitive, so this column is always bound and never NULL, which satisfies
        // its NOT NULL constraint.
        stmt.bindLong(6, entity.getIsRead() ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the _id column. Every other column is read at offset plus
        // its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ActivityPush readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, because what getLong or getString return
        // for NULL is not defined as null. IS_READ is NOT NULL, so it is read directly, and any
        // nonzero value counts as read.
        ActivityPush entity = new ActivityPush( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // actids
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // date
            cursor.getShort(offset + 5) != 0 // isRead
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActivityPush entity, int offset) {
        // Fills an existing entity in place, overwriting every field, including the id, from the
        // row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActids(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setIsRead(cursor.getShort(offset + 5) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ActivityPush entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so a later update or delete of the
        // same object targets its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ActivityPush entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
