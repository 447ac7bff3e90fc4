// Stand-in for the IM server's file transfers: the negotiation packets and the plain-TCP file proxy with its file store.
package standin.im;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.StartDownloadFileTransfer;
import com.garterex.im.protocol.packet.StartDownloadFileTransferResult;
import com.garterex.im.protocol.packet.StartUploadFileTransfer;
import com.garterex.im.protocol.packet.StartUploadFileTransferResult;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * File transfers. StartUploadFileTransfer opens (or resumes) an upload under the client's session id and
 * answers the offset the server already holds; StartDownloadFileTransfer opens a download of a stored file.
 * Both answers name this proxy (127.0.0.1 and its own port). On the proxy socket the client binds the
 * session (long, long session id; byte 0 upload / 1 download; long length) and the proxy answers 0. An
 * upload then sends the bytes from the offset to the end and gets 0 (stored) or 1 (the MD5 does not match
 * the announced hash; the upload starts over); the stored file goes to the receiver as a file message
 * (business type 31; string attributes 255 name, 256 size, 257 MIME type, 258 file id), one-to-one or to
 * the group. A download gets the last {@code length} bytes of the file.
 */
final class FileProxy {

    private static final class Upload {
        String sender;
        PeerId receiver;
        String name;
        long size;
        String mime;
        byte[] hash;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    private static final class StoredFile {
        String name;
        String mime;
        byte[] hash;
        byte[] bytes;
    }

    private final ImServer server;
    private final ServerSocket socket;
    private final Map<UUID, Upload> uploads = new HashMap<>();
    private final Map<UUID, UUID> downloads = new HashMap<>();
    private final Map<UUID, StoredFile> files = new HashMap<>();

    FileProxy(ImServer server) throws IOException {
        this.server = server;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "im-standin-file-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // closed already
        }
    }

    synchronized StartUploadFileTransferResult startUpload(String user, StartUploadFileTransfer p) {
        Upload u = uploads.get(p.getSessionId());
        if (u == null || !u.sender.equals(user)) {
            u = new Upload();
            u.sender = user;
            uploads.put(p.getSessionId(), u);
        }
        u.receiver = p.getReceiver();
        u.name = p.getFileName();
        u.size = p.getFileSize();
        u.mime = p.getMimeType();
        u.hash = p.getHash();
        StartUploadFileTransferResult r = new StartUploadFileTransferResult();
        r.setSessionId(p.getSessionId());
        r.setStartOffset(u.receiver == null ? -1 : u.data.size());
        r.setProxyHost("127.0.0.1");
        r.setProxyPort(port());
        return r;
    }

    synchronized StartDownloadFileTransferResult startDownload(String user, StartDownloadFileTransfer p) {
        StoredFile f = p.getRequestFileId() == null ? null : files.get(p.getRequestFileId());
        StartDownloadFileTransferResult r = new StartDownloadFileTransferResult();
        r.setSessionId(p.getSessionId());
        r.setAccept(f != null && p.getSessionId() != null);
        r.setProxyHost("127.0.0.1");
        r.setProxyPort(port());
        if (r.isAccept()) {
            downloads.put(p.getSessionId(), p.getRequestFileId());
            r.setFileName(f.name);
            r.setFileSize(f.bytes.length);
            r.setMimeType(f.mime);
            r.setHash(f.hash);
        }
        return r;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "im-standin-file-transfer");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket closing = s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            UUID session = new UUID(in.readLong(), in.readLong());
            boolean download = in.readByte() == 1;
            long length = in.readLong();
            if (download) {
                StoredFile f;
                synchronized (this) {
                    UUID fileId = downloads.remove(session);
                    f = fileId == null ? null : files.get(fileId);
                }
                if (f == null || length < 0 || length > f.bytes.length) {
                    out.write(2);
                    return;
                }
                out.write(0);
                out.write(f.bytes, (int) (f.bytes.length - length), (int) length);
                out.flush();
                return;
            }
            Upload u;
            synchronized (this) {
                u = uploads.get(session);
            }
            if (u == null) {
                out.write(2);
                return;
            }
            out.write(0);
            out.flush();
            byte[] buffer = new byte[32 * 1024];
            while (u.data.size() < u.size) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, u.size - u.data.size()));
                if (read < 0) {
                    return; // broken off: the bytes so far stay for a resumed upload
                }
                synchronized (this) {
                    u.data.write(buffer, 0, read);
                }
            }
            byte[] bytes = u.data.toByteArray();
            byte[] hash = md5(bytes);
            if (u.hash != null && u.hash.length > 0 && !Arrays.equals(u.hash, hash)) {
                synchronized (this) {
                    u.data.reset();
                }
                out.write(1);
                out.flush();
                return;
            }
            StoredFile f = new StoredFile();
            f.name = u.name;
            f.mime = u.mime;
            f.hash = hash;
            f.bytes = bytes;
            UUID fileId = UUID.randomUUID();
            synchronized (this) {
                uploads.remove(session);
                files.put(fileId, f);
            }
            out.write(0);
            out.flush();
            deliver(session, u, fileId);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The file message of a finished upload, to the receiver (a user or a group). */
    private void deliver(UUID session, Upload u, UUID fileId) {
        Message m = new Message();
        m.setId(session);
        m.setFrom(new PeerId(u.sender));
        m.setTo(u.receiver);
        boolean group = u.receiver.getComponentId().startsWith("groupchat.");
        m.setMessageType(group ? 1 : 0);
        m.setBusinessType(31);
        m.setMessageBody(u.name);
        m.setStringAttribute(255, u.name);
        m.setLongAttribute(256, u.size);
        m.setStringAttribute(257, u.mime);
        m.setStringAttribute(258, fileId.toString());
        synchronized (server) {
            m.setArrivedTime(System.currentTimeMillis());
            List<String> members = group ? server.data.groupMembers(u.receiver.getId()) : null;
            if (group && (members == null || !members.contains(u.sender))) {
                return;
            }
            if (!group && server.user(u.receiver.getId()) == null) {
                return;
            }
            server.deliver(u.sender, m, members);
        }
    }

    static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
