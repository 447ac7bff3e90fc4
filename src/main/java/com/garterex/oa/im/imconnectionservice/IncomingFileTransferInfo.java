/*
 * Tracks one incoming file transfer: its metadata, the destination File, and an MD5 digest kept in
 * step with the bytes written. initialize opens the file for appending and must run before the
 * stream, local hash or offset are used. Its first call hashes the bytes already on disk, so a
 * resumed download ends with a digest of the whole file. Writes go through the inner stream into
 * both the RandomAccessFile and the digest, and closeFile releases the file. The remote hash comes
 * from the attached IncomingFileTransfer.
 */
package com.garterex.oa.im.imconnectionservice;

import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class IncomingFileTransferInfo {
    private UUID fileId;
    private UUID sessionId;
    private String fileName;
    private long fileSize;
    private String mimeType;
    private PeerId target;
    private File file;
    private MessageDigest messageDigest;
    private RandomAccessFile randomAccessFile;
    private RandomFileOutputStream outputStream;
    /**
     * Set by the first initialize and never cleared, so later calls take the reopen-and-seek path
     * and keep the existing digest.
     */
    private boolean initialized;
    private IncomingFileTransfer incomingFileTransfer;
    /**
     * volatile so that a cancel set on one thread is seen by other threads polling isCanceled.
     */
    private volatile boolean canceled = false;

    public IncomingFileTransferInfo(File file, PeerId target, UUID fileId, UUID sessionId, String fileName, long fileSize, String mimeType) {
        this.initialized = false;

        this.fileId = fileId;
        this.sessionId = sessionId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.target = target;
        this.file = file;
    }

    public void initialize() throws IOException {
        if (!initialized) {
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e.getMessage(), e);
            }

            // Mode rw creates the file if it is absent and keeps any existing content.
            randomAccessFile = new RandomAccessFile(file, "rw");

            try {
                // hash the data already on disk so the digest covers the whole file
                byte buffer[] = new byte[102400];
                // Reading to end of file feeds the digest and also leaves the file pointer at the
                // end, so later writes append after the data already present.
                int len = randomAccessFile.read(buffer);

                while (len >= 0) {
                    messageDigest.update(buffer, 0, len);
                    len = randomAccessFile.read(buffer);
                }
            } catch (IOException e) {
                // Closes the file on failure so the handle is not left open; initialized stays
                // false.
                randomAccessFile.close();
                throw e;
            }
        } else {
            // On a later call the digest already covers what was written, so the file is only
            // reopened and positioned at its end.
            randomAccessFile = new RandomAccessFile(file, "rw");

            try {
                randomAccessFile.seek(randomAccessFile.length());
            } catch (IOException e) {
                randomAccessFile.close();
                throw e;
            }
        }

        outputStream = new RandomFileOutputStream();
        initialized = true;
    }

    public byte[] getHash() {
        if (incomingFileTransfer != null)
            return incomingFileTransfer.getHash();

        return null;
    }

    public FileTransferInfo getFileTransferInfo() {
        FileTransferInfo transfer = new FileTransferInfo();
        transfer.setFileName(fileName);
        transfer.setFileSize(fileSize);
        transfer.setSessionId(sessionId);
        // The summary carries an empty hash and always the Incoming direction; fileId and target
        // are not copied into it.
        transfer.setHash(new byte[0]);
        transfer.setMimeType(mimeType);
        transfer.setWay(FileTransferInfo.FileTransferWay.Incoming);
        return transfer;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * MessageDigest.digest also resets the digest, so a second call hashes only the bytes written
     * after the first.
     */
    public byte[] getLocalHash() {
        return messageDigest.digest();
    }

    public IncomingFileTransfer getIncomingFileTransfer() {
        return incomingFileTransfer;
    }

    public void setIncomingFileTransfer(IncomingFileTransfer incomingFileTransfer) {
        this.incomingFileTransfer = incomingFileTransfer;
    }

    public synchronized long getCurrentOffset() {
        try {
            // The file length counts the bytes received so far, including any present before this
            // transfer. If the open file cannot be queried, File.length is used instead.
            return randomAccessFile.length();
        } catch (IOException e) {
            return file.length();
        }
    }

    public UUID getFileId() {
        return fileId;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled() {
        this.canceled = true;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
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

    public String getMimeType() {
        return mimeType;
    }

    public synchronized void closeFile() throws IOException {
        if (this.initialized) {
            randomAccessFile.close();
        }
    }

    /**
     * Writes straight into the shared RandomAccessFile at its current pointer. close and flush do
     * nothing, so the file is closed only through closeFile.
     */
    private class RandomFileOutputStream extends OutputStream {
        public void write(int oneByte) throws IOException {
            randomAccessFile.write(oneByte);
        }

        public void close() throws IOException {

        }

        public void flush() throws IOException {

        }

        public void write(byte[] buffer) throws IOException {
            randomAccessFile.write(buffer);
            messageDigest.update(buffer);
        }

        public void write(byte[] buffer, int offset, int length) throws IOException {
            randomAccessFile.write(buffer, offset, length);
            messageDigest.update(buffer, offset, length);
        }
    }
}
