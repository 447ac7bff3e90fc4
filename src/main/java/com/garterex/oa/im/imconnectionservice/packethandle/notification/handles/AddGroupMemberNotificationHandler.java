/*
 * Handles a notification that a member joined a group. The bytes in attribute 1 are decoded into a
 * GroupMember through a PacketBuffer, and attribute 2 gives the group number. The member's
 * nickname is logged, the member is added to that group, and then the member's icon download is
 * requested.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.notification.handles;

import android.content.Context;
import android.util.Log;

import com.garterex.im.protocol.packet.GroupMember;
import com.garterex.im.protocol.packet.Notification;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.packethandle.notification.NotificationHandler;

public class AddGroupMemberNotificationHandler extends NotificationHandler {

    @Override
    public void handle(Context ctx, Notification protNfc) throws Exception {
        byte[] contentByte = protNfc.getByteArrayAttribute(1);
        String groupNumber = protNfc.getStringAttribute(2);
        byte[] idbuf = contentByte;
        PacketBuffer buf = new PacketBuffer(idbuf);
        GroupMember gm = new GroupMember();
        gm.decode(buf);
        Log.d("RIM_log","新增群成员:"+gm.getNickName());
        // The member is stored before downloadIcon runs, so an exception while adding means the
        // icon download is never requested.
        GroupService.newGroupService(ctx).addGroupMember(groupNumber, gm);
        RosterService.newInstance(ctx).downloadIcon(gm.getId(), true);

    }


}
