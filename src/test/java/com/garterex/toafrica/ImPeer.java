/*
 * Wraps an ImConnection signed in as another account and records every packet it receives in a
 * list that find scans. signIn must come first: it adds the recording listener before connecting,
 * then logs in. send blocks until the server's receipt for that message id comes back. upload and
 * download both block through finish on file-transfer callbacks. close logs out and tolerates a
 * connection that is already gone.
 */
package com.garterex.toafrica;

import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ImConnection;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.util.MD5Util;

import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.function.Predicate;

import standin.im.ImServer;

/** Another phone: an IM client of the app's own library signed in as another user, the other end of a chat. */
class ImPeer {
    /**
     * Left visible so tests can send raw packets or check whether the connection is still up.
     */
    final ImConnection connection;
    /**
     * Written on the connection's listener thread and read by find on the test thread, so both
     * lock on the list itself.
     */
    private final List<Packet> received = new ArrayList<>();

    private ImPeer(ImConnection connection) {
        this.connection = connection;
    }

    static ImPeer signIn(ImServer im, String account, String password) throws Exception {
        ConnectionConfig config = new ConnectionConfig();
        // Connects to the IM server on the local machine, at the port the server reports.
        config.setServer("127.0.0.1");
        config.setPort(im.port());
        config.setClientType(1);
        config.setClientVersion(2);
        ImPeer peer = new ImPeer(new ImConnection(config));
        // Registered before connect, so packets delivered right after login, such as held
        // messages, are recorded too.
        peer.connection.addIncomingPacketListener((c, p) -> {
            synchronized (peer.received) {
                peer.received.add(p);
                // notifyAll wakes any thread waiting on the list; find itself never waits.
                peer.received.notifyAll();
            }
        });
        peer.connection.connect();
        // Login sends the MD5 of the password, not the plain text.
        peer.connection.login(account, MD5Util.MD5(password));
        peer.connection.readyToReceiveMessages();
        return peer;
    }

    /** Sends a text to a user (or a group) and returns it once the server accepted it. */
    Message send(PeerId to, String text) throws Exception {
        return send(to, new Message(), text);
    }

    /** Sends the message (its business type and attributes set) with the text. */
    Message send(PeerId to, Message m, String text) throws Exception {
        m.setFrom(new PeerId(connection.getUser()));
        m.setTo(to);
        // An empty component id means a user and gives type 0; any component, as for a group,
        // gives type 1.
        m.setMessageType(to.getComponentId().isEmpty() ? 0 : 1);
        m.setMessageBody(text);
        // Blocks until a MessageReceipt carrying this message's id arrives; the predicate ignores
        // every other packet.
        MessageReceipt r = (MessageReceipt) connection.sendPacketAndWait(m,
                p -> p instanceof MessageReceipt && ((MessageReceipt) p).getMessageId().equals(m.getId()));
        // A non-zero status means the server refused the message, which fails the test with its
        // text.
        if (r.getStatus() != 0) throw new AssertionError("refused: " + text);
        return m;
    }

    /** The first packet received that matches, or null. */
    @SuppressWarnings("unchecked")
    <T extends Packet> T find(Class<T> type, Predicate<T> test) {
        synchronized (received) {
            for (Packet p : received) {
                // Returns the earliest match in arrival order, checking isInstance before the cast
                // is used.
                if (type.isInstance(p) && test.test((T) p)) return (T) p;
            }
            return null;
        }
    }

    /** Sends a file to a user or group through the file proxy; returns when the proxy stored it. */
    void upload(PeerId to, String name, String mime, byte[] bytes) throws Exception {
        // The upload request carries an empty PeerId, the target, name, size, MIME type and the
        // MD5 digest of the bytes.
        OutgoingFileTransfer t = connection.sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(
                new PeerId(""), to, name, bytes.length, mime, MessageDigest.getInstance("MD5").digest(bytes));
        finish(t, () -> t.sendFile(new ByteArrayInputStream(bytes)));
    }

    /** The bytes of the file a file message names, fetched through the file proxy. */
    byte[] download(Message file) throws Exception {
        IncomingFileTransfer t = connection.sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(
                UUID.randomUUID(), new PeerId(""), UUID.fromString(file.getStringAttribute(258)), 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        finish(t, () -> t.startReceiveFile(out));
        return out.toByteArray();
    }

    private static void finish(FileTransfer t, Runnable start) throws Exception {
        // Turns the listener callbacks into a future: completion succeeds, while cancel or error
        // complete it exceptionally, so get throws ExecutionException.
        CompletableFuture<Void> done = new CompletableFuture<>();
        t.addFileTransferListener(new FileTransferListener() {
            public void onDataProcessed(FileTransfer f, long total, long processed) {
            }

            public void onComplete(FileTransfer f) {
                done.complete(null);
            }

            public void onCancel(FileTransfer f) {
                done.completeExceptionally(new AssertionError("cancelled"));
            }

            public void onError(FileTransfer f, Throwable e) {
                done.completeExceptionally(e);
            }
        });
        // The listener is attached before the transfer starts, so an early completion is not
        // missed.
        start.run();
        // Waits at most 10 seconds; on timeout, get throws TimeoutException and the test fails.
        done.get(10, TimeUnit.SECONDS);
    }

    void close() {
        try {
            // The connection may already be closed, for example after another login put it out, so
            // errors are ignored.
            connection.logout();
        } catch (Exception e) {
            // gone already
        }
    }
}
