/*
 * Maps PostTask entities to rows of the POST_TASK table for greenDAO's AbstractDao, which drives
 * every read and write through the hooks here. Inserts and updates go through bindValues, which
 * fills a reused prepared statement in column order. Queries come back through readEntity and
 * readKey, which read the same ten columns starting at a cursor offset. After an insert the new
 * row id is written back into the entity, and every entity the DAO attaches gets the session held
 * here.
 */
package com.garterex.toafrica.dao.asyncpost;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POST_TASK".
 */
public class PostTaskDao extends AbstractDao<PostTask, Long> {

    /**
     * createTable and dropTable spell the name out again in their SQL, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "POST_TASK";

    /**
     * Properties of entity PostTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index in cursor reads, and that index plus one in
         * bindValues. Boxed types mark the nullable columns and primitive types the NOT NULL ones.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property PostDataId = new Property(2, long.class, "postDataId", false, "POST_DATA_ID");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property FinishTime = new Property(4, Long.class, "finishTime", false, "FINISH_TIME");
        public final static Property ByteRead = new Property(5, int.class, "byteRead", false, "BYTE_READ");
        public final static Property ContentLength = new Property(6, int.class, "contentLength", false, "CONTENT_LENGTH");
        public final static Property IsDone = new Property(7, boolean.class, "isDone", false, "IS_DONE");
        public final static Property IsFailed = new Property(8, boolean.class, "isFailed", false, "IS_FAILED");
        public final static Property IsRead = new Property(9, boolean.class, "isRead", false, "IS_READ");
    }

    /**
     * Null when the config-only constructor was used; attachEntity then passes null to every
     * entity.
     */
    private DaoSession daoSession;

    public PostTaskDao(DaoConfig config) {
        super(config);
    }

    public PostTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals and the indexes in bindValues and
        // readEntity. With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"POST_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"POST_DATA_ID\" INTEGER NOT NULL ," + // 2: postDataId
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"FINISH_TIME\" INTEGER," + // 4: finishTime
                "\"BYTE_READ\" INTEGER NOT NULL ," + // 5: byteRead
                "\"CONTENT_LENGTH\" INTEGER NOT NULL ," + // 6: contentLength
                "\"IS_DONE\" INTEGER NOT NULL ," + // 7: isDone
                "\"IS_FAILED\" INTEGER NOT NULL ," + // 8: isFailed
                "\"IS_READ\" INTEGER NOT NULL );"); // 9: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_TASK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostTask entity) {
        // The statement is reused between entities, so old bindings are cleared first. A null
        // field then leaves its slot unbound, which SQLite stores as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getPostDataId());

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }

        Long finishTime = entity.getFinishTime();
        if (finishTime != null) {
            stmt.bindLong(5, finishTime);
        }
        stmt.bindLong(6, entity.getByteRead());
        stmt.bindLong(7, entity.getContentLength());
        // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getIsDone() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsFailed() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsRead() ? 1L : 0L);
    }

    @Override
    protected void attachEntity(PostTask entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, and
        // higher when they follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PostTask readEntity(Cursor cursor, int offset) {
        // Builds the entity through the all-columns constructor, whose argument order is the
        // column order. Nullable columns are checked with isNull so they come back as null rather
        // than 0.
        PostTask entity = new PostTask( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getLong(offset + 2), // postDataId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // finishTime
                cursor.getInt(offset + 5), // byteRead
                cursor.getInt(offset + 6), // contentLength
                cursor.getShort(offset + 7) != 0, // isDone
                cursor.getShort(offset + 8) != 0, // isFailed
                cursor.getShort(offset + 9) != 0 // isRead
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PostTask entity, int offset) {
        // Same mapping as above, but it writes into an entity greenDAO already holds, so it can be
        // refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostDataId(cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFinishTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setByteRead(cursor.getInt(offset + 5));
        entity.setContentLength(cursor.getInt(offset + 6));
        entity.setIsDone(cursor.getShort(offset + 7) != 0);
        entity.setIsFailed(cursor.getShort(offset + 8) != 0);
        entity.setIsRead(cursor.getShort(offset + 9) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PostTask entity, long rowId) {
        // Called with SQLite's new row id, for example 7, which becomes both the entity's id and
        // the key greenDAO uses for it.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PostTask entity) {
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
        // Lets greenDAO update existing rows and refresh entities through the setters used above.
        return true;
    }

}
