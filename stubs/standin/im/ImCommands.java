// Stand-in for the IM server's commands: roster and groups, contacts, group management, companies, products.
package standin.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garterex.amanboim.protocol.packet.Company;
import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.GroupInfo;
import com.garterex.im.protocol.packet.GroupMember;
import com.garterex.im.protocol.packet.GroupType;
import com.garterex.im.protocol.packet.Notification;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.backend.Store;

/**
 * Answers a Command (type 0) with type 1 and its results, or type 2 with the message in string attribute 1.
 * <ul>
 * <li>201 the user's contacts (bytes 1: int count, then per contact 7 strings: IM number, name, nick name,
 * mobile, e-mail, department, sex) and chat groups (bytes 2: int count, then each GroupInfo).</li>
 * <li>202 create a group (bytes 1 GroupInfo; the reply carries it with its id), 203 add members (string 1
 * group, bytes 2 string array; every member gets notification 1 per new member), 204 remove a member
 * (string 1 group, 2 member), 210 a member's remark (1 group, 2 member, 3 remark), 211 rename (bytes 1
 * GroupInfo), 212 delete a group (string 1; the admin only).</li>
 * <li>401 a user's contact card, 402 add a contact (string 1 user, 2 contact group id), 403 delete a contact:
 * the reply of 401/402 carries the Contact in bytes 1 (owner set when the user is a contact).</li>
 * <li>406 a supplier's products (string 1 user id; reply string 1 = JSON array of the shop's goods),
 * 409 a user's company (bytes 1 = Company), 501 a push message was opened.</li>
 * </ul>
 */
final class ImCommands {

    private final ImServer server;

    ImCommands(ImServer server) {
        this.server = server;
    }

    Command handle(String user, Command c) {
        try {
            synchronized (server) {
                switch (c.getCommandId()) {
                    case 201: return roster(user);
                    case 202: return createGroup(user, c);
                    case 203: return addMembers(user, c);
                    case 204: return removeMember(user, c);
                    case 210: return memberRemark(user, c);
                    case 211: return updateGroup(user, c);
                    case 212: return deleteGroup(user, c);
                    case 401: return contactCard(user, c.getStringAttribute(1));
                    case 402: return addContact(user, c);
                    case 403: return deleteContact(user, c);
                    case 406: return products(c.getStringAttribute(1));
                    case 409: return company(c.getStringAttribute(1));
                    case 501: return ok();
                    default: return error("Unknown command " + c.getCommandId());
                }
            }
        } catch (ProtocolException | RuntimeException e) {
            return error("Bad command: " + e.getMessage());
        }
    }

    private static Command ok() {
        Command reply = new Command();
        reply.setCommandType(1);
        return reply;
    }

    private static Command error(String message) {
        Command reply = new Command();
        reply.setCommandType(2);
        reply.setStringAttribute(1, message);
        return reply;
    }

    // ---------------------------------------------------------------- roster and groups

    private Command roster(String user) {
        PacketBuffer contacts = new PacketBuffer();
        Map<String, Long> mine = server.data.contactsOf(user);
        List<JSONObject> rows = new ArrayList<>();
        for (String id : mine.keySet()) {
            JSONObject u = server.user(id);
            if (u != null) rows.add(u);
        }
        contacts.writeInt(rows.size());
        for (JSONObject u : rows) {
            contacts.writeString(String.valueOf(u.getIntValue("id")));
            contacts.writeString(ImServer.displayName(u));
            contacts.writeString(u.getString("userName"));
            contacts.writeString(u.getString("mobile"));
            contacts.writeString(u.getString("email"));
            contacts.writeString(null);
            contacts.writeString(null);
        }
        PacketBuffer groups = new PacketBuffer();
        List<ImData.Group> gs = server.data.groupsOf(user);
        groups.writeInt(gs.size());
        for (ImData.Group g : gs) {
            info(g).encode(groups);
        }
        Command reply = ok();
        reply.setByteArrayAttribute(1, contacts.toByteArray());
        reply.setByteArrayAttribute(2, groups.toByteArray());
        return reply;
    }

