// Stand-in for the IM server the app signs in to (aimserver.example / im-server.example:9000): the binary packet
// protocol of com.garterex.im over Apache MINA, with message routing, receipts, offline delivery, commands and pings.
package standin.im;

import com.garterex.im.extension.packet.AccountNotActivateExtension;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.im.protocol.PacketCodecFactory;
import com.garterex.im.protocol.packet.AuthenticateFailed;
import com.garterex.im.protocol.packet.AuthenticateSuccess;
import com.garterex.im.protocol.packet.ClientAuthenticate;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Handshake;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Notification;
import com.garterex.im.protocol.packet.NotificationReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.Ping;
import com.garterex.im.protocol.packet.ProviderManager;
import com.garterex.im.protocol.packet.ReconnectPacketExtension;
import com.garterex.im.protocol.packet.ServerTime;
import com.garterex.im.protocol.packet.SetMessageReceiverReady;
import com.garterex.im.protocol.packet.StartDownloadFileTransfer;
import com.garterex.im.protocol.packet.StartDownloadFileTransferResult;
import com.garterex.im.protocol.packet.StartUploadFileTransfer;
import com.garterex.im.protocol.packet.StartUploadFileTransferResult;

import com.alibaba.fastjson.JSONObject;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import standin.backend.BackendServer;
import standin.backend.Store;

/**
 * The IM server on 127.0.0.1. Its users are the backend stand-in's users ({@link Store} table "users"): the
 * IM number is the user id, the sign-in name is the user name, e-mail or mobile, the password its MD5.
 * <ul>
 * <li>Handshake (version 3; other versions get 0 = incompatible), ClientAuthenticate (a fresh sign-in ends
 * the user's other session; a reconnect with extension 2 is refused with reason 1 once the user signed in
 * elsewhere), ServerTime, SetMessageReceiverReady (then queued packets go out), Pings every few seconds.</li>
 * <li>Messages: the sender gets receipt way 0 (status 1 when the peer is unknown); the receiver gets the
 * message now or when ready again; its way-1 receipt turns into way 2 to the sender, which answers way 3.
 * Group messages (to id@groupchat.*) go to the other members from the group with string attribute 1 =
 * the sender. Notifications wait for their NotificationReceipt.</li>
 * <li>Commands: {@link ImCommands}. Files: {@link FileProxy}, whose uploads end as file messages.</li>
 * </ul>
 * Start with {@link #start(int, Store)} (port 0 = any free port) or run main [port].
 */
public final class ImServer {

    public static final int DEFAULT_PORT = 9000;
    /** Component of the group chats ("groupchat." + domain). */
    public static final String GROUP_COMPONENT = "groupchat.toafrica";
    /** The system account that sends system notices (message type 2). */
    public static final String SYSTEM_ID = "10000";
    static final int PROTOCOL_VERSION = 3;

    private final Store store;
    final ImData data;
    private final NioSocketAcceptor acceptor;
    final FileProxy proxy;
    private final ImCommands commands;

    /** Per user: the session now signed in, and the id of the user's last sign-in. */
    private final Map<String, IoSession> online = new HashMap<>();
    private final Map<String, UUID> currentSession = new HashMap<>();
    /** Per user: messages and notifications not yet acknowledged, and way-2 receipts not yet answered. */
    private final Map<String, Map<UUID, Packet>> inbox = new HashMap<>();
    private final Map<String, Map<UUID, MessageReceipt>> receipts = new HashMap<>();
    /** Delivered one-to-one messages: id -> sender, for the way-2 receipt. */
    private final Map<UUID, String> senders = new HashMap<>();

    private static final String USER = "user";
    private static final String READY = "ready";

    static {
        ProviderManager.getInstance().registerPacketExtension(2, ReconnectPacketExtension.class);
        ProviderManager.getInstance().registerPacketExtension(3, AccountNotActivateExtension.class);
        ProviderManager.getInstance().registerPacketExtension(6, UserSessionPacketExtension.class);
    }

