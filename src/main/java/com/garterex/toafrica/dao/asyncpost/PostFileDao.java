/*
 * Maps PostFile objects to rows of POST_FILE and back. Properties, bindValues and both readEntity
 * methods use the same column order: id, fileOrder, filePath, fileName, postDataId. It also serves
 * PostData's file list: _queryPostData_PostFileList builds one query for all rows with a given
 * POST_DATA_ID, sorted by FILE_ORDER, and keeps it. Each call then runs a per-thread copy of that
 * query with the id bound.
 */
package com.garterex.toafrica.dao.asyncpost;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "POST_FILE".
 */
public class PostFileDao extends AbstractDao<PostFile, Long> {

    public static final String TABLENAME = "POST_FILE";

    /**
     * Properties of entity PostFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileOrder = new Property(1, int.class, "fileOrder", false, "FILE_ORDER");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property PostDataId = new Property(4, long.class, "postDataId", false, "POST_DATA_ID");
    }

    private DaoSession daoSession;

    /**
     * Built lazily on the first call of _queryPostData_PostFileList and reused for every later
     * call.
     */
    private Query<PostFile> postData_PostFileListQuery;

    public PostFileDao(DaoConfig config) {
        super(config);
    }

    public PostFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // POST_DATA_ID holds the owning PostData id but has no foreign key, so SQLite does not
        // remove a PostData's files when the PostData row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"POST_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ORDER\" INTEGER NOT NULL ," + // 1: fileOrder
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"POST_DATA_ID\" INTEGER NOT NULL );"); // 4: postDataId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_FILE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostFile entity) {
        // Clearing first keeps a previous entity's path or name from staying bound when this
        // entity's value is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFileOrder());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        // Always bound, since the primitive field holds 0 when never set and the column is NOT
        // NULL.
        stmt.bindLong(5, entity.getPostDataId());
    }

    @Override
    protected void attachEntity(PostFile entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PostFile readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in the order listed in Properties. A NULL path or
        // name stays null, while FILE_ORDER and POST_DATA_ID are read as numbers.
        PostFile entity = new PostFile( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // fileOrder
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
                cursor.getLong(offset + 4) // postDataId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PostFile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileOrder(cursor.getInt(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostDataId(cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PostFile entity, long rowId) {
        // Stores the id SQLite gave the new row, so the object can be updated or deleted
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PostFile entity) {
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

    /** Internal query to resolve the "postFileList" to-many relationship of PostData. */
    public List<PostFile> _queryPostData_PostFileList(long postDataId) {
        // The lock makes sure only one thread builds and stores the shared query.
        synchronized (this) {
            if (postData_PostFileListQuery == null) {
                QueryBuilder<PostFile> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real id is set for each call below.
                queryBuilder.where(Properties.PostDataId.eq(null));
                // T is the table alias the query builder uses. For fileOrder values 2, 0, 1 the
                // list comes back in the order 0, 1, 2.
                queryBuilder.orderRaw("T.'FILE_ORDER' ASC");
                postData_PostFileListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // disturb another thread running the same query.
        Query<PostFile> query = postData_PostFileListQuery.forCurrentThread();
        query.setParameter(0, postDataId);
        // Returns an empty list when the PostData has no files.
        return query.list();
    }

}