    private GroupInfo info(ImData.Group g) {
        GroupInfo info = new GroupInfo();
        info.setId(g.id);
        info.setName(g.name);
        info.setRemark(g.remark);
        info.setAdminId(g.adminId);
        info.setGroupSize(g.members.size());
        info.setType(g.type == null ? null : GroupType.valueOf(g.type));
        List<GroupMember> members = new ArrayList<>();
        for (String id : g.members) {
            members.add(member(g, id));
        }
        info.setMembers(members.toArray(new GroupMember[0]));
        return info;
    }

    private GroupMember member(ImData.Group g, String id) {
        JSONObject u = server.user(id);
        GroupMember m = new GroupMember(id, u == null ? id : ImServer.displayName(u));
        m.setGroupRemark(g.remarks.get(id));
        return m;
    }

    private ImData.Group groupOf(String user, String groupId) {
        ImData.Group g = server.data.groups.get(groupId);
        if (g == null || !g.members.contains(user)) {
            throw new IllegalArgumentException("not a member of group " + groupId);
        }
        return g;
    }

    private Command createGroup(String user, Command c) throws ProtocolException {
        GroupInfo asked = new GroupInfo();
        asked.decode(new PacketBuffer(c.getByteArrayAttribute(1)));
        ImData.Group g = server.data.newGroup(null);
        g.name = asked.getName();
        g.remark = asked.getRemark();
        g.adminId = user;
        g.type = asked.getType() == null ? GroupType.D.name() : asked.getType().name();
        g.members.add(user);
        for (GroupMember m : asked.getMembers()) {
            if (m.getId() != null && server.user(m.getId()) != null && !g.members.contains(m.getId())) {
                g.members.add(m.getId());
            }
        }
        Command reply = ok();
        PacketBuffer out = new PacketBuffer();
        info(g).encode(out);
        reply.setByteArrayAttribute(1, out.toByteArray());
        return reply;
    }

    private Command addMembers(String user, Command c) throws ProtocolException {
        ImData.Group g = groupOf(user, c.getStringAttribute(1));
        String[] ids = new PacketBuffer(c.getByteArrayAttribute(2)).readStringArray();
        for (String id : ids) {
            if (id == null || g.members.contains(id) || server.user(id) == null) {
                continue;
            }
            g.members.add(id);
            PacketBuffer body = new PacketBuffer();
            member(g, id).encode(body);
            for (String to : g.members) {
                Notification n = new Notification();
                n.setNotificationType(1);
                n.setByteArrayAttribute(1, body.toByteArray());
                n.setStringAttribute(2, g.id);
                server.notify(to, n);
            }
        }
        return ok();
    }

    private Command removeMember(String user, Command c) {
        ImData.Group g = groupOf(user, c.getStringAttribute(1));
        String member = c.getStringAttribute(2);
        if (!user.equals(g.adminId) && !user.equals(member)) {
            return error("Only the group's admin removes other members");
        }
        g.members.remove(member);
        return ok();
    }

    private Command memberRemark(String user, Command c) {
        ImData.Group g = groupOf(user, c.getStringAttribute(1));
        g.remarks.put(c.getStringAttribute(2), c.getStringAttribute(3));
        return ok();
    }

    private Command updateGroup(String user, Command c) throws ProtocolException {
        GroupInfo asked = new GroupInfo();
        asked.decode(new PacketBuffer(c.getByteArrayAttribute(1)));
        ImData.Group g = groupOf(user, asked.getId());
        g.name = asked.getName();
        g.remark = asked.getRemark();
        return ok();
    }

    private Command deleteGroup(String user, Command c) {
        ImData.Group g = groupOf(user, c.getStringAttribute(1));
        if (!user.equals(g.adminId)) {
            return error("Only the group's admin deletes it");
        }
        server.data.groups.remove(g.id);
        return ok();
    }

