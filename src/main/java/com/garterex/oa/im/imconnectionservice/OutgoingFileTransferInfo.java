/*
 * Holds the state of one file upload: the local file, its name, size, MIME type and MD5 hash, the
 * session and peer ids, and the read position. The constructor records the metadata. initialize
 * opens the file, hashes it once and rewinds it, and moveTo then seeks to the offset the server
 * asks for. getInputStream exposes a stream that reads straight from the same RandomAccessFile, so
 * the upload continues from wherever moveTo left the pointer. setCanceled raises a volatile flag
 * that another thread reads and closes the file.
 */
package com.garterex.oa.im.imconnectionservice;

import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class OutgoingFileTransferInfo {
    private UUID                 sessionId;
    private PeerId               receiver;
    private PeerId               target;
    private byte[]               hash;
    private String               fileName;
    private long                 fileSize;
    private String               mimeType;
    private File                 file;
    private RandomAccessFile     randomAccessFile;
    /**
     * Volatile because it is set by cancel calls and read by the worker thread.
     */
    private volatile boolean     canceled    = false;
    /**
     * Set only after a full hash succeeds, so a failed first attempt hashes again on the next
     * call.
     */
    private boolean              initialized = false;
    private RandomAccessFileInputStream inputStream;
    private OutgoingFileTransfer outgoingFileTransfer;

    public OutgoingFileTransferInfo(File file) {
        this.file = file;

        this.fileName = file.getName();
        // Taken once here; File.length returns 0 for a file that does not exist.
        this.fileSize = file.length();
        // Returns null for an extension it does not know; callers may override it with
        // setMimeType.
        this.mimeType = URLConnection.guessContentTypeFromName(this.fileName);
    }

    /**
     * Each call opens the file again and replaces the stream. The MD5 pass runs only until it
     * first succeeds, so a retried upload reuses the stored hash.
     */
    public synchronized void initialize() throws IOException {
        randomAccessFile = new RandomAccessFile(file, "r");
        inputStream = new RandomAccessFileInputStream();

        if (!initialized) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // Reads the file in chunks of 102400 bytes until read returns -1. For example, a
                // 256000-byte file is read as 102400, 102400 and 51200 bytes, and then -1 ends the
                // loop.
                byte[] buffer = new byte[1024*100];// 100K
                int read = randomAccessFile.read(buffer);
                while (read >= 0) {
                    md.update(buffer, 0, read);
                    read = randomAccessFile.read(buffer);
                }

                hash = md.digest();
                // Rewinds so the upload starts at byte 0 unless moveTo moves the pointer.
                randomAccessFile.seek(0);
            } catch (NoSuchAlgorithmException e) {
                randomAccessFile.close();
                // Wrapped so that callers handle a single exception type for every local-file
                // failure.
                throw new IOException(e.getMessage(), e);
            } catch (IOException e) {
                randomAccessFile.close();
                throw e;
            }

            initialized = true;
        }
    }

    /**
     * Builds a new snapshot on each call; the hash stays null until initialize succeeds.
     */
    public FileTransferInfo getFileTransferInfo() {
        FileTransferInfo ftInfo = new FileTransferInfo();
        ftInfo.setFileName(fileName);
        ftInfo.setFileSize(fileSize);
        ftInfo.setSessionId(sessionId);
        ftInfo.setHash(hash);
        ftInfo.setMimeType(mimeType);
        ftInfo.setWay(FileTransferInfo.FileTransferWay.Outgoing);

        return ftInfo;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Closing the file makes any later read through the stream throw IOException, which stops an
     * upload that is already running.
     */
    public void setCanceled() {
        this.canceled = true;
        if (randomAccessFile == null) {
            return;
        }
        try {
            randomAccessFile.close();
        } catch (IOException e) {}
    }

    public UUID getSessionId() {
        return sessionId;
    }

    /**
     * On a failed seek the file is closed before the exception is passed on.
     */
    public synchronized void moveTo(long offset) throws IOException {
        try {
            randomAccessFile.seek(offset);
        } catch (IOException e) {
            randomAccessFile.close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
    }

    public PeerId getReceiver() {
        return receiver;
    }

    public void setReceiver(PeerId receiver) {
        this.receiver = receiver;
    }

    public PeerId getTarget() {
        return target;
    }

    public void setTarget(PeerId target) {
        this.target = target;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public synchronized void closeFile() throws IOException {
        // Closes the file only after initialize has succeeded at least once.
        if (initialized) {
            randomAccessFile.close();
        }
    }

    /**
     * Reads the outer class's current randomAccessFile field, so after initialize reopens the file
     * the stream follows the new handle and shares its pointer with moveTo.
     */
    private class RandomAccessFileInputStream extends InputStream {
        public RandomAccessFileInputStream() {

        }

        public int available() throws IOException {
            // Bytes left after the current pointer; for example, length 1000 with the pointer at
            // 400 gives 600.
            return (int) (randomAccessFile.length() - randomAccessFile.getFilePointer());
        }

        /**
         * Left empty so that the transfer closing its stream does not close the file; closeFile
         * and setCanceled close it instead.
         */
        public void close() throws IOException {
            // 文件由外部类负责关闭
        }

        /**
         * Mark, reset and skip are unsupported; the position is changed only through moveTo.
         */
        public void mark(int readLimit) {
            throw new UnsupportedOperationException();
        }

        public boolean markSupported() {
            return false;
        }

        public synchronized void reset() throws IOException {
            throw new UnsupportedOperationException();
        }

        public long skip(long n) throws IOException {
            throw new UnsupportedOperationException();
        }

        public int read() throws IOException {
            return randomAccessFile.read();
        }

        public int read(byte[] buffer) throws IOException {
            return randomAccessFile.read(buffer);
        }

        public int read(byte[] b, int off, int len) throws IOException {
            return randomAccessFile.read(b, off, len);
        }
    }

    public OutgoingFileTransfer getOutgoingFileTransfer() {
        return outgoingFileTransfer;
    }

    public void setOutgoingFileTransfer(OutgoingFileTransfer outgoingFileTransfer) {
        this.outgoingFileTransfer = outgoingFileTransfer;
    }
}
