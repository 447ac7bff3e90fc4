/*
 * Listens for packets on one IM connection. An authentication success supplies the session
 * extension, mobile and user name, and a server time packet is saved on the application. A
 * one-shot latch lets other threads block until the authentication result arrives. rpcCall sends a
 * command and blocks until the reply with the same id arrives.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.client.PacketFilter;
import com.garterex.im.client.PacketListener;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.im.protocol.packet.AuthenticateSuccess;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.ServerTime;
import com.garterex.oa.OaApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImServiceHandler implements PacketListener {
    private ImConnection connection;
    /**
     * processPacket releases this once per authentication; reset installs a fresh one so later
     * callers wait for the next result.
     */
    private CountDownLatch latch = new CountDownLatch(1);

    private UserSessionPacketExtension session;
    private String mobile;
    private String nickName;
    private boolean sessionBound = false;
    private Context context;

    public ImServiceHandler(ImConnection connection,Context context) {
        this.connection = connection;
        this.context = context;
    }

    public ImConnection getConnection() {
        return connection;
    }

    /**
     * Call this before a new authentication, or the spent latch lets callers through at once.
     * session, mobile and nickName are not cleared and keep their old values until the next
     * AuthenticateSuccess.
     */
    public void reset() {
        latch = new CountDownLatch(1);
        sessionBound = false;
    }

    public UserSessionPacketExtension getUserSessionExtPacket() {
        UserSessionPacketExtension result = null;

        try {
            // Waits at most 30 seconds. On timeout or interrupt the result stays null, and it is
            // also null when the success packet had no session extension.
            if (latch.await(30, TimeUnit.SECONDS))
                result = session;
        } catch (InterruptedException e) {
        }

        return result;
    }

    public void processPacket(ImConnection connection, Packet packet) {
        if (packet instanceof AuthenticateSuccess) {
            AuthenticateSuccess success = (AuthenticateSuccess) packet;
            // 6: user session extension id
            UserSessionPacketExtension ext = (UserSessionPacketExtension) success.getPacketExtensions().getExtension(6);
            // The latch is still released when there is no extension, so waiting callers get null
            // instead of sitting out the full timeout.
            if (ext == null) {
                sessionBound = false;
                session = null;
                latch.countDown();
                return;
            }

            sessionBound = true;
            mobile = ext.getMobile();
            nickName = success.getUserName();
            session = ext;
            latch.countDown();
        }else if(packet instanceof ServerTime){
            
            ServerTime serverTime = (ServerTime)packet;
            
            // Requires the application context to be an OaApplication, or the cast throws.
            OaApplication app = (OaApplication) context.getApplicationContext();
            
            app.saveServerTime(serverTime.getServerTime());
        }
    }

    public String getMobile() {
        try {
            // Unlike getUserSessionExtPacket, this ignores the wait result, so after a timeout it
            // returns whatever mobile holds, possibly null.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }

        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String rpcCall(String domain, String func, String param) throws ImException {
        final Command cmd = new Command();
        cmd.setFrom(new PeerId(connection.getUser()));
        cmd.setTo(new PeerId("", domain));
        cmd.setCommandType(0);
        cmd.setCommandId(255);
        // Attribute 1 carries the function name and attribute 2 the optional parameter. In the
        // reply, attribute 1 holds either the return value or the error text.
        cmd.setStringAttribute(1, func);

        if (param != null)
            cmd.setStringAttribute(2, param);

        // Blocks until a Command whose id equals the request's id arrives; the filter captures the
        // final cmd for that comparison.
        Command result = (Command) connection.sendPacketAndWait(cmd, new PacketFilter() {
            public boolean accept(Packet pkt) {
                if (pkt instanceof Command)
                    return ((Command) pkt).getId().equals(cmd.getId());

                return false;
            }
        });

        // command type 2 marks an error reply
        if (result.getCommandType() == 2)
            throw new ImException(result.getStringAttribute(1));

        return result.getStringAttribute(1);

    }

    public String rpcCall(String func, String param) throws ImException {
        // 获取选中的公司账户域名
        OaApplication app=(OaApplication) context.getApplicationContext();
        String domain = app.getCompanyAccountMgr().getCompanyAccountDomain();

        return rpcCall(domain, func, param);
    }
}
