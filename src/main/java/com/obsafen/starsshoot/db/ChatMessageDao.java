/*
 * Maps ChatMessage entities to the nine-column CHAT_MESSAGE table for greenDAO. createTable and
 * dropTable manage the schema, and bindValues copies an entity's fields into a prepared statement
 * for insert or update. readKey and the two readEntity methods rebuild an entity from a cursor
 * row. Every field is a nullable object, so each is bound only when set and read back as null when
 * its column is NULL. Each column's position is shared by the Properties ordinals, the CREATE
 * order, the bind indexes (ordinal plus one) and the cursor offsets.
 */
package com.obsafen.starsshoot.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.obsafen.starsshoot.entity.ChatMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CHAT_MESSAGE (聊天消息).
 * The column order is fixed: DBHelper's raw queries read the columns by position
 * (_id, MSGID, MSGTIME, MSGDIR, ISACKED, STATUS, TYPE, USERIDS, MSGBODY). MSGTIME and STATUS are
 * INTEGER columns, so the text values DBHelper writes into them are stored and sorted as numbers.
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. The other properties' ordinals are also their cursor
         * offsets from the start of the row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msgid = new Property(1, String.class, "msgid", false, "MSGID");
        /**
         * Typed Long, so values beyond the int range fit, since SQLite INTEGER columns hold up to
         * 64 bits.
         */
        public final static Property Msgtime = new Property(2, Long.class, "msgtime", false, "MSGTIME");
        public final static Property Msgdir = new Property(3, Integer.class, "msgdir", false, "MSGDIR");
        public final static Property Isacked = new Property(4, Integer.class, "isacked", false, "ISACKED");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Userids = new Property(7, String.class, "userids", false, "USERIDS");
        public final static Property Msgbody = new Property(8, String.class, "msgbody", false, "MSGBODY");
    }

    public ChatMessageDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Adding a column here also needs a Properties entry, a bind in bindValues and a read in
        // both readEntity methods, all at the same position. An existing database keeps its old
        // table until the table is dropped and created again.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MSGID' TEXT ," + // 1: msgid
                "'MSGTIME' INTEGER ," + // 2: msgtime
                "'MSGDIR' INTEGER ," + // 3: msgdir
                "'ISACKED' INTEGER ," + // 4: isacked
                "'STATUS' INTEGER ," + // 5: status
                "'TYPE' INTEGER ," + // 6: type
                "'USERIDS' TEXT ," + // 7: userids
                "'MSGBODY' TEXT);"); // 8: msgbody
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Clears the previous entity's values so that any field skipped below is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, SQLite chooses the rowid. When an id is set and that id already
            // exists, a plain insert fails on the primary key.
            stmt.bindLong(1, id);
        }

        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(2, msgid);
        }

        Long msgtime = entity.getMsgtime();
        if (msgtime != null) {
            stmt.bindLong(3, msgtime);
        }

        Integer msgdir = entity.getMsgdir();
        if (msgdir != null) {
            // bindLong widens the Integer, so msgdir 1 is stored as INTEGER 1. The same applies to
            // isacked, status and type below.
            stmt.bindLong(4, msgdir);
        }

        Integer isacked = entity.getIsacked();
        if (isacked != null) {
            stmt.bindLong(5, isacked);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }

        String userids = entity.getUserids();
        if (userids != null) {
            stmt.bindString(8, userids);
        }

        String msgbody = entity.getMsgbody();
        if (msgbody != null) {
            stmt.bindString(9, msgbody);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // The arguments must follow the ChatMessage constructor's parameter order. Swapping two
        // columns of the same type, such as msgdir and isacked, would still compile but would put
        // values into the wrong fields.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // msgtime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // msgdir
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isacked
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userids
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // msgbody
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Overwrites every field of the given entity from the row, setting a field to null when
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgtime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMsgdir(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsacked(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUserids(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgbody(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Writes the new rowid back, so the caller's entity carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity gives a null key instead of throwing.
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
