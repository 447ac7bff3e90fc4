/*
 * Exercises the app's instant messaging under Robolectric against the IM server held by AppHost
 * (host.im), with ImPeer clients signing in as other accounts to send messages and packets. Shared
 * steps such as signing in, opening the Messenger tab, reading rows and unread counts and waiting
 * for an activity come from ImUi. Peers kept in the other and another fields are closed in
 * tearDown before the host stops, even after a failed assertion; the group test closes its extra
 * peer in its own finally block. Two tests recreate an activity through an ActivityController to
 * check behaviour after a system-driven rebuild.
 */
package com.garterex.toafrica;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imactivity.AmanboDetailActivity;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imactivity.ImSystemNotifActivity;
import com.garterex.oa.ui.Activity.MoveToNewGroupActivity;
import com.garterex.oa.ui.view.HisProductFragment;
import com.garterex.oa.ui.view.ImProductFragmentActivity;
import com.garterex.oa.ui.view.MyProductFragment;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.common.CommonConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import standin.im.ImServer;

import static com.garterex.toafrica.ImUi.WAIT;
import static com.garterex.toafrica.ImUi.clickText;
import static com.garterex.toafrica.ImUi.openMessenger;
import static com.garterex.toafrica.ImUi.recentRows;
import static com.garterex.toafrica.ImUi.rows;
import static com.garterex.toafrica.ImUi.shows;
import static com.garterex.toafrica.ImUi.startSignedIn;
import static com.garterex.toafrica.ImUi.unread;
import static com.garterex.toafrica.ImUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staying signed in to the IM server, the Messenger tab, notices, profiles and contacts, groups. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private AppHost host;
    /**
     * Set only by tests that need a second or third account; tearDown closes whichever are set.
     */
    private ImPeer other, another;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Most tests open one peer or none, so each field is checked before closing.
        if (other != null) other.close();
        if (another != null) another.close();
        host.stop();
    }

    // ---------------------------------------------------------------- sign-in, state banner

    @Test
    public void signedInPhoneIsPutOutByAnotherAndSignsInAgain() throws Exception {
        // After signing in, the app stores "2" as its uuid, the same id other peers use in
        // PeerId("2") to reach this phone.
        HomeActivity home = startSignedIn(host, "13800000001", "123456");
        assertEquals("2", host.app().getSharedPreferences("savepass", Context.MODE_PRIVATE).getString("uuid", null));
        openMessenger(host, home);
        // While the connection is up, the state banner is hidden.
        View banner = home.findViewById(R.id.top_view);
        assertEquals(View.GONE, banner.getVisibility());

        // the account signs in on another phone: this one is put out, fails to take its session back and offers
        // to sign in again (the reconnect waits for the network, which comes back)
        other = ImPeer.signIn(host.im, "supplier1", "123456");
        // networkChanged runs on every pass, because the app retries only after a network change;
        // the loop stops once the banner shows.
        host.waitUntil(() -> {
            host.networkChanged();
            return banner.getVisibility() == View.VISIBLE;
        }, WAIT);
        // This button appears only when the phone was put out. The unreachable-server test shows
        // the banner without it.
        View again = home.findViewById(R.id.recent_top_notif_loginbtn);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        // Signing in again must bring this phone back online as "2" and in turn drop the other
        // phone's connection.
        host.pumpUntil(() -> host.im.isOnline("2") && !other.connection.isConnected(), WAIT);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void unreachableImServerShowsNotConnected() {
        // The IM server is stopped before the app starts. Credentials in the preferences let
        // HomeActivity still sign in to the app's own backend.
        host.im.stop();
        host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).edit()
                .putString("user_login_name", "13800000001").putString("user_login_password", "123456").commit();
        HomeActivity home = host.launch(HomeActivity.class);
        // A user bean existing means the app sign-in finished, even though IM cannot connect.
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        openMessenger(host, home);
        View banner = home.findViewById(R.id.top_view);
        host.pumpUntil(() -> banner.getVisibility() == View.VISIBLE, WAIT);
        // The banner shows "not connected", but no sign-in-again button, since nobody put the
        // phone out.
        assertEquals(View.GONE, home.findViewById(R.id.recent_top_notif_loginbtn).getVisibility());
    }

    @Test
    public void aDroppedConnectionSignsInAgainWhileAListenerReadsItsState() throws Exception {
        other = ImPeer.signIn(host.im, "buyer1", "123456");
        // The listener queries the connection's state from the thread that delivers incoming
        // packets.
        other.connection.addIncomingPacketListener((connection, packet) -> connection.isConnected());
        other.connection.disconnect();
        // Polls up to 100 times at 20 ms, about 2 s, for the disconnect to take effect.
        for (int i = 0; i < 100 && other.connection.isConnected(); i++) Thread.sleep(20);
        other.connection.reconnect(); // timed out while the reply waited behind the listener
        // reconnect must complete while that listener is registered.
        assertTrue(other.connection.isConnected());
    }

    // ---------------------------------------------------------------- Messenger tab

    @Test
    public void recentChatsCountUnreadMessagesUntilTheChatIsOpened() throws Exception {
        HomeActivity home = startSignedIn(host, "13800000001", "123456");
        openMessenger(host, home);
        other = ImPeer.signIn(host.im, "buyer1", "123456");
        another = ImPeer.signIn(host.im, "supplier2", "123456");
        // Two messages from one sender and one from another, so the first sender's row counts 2.
        other.send(new PeerId("2"), "Hello");
        Message last = other.send(new PeerId("2"), "Do you ship to Lagos?");
        Message second = another.send(new PeerId("2"), "Samples are ready"); // a second person within the 3 s
        // this phone has them all (their receipts came back); the list redraws at most every 3 s
        host.pumpUntil(() -> other.find(MessageReceipt.class, r -> r.getWay() == 2 && r.getMessageId().equals(last.getId())) != null
                && another.find(MessageReceipt.class, r -> r.getWay() == 2 && r.getMessageId().equals(second.getId())) != null, WAIT);
        // Moves the clock past the 3 s redraw limit so the list shows all three messages.
        host.passTime(3000);
        host.pumpUntil(() -> shows(home, "Do you ship to Lagos?") && shows(home, "Samples are ready"), WAIT);
        // The first sender's row shows its latest message and an unread count of 2.
        assertEquals("2", unread(home, "Do you ship to Lagos?"));

        clickText(home.findViewById(R.id.activity_recent_listView), "Do you ship to Lagos?");
        ChatActivity chat = waitFor(host, ChatActivity.class);
        assertTrue(shows(chat, "Hello"));
        chat.finish();
        host.pump(50);
        // Opening and leaving the chat clears the count to an empty string.
        assertEquals("", unread(home, "Do you ship to Lagos?"));

        // the other page lists the contacts
        clickText(home.getWindow().getDecorView(), host.app().getString(R.string.messenger_tab_contacts));
        // The contacts page of the Messenger tab is reached by tapping its title.
        host.pump(50);
        assertTrue(home.findViewById(R.id.explistview).isShown());
    }

    // ---------------------------------------------------------------- notices

    @Test
    public void messagesNotifyAndSystemNoticesGoToTheirBox() throws Exception {
        HomeActivity home = startSignedIn(host, "13800000001", "123456");
        other = ImPeer.signIn(host.im, "buyer1", "123456");
        other.send(new PeerId("2"), "Are you open on Sunday?");
        NotificationManager manager = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // An incoming message while the phone is not in that chat posts a notification carrying
        // the message text.
        host.pumpUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), WAIT);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Are you open on Sunday?", shadowOf(notice).getContentText().toString());

        // A system notice for account "2" goes to the notice box row, not to a person's chat.
        host.im.sendSystemNotice("2", 2, "Your shop passed the audit");
        openMessenger(host, home);
        String box = host.app().getString(R.string.exsys_system_notif_name);
        host.pumpUntil(() -> shows(home, box), WAIT);
        // One unread notice on the box row.
        assertEquals("1", unread(home, box));
        clickText(home.findViewById(R.id.activity_recent_listView), box);
        ImSystemNotifActivity notices = waitFor(host, ImSystemNotifActivity.class);
        assertTrue(shows(notices, "Your shop passed the audit"));
        clickText(notices.findViewById(R.id.activity_system_notif_listView), "Your shop passed the audit");
        host.pump(100);
        notices.finish();
        // Reading the notice and leaving the box clears its count.
        host.pumpUntil(() -> unread(home, box).isEmpty(), WAIT);
    }

    // ---------------------------------------------------------------- profiles and contacts

    @Test
    public void profileAddsAContactWhoCanBeMovedAndDeleted() throws Exception {
        HomeActivity home = startSignedIn(host, "13800000001", "123456");
        openMessenger(host, home);
        other = ImPeer.signIn(host.im, "buyer1", "123456");
        other.send(new PeerId("2"), "Hello from Lagos");
        host.pumpUntil(() -> recentRows(home).size() == 1, WAIT);
        clickText(home.findViewById(R.id.activity_recent_listView), "Hello from Lagos");
        ChatActivity chat = waitFor(host, ChatActivity.class);
        // Tapping the sender's avatar on the left side of the chat opens the sender's profile.
        chat.findViewById(R.id.chat_item_txt_left_icon).performClick();
        AmanboDetailActivity profile = waitFor(host, AmanboDetailActivity.class);
        host.pumpUntil(() -> shows(profile, "Okafor Trading Ltd.") && shows(profile, "Ada Okafor"), WAIT);
        assertTrue(shows(profile, "Unverified Supplier"));

        // Adding the contact puts account "1", the sender, on the server's contact list of "2".
        profile.findViewById(R.id.ll_add_friend).performClick();
        host.pumpUntil(() -> host.im.contactsOf("2").contains("1"), WAIT);
        profile.finish();
        chat.finish();
        host.pump(50);
        clickText(home.getWindow().getDecorView(), host.app().getString(R.string.messenger_tab_contacts));
        ExpandableListView contacts = home.findViewById(R.id.explistview);
        // A new contact first appears under the ungrouped heading.
        host.pumpUntil(() -> shows(home, host.app().getString(R.string.im_contact_ungrouped)), WAIT);

        // a new group, and the contact moved there
        contacts.getChildAt(0).findViewById(R.id.group_setting).performClick();
        // group_setting on the first group row opens a menu dialog; its add-group entry then opens
        // a name dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.app().getString(R.string.im_contact_add_group));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_dlg_share_import)).setText("Nigeria buyers");
        // Confirms the name, and the new group appears in the contact list.
        name.findViewById(R.id.btn_dlg_edit_ok).performClick();
        host.pumpUntil(() -> shows(home, "Nigeria buyers"), WAIT);
        // Expanding ungrouped shows the contact, whose row offers the move action.
        clickText(contacts, host.app().getString(R.string.im_contact_ungrouped));
        host.pumpUntil(() -> shows(home, "Ada Okafor"), WAIT);
        clickText(contacts, host.app().getString(R.string.im_contact_move));
        MoveToNewGroupActivity move = waitFor(host, MoveToNewGroupActivity.class);
        clickText(move.getWindow().getDecorView(), "Nigeria buyers");
        // Once its only contact is moved out, the ungrouped heading is no longer shown.
        host.pumpUntil(() -> !shows(home, host.app().getString(R.string.im_contact_ungrouped)), WAIT);
        clickText(contacts, "Nigeria buyers");
        host.pumpUntil(() -> shows(home, "Ada Okafor"), WAIT);

        // The delete action on the contact removes it from the list and from the server.
        clickText(contacts, host.app().getString(R.string.im_group_delete));
        host.pumpUntil(() -> !shows(home, "Ada Okafor"), WAIT);
        // Set.of() is empty, and set equality ignores the kind of Set the server returns.
        assertEquals(Set.of(), host.im.contactsOf("2"));
    }

    @Test
    public void theProductPickerMadeAgainByTheSystemStillListsTheCachedProducts() {
        // Saves one product for supplier user 2 to the app's local product cache.
        AmanboProduct cached = new AmanboProduct();
        cached.setSupplierUserId(2L);
        cached.setGoodsName("Men's Cotton T-Shirt");
        cached.setMinPrice(new java.math.BigDecimal("2.70"));
        cached.save(host.app());
        ActivityController<ImProductFragmentActivity> picker = Robolectric.buildActivity(ImProductFragmentActivity.class,
                new Intent(host.app(), ImProductFragmentActivity.class).putExtra("longUserId", 2L).putExtra("hisLongUserId", 2L)).setup();
        // Recreating the picker must rebuild its pager pages so that the HisProductFragment page
        // still lists the cached product.
        picker.recreate(); // e.g. the device is rotated
        // productsShown keeps only product rows, so a header row does not spoil the comparison.
        host.pumpUntil(() -> productsShown(picker.get()).equals(List.of("Men's Cotton T-Shirt")), WAIT);
    }

    @Test
    public void theProductTappedInMyProductsIsTheOneSentBack() {
        // Two cached products for the same supplier give MyProductFragment two rows under its
        // header.
        for (String name : new String[]{"Men's Cotton T-Shirt", "Women's Wax Print Dress"}) {
            AmanboProduct cached = new AmanboProduct();
            cached.setSupplierUserId(2L);
            cached.setGoodsName(name);
            cached.setMinPrice(java.math.BigDecimal.ONE);
            cached.save(host.app());
        }
        ImProductFragmentActivity picker = host.launch(ImProductFragmentActivity.class,
                new Intent(host.app(), ImProductFragmentActivity.class).putExtra("longUserId", 2L).putExtra("hisLongUserId", 2L));
        ((ViewPager) picker.findViewById(R.id.base_fragment_pager)).setCurrentItem(1);
        // base_fragment_pager is the pager BaseFragmentActivity builds, and item 1 is the picker's
        // second tab. The page has a view only after it is shown, so the list may be null for a
        // while.
        host.pumpUntil(() -> productList(picker, MyProductFragment.class) != null
                && productList(picker, MyProductFragment.class).getCount() == 3, WAIT); // a header and two rows
        ListView list = productList(picker, MyProductFragment.class);
        // Position 1 is the first product, because position 0 is the header.
        AmanboProduct first = (AmanboProduct) list.getItemAtPosition(1);
        // Tapping that row must set the activity's result to the same product.
        list.performItemClick(null, 1, 0);
        // The chosen product is read from the result intent set on the picker.
        AmanboProduct chosen = (AmanboProduct) shadowOf(picker).getResultIntent().getSerializableExtra("selectProduct");
        assertEquals(first.getGoodsName(), chosen.getGoodsName());
    }

    /** The product list of the picker's page of that kind, once the page has its view. */
    private static ListView productList(ImProductFragmentActivity picker, Class<? extends Fragment> kind) {
        // Fragments without a view yet are passed over, and null is returned if no page of that
        // kind has one.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(page) && page.getView() != null) return page.getView().findViewById(R.id.product_fragment_listview);
        }
        return null;
    }

    private static List<String> productsShown(ImProductFragmentActivity picker) {
        List<String> names = new ArrayList<>();
        ListView list = productList(picker, HisProductFragment.class);
        // A null list, for a page not built yet, gives an empty list.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof AmanboProduct) names.add(((AmanboProduct) list.getItemAtPosition(i)).getGoodsName());
        }
        return names;
    }

    // ---------------------------------------------------------------- groups

    @Test
    public void groupMessagesShowUnderTheGroupWithTheirSenders() throws Exception {
        HomeActivity home = startSignedIn(host, "buyer1", "123456");
        openMessenger(host, home);
        // A local peer, not a field, so the finally block below closes it.
        ImPeer admin = ImPeer.signIn(host.im, "supplier1", "123456");
        // The group's address pairs id "1" with the server's group component; a plain PeerId
        // addresses a person.
        PeerId group = new PeerId("1", ImServer.GROUP_COMPONENT);
        try {
            admin.send(group, "New stock of wax prints");
            host.waitUntil(() -> recentRows(home).size() == 1, WAIT);
            assertTrue(recentRows(home).toString(), recentRows(home).get(0).contains("Textile Traders"));
            // The recent row shows the group's name and the message prefixed with its sender's
            // name.
            assertTrue(recentRows(home).toString(), recentRows(home).get(0).contains("Wei Chen: New stock of wax prints"));

            // the admin adds supplier2, who then writes: the group knows the new member's name
            Command add = new Command();
            // Attribute 1 is the group id, the same "1" the PeerId uses. Attribute 2 packs the
            // member ids as a string array.
            add.setCommandId(203);
            add.setStringAttribute(1, "1");
            add.setByteArrayAttribute(2, new PacketBuffer().writeStringArray(new String[]{"3"}).toByteArray());
            // Waits for the reply whose id equals the request's and checks that its command type
            // is 1.
            assertEquals(1, ((Command) admin.connection.sendPacketAndWait(add, p -> p.getId().equals(add.getId()))).getCommandType());
            other = ImPeer.signIn(host.im, "supplier2", "123456");
            other.send(group, "We have them too");
            // The new member's name appears on the group row, so the group knows the member added
            // above.
            host.waitUntil(() -> recentRows(home).get(0).contains("Li Zhang: We have them too"), WAIT);

            clickText(home.findViewById(R.id.activity_recent_listView), "Textile Traders");
            ChatActivity chat = waitFor(host, ChatActivity.class);
            // The chat lists both senders' names next to their messages.
            List<String> messages = rows((ListView) chat.findViewById(R.id.activity_chat_msg_listView));
            assertTrue(messages.toString(), messages.stream().anyMatch(r -> r.contains("Wei Chen") && r.contains("New stock of wax prints")));
            assertTrue(messages.toString(), messages.stream().anyMatch(r -> r.contains("Li Zhang") && r.contains("We have them too")));

            ((EditText) chat.findViewById(R.id.activity_chat_msg_et)).setText("Send me your prices");
            // Sending from the group chat must reach the admin's peer.
            chat.findViewById(R.id.activity_chat_send_btn).performClick();
            // The admin receives the message with string attribute 1 set to "1", the value the
            // group's PeerId and the command use.
            host.pumpUntil(() -> admin.find(Message.class,
                    m -> "Send me your prices".equals(m.getMessageBody()) && "1".equals(m.getStringAttribute(1))) != null, WAIT);
        } finally {
            // Closed here because tearDown closes only the other and another fields.
            admin.close();
        }
    }
}