    // ---------------------------------------------------------------- contacts

    private Command contactCard(String owner, String userId) {
        JSONObject u = server.user(userId);
        if (u == null) {
            return error("No such user " + userId);
        }
        Long groupId = server.data.contactsOf(owner).get(userId);
        boolean friend = server.data.contactsOf(owner).containsKey(userId);
        Contact contact = new Contact();
        contact.setId(u.getLong("id"));
        contact.setImNumber(userId);
        contact.setOwnerUserId(friend ? Long.valueOf(owner) : null);
        contact.setUserId(u.getLong("id"));
        contact.setUserName(u.getString("userName"));
        contact.setNickName(ImServer.displayName(u));
        contact.setMobile(u.getString("mobile"));
        contact.setEmail(u.getString("email"));
        contact.setCountryCode(u.getString("countryCode"));
        contact.setCountryName(countryName(u.getString("countryCode")));
        contact.setAddress(u.getString("address"));
        contact.setGroupId(groupId);
        contact.setCreateTime(new Date());
        Command reply = ok();
        PacketBuffer out = new PacketBuffer();
        contact.encodeBody(out);
        reply.setByteArrayAttribute(1, out.toByteArray());
        return reply;
    }

    private String countryName(String code) {
        JSONObject country;
        Store store = server.store();
        synchronized (store) {
            country = store.findBy("countries", "countryCode", code);
        }
        return country == null ? null : country.getString("regionNameEn");
    }

    private Command addContact(String owner, Command c) {
        String userId = c.getStringAttribute(1);
        if (server.user(userId) == null || owner.equals(userId)) {
            return error("No such user " + userId);
        }
        Long groupId = c.getLongAttribute(2);
        server.data.contactsOf(owner).put(userId, groupId);
        return contactCard(owner, userId);
    }

    private Command deleteContact(String owner, Command c) {
        if (!server.data.contactsOf(owner).containsKey(c.getStringAttribute(1))) {
            return error("Not a contact: " + c.getStringAttribute(1));
        }
        server.data.contactsOf(owner).remove(c.getStringAttribute(1));
        return ok();
    }

    // ---------------------------------------------------------------- companies and products

    private Command company(String userId) {
        JSONObject row;
        Store store = server.store();
        synchronized (store) {
            row = store.findBy("companies", "userId", userId);
        }
        if (row == null) {
            return error("No company of user " + userId);
        }
        Company company = new Company();
        company.setId(row.getLong("id"));
        company.setUserId(row.getLong("userId"));
        company.setUserName(row.getString("userName"));
        company.setCompanyName(row.getString("companyName"));
        company.setCompanyAddress(row.getString("companyAddress"));
        company.setProfile(row.getString("profile"));
        company.setWebSite(row.getString("webSite"));
        company.setPostCode(row.getString("postCode"));
        company.setCountryCode(row.getString("countryCode"));
        company.setCountryName(countryName(row.getString("countryCode")));
        company.setAuditStatus(row.getInteger("auditStatus"));
        Command reply = ok();
        PacketBuffer out = new PacketBuffer();
        company.encodeBody(out);
        reply.setByteArrayAttribute(1, out.toByteArray());
        return reply;
    }

    private Command products(String userId) {
        JSONArray out = new JSONArray();
        Store store = server.store();
        synchronized (store) {
            JSONObject shop = store.findBy("shops", "supplierUserId", userId);
            if (shop != null) {
                for (JSONObject goods : store.where("goods", g -> shop.get("id").equals(g.get("shopId")))) {
                    JSONObject p = new JSONObject(true);
                    p.putAll(goods);
                    p.put("supplierUserId", Long.valueOf(userId));
                    out.add(p);
                }
            }
        }
        Command reply = ok();
        reply.setStringAttribute(1, out.toJSONString());
        return reply;
    }
}
