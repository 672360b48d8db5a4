/*
 * Maps SearchRecords entities to the four-column SEARCH_RECORDS table for greenDAO. createTable
 * and dropTable manage the schema, bindValues writes content, type and date into a prepared
 * statement, and readKey and both readEntity methods rebuild an entity from a cursor row. The date
 * travels as epoch milliseconds in an INTEGER column. Any field may be null, and is then stored
 * and read back as NULL. Column positions are shared by the Properties ordinals, the CREATE order,
 * the bind indexes (ordinal plus one) and the cursor offsets.
 */
package com.obsafen.starsshoot.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import com.obsafen.starsshoot.entity.SearchRecords;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_RECORDS (搜索历史).
 * TYPE is a TEXT column; DBHelper compares it with the search type as a string.
 */
public class SearchRecordsDao extends AbstractDao<SearchRecords, Long> {

    public static final String TABLENAME = "SEARCH_RECORDS";

    /**
     * Properties of entity SearchRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. The other ordinals double as cursor offsets from the
         * start of the row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
    }

    public SearchRecordsDao(DaoConfig config) {
        super(config);
    }

    public SearchRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement gains IF NOT EXISTS, so it does nothing on a
        // database that already has the table.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_RECORDS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTENT' TEXT ," + // 1: content
                "'TYPE' TEXT ," + // 2: type
                "'DATE' INTEGER);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if SEARCH_RECORDS is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_RECORDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchRecords entity) {
        // Clearing first makes any field skipped below go in as NULL instead of a previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite picks the rowid on insert.
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Date date = entity.getDate();
        if (date != null) {
            // For example, a Date 1000 ms after the epoch is stored as 1000, and readEntity's new
            // Date(1000) restores it exactly, since both directions use milliseconds.
            stmt.bindLong(4, date.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SearchRecords readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read, so a missing date stays null instead of becoming a
        // Date built from whatever getLong returns for NULL.
        SearchRecords entity = new SearchRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // date
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchRecords entity, int offset) {
        // Refills every field of an existing entity in place from the row, using the same offsets
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchRecords entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so the caller's object carries its key
        // after the insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SearchRecords entity) {
        // A null entity yields a null key instead of throwing.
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
