/*
 * Maps Contacts entities to the thirteen-column CONTACTS table for greenDAO. createTable and
 * dropTable manage the schema, bindValues fills an insert or update statement from an entity, and
 * readKey and both readEntity methods turn a cursor row back into one. Strings go to TEXT columns,
 * while the state number and the two Boolean flags, send and receive, go to INTEGER columns, with
 * the flags stored as 1 or 0. Every field may be null and then travels as SQL NULL in both
 * directions. Column positions are shared by the Properties ordinals, the CREATE order, the bind
 * indexes (ordinal plus one) and the cursor offsets.
 */
package com.obsafen.starsshoot.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.obsafen.starsshoot.entity.Contacts;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CONTACTS (本地好友列表).
 * DBHelper looks contacts up by Oids, Username and Userids, and deletes them by OIDS or USERNAME.
 */
public class ContactsDao extends AbstractDao<Contacts, Long> {

    public static final String TABLENAME = "CONTACTS";

    /**
     * Properties of entity Contacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the primary key and the only column with a constraint. Nothing makes OIDS,
         * USERNAME or USERIDS unique, so several rows may hold the same value in them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Oids = new Property(1, String.class, "oids", false, "OIDS");
        public final static Property Namehead = new Property(2, String.class, "namehead", false, "NAMEHEAD");
        public final static Property Username = new Property(3, String.class, "username", false, "USERNAME");
        /**
         * Typed as Boolean objects rather than primitives, so send and receive can each be null as
         * well as true or false.
         */
        public final static Property Send = new Property(4, Boolean.class, "send", false, "SEND");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property Remarkname = new Property(6, String.class, "remarkname", false, "REMARKNAME");
        public final static Property Signname = new Property(7, String.class, "signname", false, "SIGNNAME");
        public final static Property Nickname = new Property(8, String.class, "nickname", false, "NICKNAME");
        public final static Property State = new Property(9, Integer.class, "state", false, "STATE");
        public final static Property Avatar = new Property(10, String.class, "avatar", false, "AVATAR");
        public final static Property Userids = new Property(11, String.class, "userids", false, "USERIDS");
        public final static Property Receive = new Property(12, Boolean.class, "receive", false, "RECEIVE");
    }

    public ContactsDao(DaoConfig config) {
        super(config);
    }

    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column other than _id is declared NOT NULL, so every read path below checks isNull
        // before reading a value.
        db.execSQL("CREATE TABLE " + constraint + "'CONTACTS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'OIDS' TEXT ," + // 1: oids
                "'NAMEHEAD' TEXT ," + // 2: namehead
                "'USERNAME' TEXT ," + // 3: username
                "'SEND' INTEGER ," + // 4: send
                "'SEX' TEXT ," + // 5: sex
                "'REMARKNAME' TEXT ," + // 6: remarkname
                "'SIGNNAME' TEXT ," + // 7: signname
                "'NICKNAME' TEXT ," + // 8: nickname
                "'STATE' INTEGER ," + // 9: state
                "'AVATAR' TEXT ," + // 10: avatar
                "'USERIDS' TEXT ," + // 11: userids
                "'RECEIVE' INTEGER);"); // 12: receive
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if CONTACTS does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contacts entity) {
        // Clears the bindings left by the last entity, so that each field skipped below is stored
        // as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }

        String oids = entity.getOids();
        if (oids != null) {
            stmt.bindString(2, oids);
        }

        String namehead = entity.getNamehead();
        if (namehead != null) {
            stmt.bindString(3, namehead);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }

        Boolean send = entity.getSend();
        if (send != null) {
            // true is stored as 1 and false as 0. A null leaves the column NULL, a third state
            // that readEntity restores as null.
            stmt.bindLong(5, send ? 1L : 0L);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }

        String remarkname = entity.getRemarkname();
        if (remarkname != null) {
            stmt.bindString(7, remarkname);
        }

        String signname = entity.getSignname();
        if (signname != null) {
            stmt.bindString(8, signname);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(9, nickname);
        }

        Integer state = entity.getState();
        if (state != null) {
            // bindLong widens the Integer, so a state of 2 is stored as INTEGER 2.
            stmt.bindLong(10, state);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }

        String userids = entity.getUserids();
        if (userids != null) {
            stmt.bindString(12, userids);
        }

        Boolean receive = entity.getReceive();
        if (receive != null) {
            // Same encoding as send: true is 1, false is 0, and null stays NULL.
            stmt.bindLong(13, receive ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of _id. Only that column is read here.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Contacts readEntity(Cursor cursor, int offset) {
        // The Booleans are read by comparing the stored number with zero. So 1 gives true, 0 gives
        // false, any other nonzero value such as 2 also gives true, and NULL gives null. The
        // argument order must match the Contacts constructor's parameter order.
        Contacts entity = new Contacts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // oids
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // namehead
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // username
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // send
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remarkname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nickname
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // state
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // avatar
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userids
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // receive
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contacts entity, int offset) {
        // Overwrites each field of the passed entity from the row, using the same column offsets
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOids(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNamehead(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // As in the constructor call, a nonzero value is true, 0 is false, and NULL stays null.
        entity.setSend(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemarkname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNickname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserids(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReceive(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Contacts entity, long rowId) {
        // Stores the rowid SQLite assigned into the entity, so later updates or deletes of this
        // object reach its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Contacts entity) {
        // A null entity gives a null key rather than an exception.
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
