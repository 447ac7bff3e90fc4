/*
 * Maps PostData objects to rows of POST_DATA and back. createTable and dropTable manage the table
 * itself, and bindValues fills an insert or update statement from an entity. The readEntity pair
 * and readKey build or refill an entity from a cursor row, and updateKeyAfterInsert copies the new
 * row id into the entity. Every read and write uses the column order listed in Properties: id,
 * title, jsonData, state, type.
 */
package com.garterex.toafrica.dao.asyncpost;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POST_DATA".
 */
public class PostDataDao extends AbstractDao<PostData, Long> {

    public static final String TABLENAME = "POST_DATA";

    /**
     * Properties of entity PostData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. bindValues binds each column at position
         * plus one and readEntity reads it at offset plus position, so changing one order means
         * changing all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property JsonData = new Property(2, String.class, "jsonData", false, "JSON_DATA");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }

    private DaoSession daoSession;

    public PostDataDao(DaoConfig config) {
        super(config);
    }

    public PostDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means a deleted row's id is never given to a new row. TITLE and JSON_DATA
        // accept NULL, while STATE and TYPE, backed by int fields, do not.
        db.execSQL("CREATE TABLE " + constraint + "\"POST_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"JSON_DATA\" TEXT," + // 2: jsonData
                "\"STATE\" INTEGER NOT NULL ," + // 3: state
                "\"TYPE\" INTEGER NOT NULL );"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostData entity) {
        // The statement is reused between entities, so clearing it first makes any value not bound
        // below NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id as NULL, so SQLite assigns the next id on insert.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(3, jsonData);
        }
        stmt.bindLong(4, entity.getState());
        stmt.bindLong(5, entity.getType());
    }

    @Override
    protected void attachEntity(PostData entity) {
        super.attachEntity(entity);
        // Hands the session to every entity the DAO loads or stores, which getPostFileList needs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PostData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0 the id
        // comes from column 0 and type from column 4.
        PostData entity = new PostData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jsonData
                cursor.getInt(offset + 3), // state
                cursor.getInt(offset + 4) // type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PostData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJsonData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PostData entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it lets the same object be updated
        // or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PostData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity.
        return true;
    }

}
