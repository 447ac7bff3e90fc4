/*
 * Maps one file entry tied to a record (name, size, voice length, upload flag, file id, path,
 * upload and download session ids, thumbnail path) to a row of the RecordTimeFile table behind a
 * content provider. toContentValues turns the object's fields into column values. save passes them
 * to ContentResolver.insert at CONTENT_URI and returns the new row id. The column names declared
 * here are shared by the @Entity annotation, PROJECTION and the values map, so renaming one means
 * updating all three.
 */
package com.garterex.oa.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.UUID;

/**
 * Besides the mapped fields, the column list names "_id" and "userName"; toContentValues never
 * writes either, so an insert from this class carries no value for them.
 */
@Entity(table = RecordTimeFile.TABLE_NAME, uriIdentity = 39,
        fields = {"_id", RecordTimeFile.ID, RecordTimeFile.RECORD_ID, RecordTimeFile.FILE_NAME, RecordTimeFile.FILE_SIZE,
                RecordTimeFile.VOICE_LENGTH, RecordTimeFile.FILE_ID, RecordTimeFile.FILE_UPLOADED,
                RecordTimeFile.FILE_PATH, RecordTimeFile.UPLOAD_SESSION_ID, RecordTimeFile.DOWNLOAD_SESSION_ID,
                RecordTimeFile.THUMBNAIL_PATH, "userName"
        })
public class RecordTimeFile implements Serializable {
    public static final String TABLE_NAME = "RecordTimeFile";
    // The table name is the last path segment under the provider authority, so any change to
    // TABLE_NAME also changes this URI.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    // Description of Fields
    public static final String ID = "id";
    public static final String RECORD_ID = "recordId";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_SIZE = "fileSize";
    public static final String VOICE_LENGTH = "voiceLength";
    public static final String FILE_ID = "fileId";
    public static final String FILE_UPLOADED = "fileUploaded";
    public static final String FILE_PATH = "filePath";
    public static final String UPLOAD_SESSION_ID = "uploadSessionId";
    public static final String DOWNLOAD_SESSION_ID = "downLoadSessionId";
    public static final String THUMBNAIL_PATH = "thumbnailPath";

    // Unlike the annotation, this order puts FILE_UPLOADED before FILE_ID; code reading a cursor
    // by position must follow this array.
    public static final String[] PROJECTION = new String[]{"_id", ID, RECORD_ID, FILE_NAME, FILE_SIZE, VOICE_LENGTH,
            FILE_UPLOADED, FILE_ID, FILE_PATH, UPLOAD_SESSION_ID, DOWNLOAD_SESSION_ID, THUMBNAIL_PATH, "userName"
    };
    private Long id;
    private Long recordId;
    private String fileName;
    private Long fileSize;
    private Long voiceLength;
    // Kept as a UUID in memory and written as its toString() text.
    private UUID fileId;
    private String filePath;
    private boolean fileUploaded;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(Long voiceLength) {
        this.voiceLength = voiceLength;
    }

    public boolean isFileUploaded() {
        return fileUploaded;
    }

    public void setFileUploaded(boolean fileUploaded) {
        this.fileUploaded = fileUploaded;
    }

    public UUID getFileId() {
        return fileId;
    }

    public void setFileId(UUID fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public UUID getUploadSessionId() {
        return uploadSessionId;
    }

    public void setUploadSessionId(UUID uploadSessionId) {
        this.uploadSessionId = uploadSessionId;
    }

    public UUID getDownLoadSessionId() {
        return downLoadSessionId;
    }

    public void setDownLoadSessionId(UUID downLoadSessionId) {
        this.downLoadSessionId = downLoadSessionId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    // Like fileId, both session ids are written as their string form and only when not null.
    private UUID uploadSessionId;//上传文件的 sessionId
    private UUID downLoadSessionId;//下载文件的 sessionId
    private String thumbnailPath;//图片的缩略图地址

    // With a null context it returns 0 without inserting. Otherwise the row id is parsed from the
    // last segment of the Uri returned by insert, and any exception from the insert reaches the
    // caller.
    public long save(Context mContext) throws Exception {
        if (mContext == null) {
            return 0L;
        }
        ContentValues values = this.toContentValues();
        Uri uri = mContext.getContentResolver().insert(CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    // Id, record id, size, voice length and the upload flag are always put, nulls included. The
    // UUID and path fields are put only when set. For example, filePath "" and uploadSessionId
    // null leave no FILE_PATH or UPLOAD_SESSION_ID key at all.
    public ContentValues toContentValues() throws Exception {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(RECORD_ID, recordId);
        values.put(FILE_NAME, fileName);
        values.put(FILE_SIZE, fileSize);
        values.put(VOICE_LENGTH, voiceLength);
        values.put(FILE_UPLOADED, fileUploaded);
        if (fileId != null) {
            values.put(FILE_ID, fileId.toString());
        }
        // TextUtils.isEmpty treats null and "" alike, so an empty path is dropped rather than
        // stored as empty text.
        if (!TextUtils.isEmpty(filePath)) {
            values.put(FILE_PATH, filePath);
        }
        if (uploadSessionId != null) {
            values.put(UPLOAD_SESSION_ID, uploadSessionId.toString());
        }
        if (downLoadSessionId != null) {
            values.put(DOWNLOAD_SESSION_ID, downLoadSessionId.toString());
        }
        if (!TextUtils.isEmpty(thumbnailPath)) {
            values.put(THUMBNAIL_PATH, thumbnailPath);
        }
        return values;
    }
}