    private ImServer(Store store, int port, int pingSeconds) throws IOException {
        this.store = store;
        this.data = new ImData(store);
        this.proxy = new FileProxy(this);
        this.commands = new ImCommands(this);
        acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new PacketCodecFactory()));
        acceptor.getSessionConfig().setIdleTime(IdleStatus.WRITER_IDLE, pingSeconds);
        acceptor.setHandler(new Handler());
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
    }

    /** Starts the server and its file proxy on 127.0.0.1 (port 0 = any free port) over the backend's users. */
    public static ImServer start(int port, Store store) throws IOException {
        return new ImServer(store, port, 20);
    }

    public void stop() {
        acceptor.unbind();
        for (IoSession s : acceptor.getManagedSessions().values()) {
            s.closeNow();
        }
        acceptor.dispose(false);
        proxy.stop();
    }

    public int port() {
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    /** "127.0.0.1:port", the value of the app's setting toafrica.im.server. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ImServer s = start(port, new Store("http://127.0.0.1:" + BackendServer.DEFAULT_PORT));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[im] stand-in IM server listening on " + s.address() + ", file proxy on port " + s.proxy.port());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- for the stand-in's operator (and tests)

    /** Whether the user is signed in and receiving. */
    public synchronized boolean isOnline(String imNumber) {
        IoSession s = online.get(imNumber);
        return s != null && Boolean.TRUE.equals(s.getAttribute(READY));
    }

    /** The IM numbers of the user's contacts. */
    public synchronized Set<String> contactsOf(String imNumber) {
        return new TreeSet<>(data.contactsOf(imNumber).keySet());
    }

    /**
     * The platform's system account sends the user a notice (message type 2 from 10000): short attribute 100 =
     * kind (2, 3, 4 as the app knows them), string attributes 1.. = the given details.
     */
    public Message sendSystemNotice(String imNumber, int kind, String body, String... details) {
        Message m = new Message();
        m.setFrom(new PeerId(SYSTEM_ID));
        m.setTo(new PeerId(imNumber));
        m.setMessageType(2);
        m.setBusinessType(0);
        m.setMessageBody(body);
        m.setShortAttribute(100, (short) kind);
        for (int i = 0; i < details.length; i++) {
            m.setStringAttribute(i + 1, details[i]);
        }
        synchronized (this) {
            m.setArrivedTime(System.currentTimeMillis());
            queue(imNumber, m);
        }
        return m;
    }

    // ---------------------------------------------------------------- users

    Store store() {
        return store;
    }

    JSONObject user(String imNumber) {
        synchronized (store) {
            try {
                return store.find("users", Integer.valueOf(imNumber));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    static String displayName(JSONObject user) {
        String first = user.getString("firstName");
        String last = user.getString("lastName");
        if (first == null && last == null) {
            return user.getString("userName");
        }
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    // ---------------------------------------------------------------- delivery

    /** Keeps the packet for the user until acknowledged, and sends it now if the user is receiving. */
    synchronized void queue(String imNumber, Packet packet) {
        inbox.computeIfAbsent(imNumber, k -> new LinkedHashMap<>()).put(packet.getId(), packet);
        send(imNumber, packet);
    }

    private synchronized void queueReceipt(String imNumber, MessageReceipt receipt) {
        receipts.computeIfAbsent(imNumber, k -> new LinkedHashMap<>()).put(receipt.getMessageId(), receipt);
        send(imNumber, receipt);
    }

    private void send(String imNumber, Packet packet) {
        IoSession s = online.get(imNumber);
        if (s != null && Boolean.TRUE.equals(s.getAttribute(READY))) {
            s.write(packet);
        }
    }

    private synchronized void flush(String imNumber, IoSession s) {
        for (Packet p : new ArrayList<>(inbox.getOrDefault(imNumber, Map.of()).values())) {
            s.write(p);
        }
        for (Packet p : new ArrayList<>(receipts.getOrDefault(imNumber, Map.of()).values())) {
            s.write(p);
        }
    }

    /** A message from a user, to a user or a group: answered with receipt way 0, then routed. */
    private synchronized void route(String from, Message m, IoSession s) {
        PeerId to = m.getTo();
        m.setFrom(new PeerId(from));
        m.setArrivedTime(System.currentTimeMillis());
        List<String> members = to == null ? null : to.getComponentId().startsWith("groupchat.")
                ? data.groupMembers(to.getId()) : null;
        boolean known = to != null && (members != null ? members.contains(from)
                : to.getComponentId().isEmpty() && user(to.getId()) != null);
        MessageReceipt accepted = MessageReceipt.createReceipt(m.getId(), 0, known ? 0 : 1);
        accepted.setTo(new PeerId(from));
        s.write(accepted);
        if (!known) {
            return;
        }
        deliver(from, m, members);
    }

    /** Sends a message a user sent (from = the user) to its receiver, or from the group to its other members. */
    synchronized void deliver(String from, Message m, List<String> members) {
        if (members == null) {
            senders.put(m.getId(), from);
            queue(m.getTo().getId(), m);
            return;
        }
        PeerId group = m.getTo();
        for (String member : members) {
            if (member.equals(from)) {
                continue;
            }
            Message copy = copyOf(m);
            copy.setFrom(group);
            copy.setTo(new PeerId(member));
            copy.setStringAttribute(1, from);
            queue(member, copy);
        }
    }

    private static Message copyOf(Message m) {
        try {
            Message copy = Message.fromBytes(m.toByteArray());
            copy.setArrivedTime(m.getArrivedTime());
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void receipt(String user, MessageReceipt r) {
        if (r.getWay() == 1) {
            Map<UUID, Packet> box = inbox.get(user);
            if (box != null && box.remove(r.getMessageId()) != null) {
                String sender = senders.remove(r.getMessageId());
                if (sender != null) {
                    MessageReceipt delivered = MessageReceipt.createReceipt(r.getMessageId(), 2, 0);
                    delivered.setFrom(new PeerId(user));
                    delivered.setTo(new PeerId(sender));
                    queueReceipt(sender, delivered);
                }
            }
        } else if (r.getWay() == 3) {
            Map<UUID, MessageReceipt> box = receipts.get(user);
            if (box != null) {
                box.remove(r.getMessageId());
            }
        }
    }

    private synchronized void notificationReceipt(String user, NotificationReceipt r) {
        Map<UUID, Packet> box = inbox.get(user);
        if (box != null && box.get(r.getNotificationId()) instanceof Notification) {
            box.remove(r.getNotificationId());
        }
    }

    /** Sends a notification to the user (kept until its receipt). */
    synchronized void notify(String imNumber, Notification n) {
        n.setTo(new PeerId(imNumber));
        queue(imNumber, n);
    }

    // ---------------------------------------------------------------- sign-in

    private synchronized void authenticate(IoSession s, ClientAuthenticate auth) {
        JSONObject user;
        synchronized (store) {
            user = store.userByAccount(auth.getUser());
        }
        if (user == null || auth.getPassword() == null || !auth.getPassword().equalsIgnoreCase(user.getString("password"))) {
            AuthenticateFailed failed = new AuthenticateFailed();
            failed.setReason(0);
            s.write(failed);
            return;
        }
        String id = String.valueOf(user.getIntValue("id"));
        ReconnectPacketExtension reconnect = (ReconnectPacketExtension) auth.getPacketExtensions().getExtension(2);
        UUID current = currentSession.get(id);
        UUID sessionId;
        if (reconnect != null && current != null) {
            if (!current.equals(reconnect.getSessionId())) {
                // signed in on another device since
                AuthenticateFailed failed = new AuthenticateFailed();
                failed.setReason(1);
                s.write(failed);
                return;
            }
            sessionId = current;
        } else {
            sessionId = UUID.randomUUID();
        }
        IoSession other = online.get(id);
        if (other != null && other != s) {
            other.removeAttribute(USER);
            other.closeNow();
        }
        currentSession.put(id, sessionId);
        online.put(id, s);
        s.setAttribute(USER, id);

        AuthenticateSuccess success = new AuthenticateSuccess();
        success.setSessionId(sessionId);
        success.setUserId(id);
        success.setUserName(displayName(user));
        UserSessionPacketExtension session = new UserSessionPacketExtension();
        session.setMobile(user.getString("mobile"));
        success.getPacketExtensions().addExtension(6, session);
        s.write(success);
        System.out.println("[im] " + auth.getUser() + " signed in as " + id + (reconnect != null ? " (reconnect)" : ""));
    }

    private synchronized void closed(IoSession s) {
        String id = (String) s.getAttribute(USER);
        if (id != null && online.get(id) == s) {
            online.remove(id);
        }
    }

    private class Handler extends IoHandlerAdapter {

        @Override
        public void messageReceived(IoSession s, Object message) {
            Packet p = (Packet) message;
            String user = (String) s.getAttribute(USER);
            if (p instanceof Handshake) {
                Handshake reply = new Handshake();
                reply.setServerVersion(((Handshake) p).getServerVersion() == PROTOCOL_VERSION ? PROTOCOL_VERSION : 0);
                reply.setSessionType(((Handshake) p).getSessionType());
                s.write(reply);
            } else if (p instanceof ClientAuthenticate) {
                authenticate(s, (ClientAuthenticate) p);
            } else if (p instanceof Ping) {
                // the client's answer to our ping
            } else if (user == null) {
                s.closeNow();
            } else if (p instanceof ServerTime) {
                ServerTime reply = new ServerTime();
                reply.setServerTime(new Date());
                s.write(reply);
            } else if (p instanceof SetMessageReceiverReady) {
                s.setAttribute(READY, Boolean.TRUE);
                flush(user, s);
            } else if (p instanceof Message) {
                route(user, (Message) p, s);
            } else if (p instanceof MessageReceipt) {
                receipt(user, (MessageReceipt) p);
            } else if (p instanceof NotificationReceipt) {
                notificationReceipt(user, (NotificationReceipt) p);
            } else if (p instanceof Command) {
                Command reply = commands.handle(user, (Command) p);
                reply.setId(p.getId());
                reply.setCommandId(((Command) p).getCommandId());
                reply.setFrom(p.getTo());
                reply.setTo(new PeerId(user));
                s.write(reply);
            } else if (p instanceof StartUploadFileTransfer) {
                StartUploadFileTransferResult reply = proxy.startUpload(user, (StartUploadFileTransfer) p);
                s.write(reply);
            } else if (p instanceof StartDownloadFileTransfer) {
                StartDownloadFileTransferResult reply = proxy.startDownload(user, (StartDownloadFileTransfer) p);
                s.write(reply);
            }
        }

        @Override
        public void sessionIdle(IoSession s, IdleStatus status) {
            if (s.getAttribute(USER) != null) {
                s.write(new Ping());
            }
        }

        @Override
        public void sessionClosed(IoSession s) {
            closed(s);
        }

        @Override
        public void exceptionCaught(IoSession s, Throwable cause) {
            System.out.println("[im] closing a session: " + cause);
            s.closeNow();
        }
    }
}
