// Stand-in for the IM server's own data: the users' contacts (friends, filed in contact groups) and the chat groups.
package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.Store;

/**
 * Contacts and chat groups, seeded from the class-path resource {@code /standin/im/im-data.json}:
 * {"groups": [{"id", "name", "remark", "adminId", "type" (D, E or P), "members": [IM numbers]}],
 * "contacts": [{"owner", "user", "groupId"}]}. Callers synchronise on the server.
 */
final class ImData {

    static final String DATA_RESOURCE = "/standin/im/im-data.json";

    /** A chat group. */
    static final class Group {
        String id;
        String name;
        String remark;
        String adminId;
        String type;
        final List<String> members = new ArrayList<>();
        final Map<String, String> remarks = new LinkedHashMap<>();
    }

    /** owner IM number -> (contact's IM number -> contact group id) */
    final Map<String, Map<String, Long>> contacts = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    private int nextGroupId = 1;

    ImData(Store store) {
        JSONObject seed;
        try (InputStream in = ImData.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) throw new IllegalStateException("missing class-path resource " + DATA_RESOURCE);
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_RESOURCE, e);
        }
        JSONArray gs = seed.getJSONArray("groups");
        for (int i = 0; gs != null && i < gs.size(); i++) {
            JSONObject g = gs.getJSONObject(i);
            Group group = newGroup(g.getString("id"));
            group.name = g.getString("name");
            group.remark = g.getString("remark");
            group.adminId = g.getString("adminId");
            group.type = g.getString("type");
            group.members.addAll(g.getJSONArray("members").toJavaList(String.class));
        }
        JSONArray cs = seed.getJSONArray("contacts");
        for (int i = 0; cs != null && i < cs.size(); i++) {
            JSONObject c = cs.getJSONObject(i);
            contactsOf(c.getString("owner")).put(c.getString("user"), c.getLong("groupId"));
        }
    }

    Map<String, Long> contactsOf(String owner) {
        return contacts.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    /** A new group under the given id, or the next free number when null. */
    Group newGroup(String id) {
        Group g = new Group();
        if (id == null) {
            while (groups.containsKey(String.valueOf(nextGroupId))) nextGroupId++;
            id = String.valueOf(nextGroupId);
        }
        g.id = id;
        groups.put(id, g);
        return g;
    }

    /** The members of the group, or null when there is no such group. */
    List<String> groupMembers(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : new ArrayList<>(g.members);
    }

    List<Group> groupsOf(String member) {
        List<Group> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.contains(member)) out.add(g);
        }
        return out;
    }
}
