/*
 * Drives the app's chat screen end to end under Robolectric: each test signs the app in, has a
 * second IM client (an ImPeer signed in as buyer1) send or receive, and then checks both the app's
 * views and the packets the peer recorded. chatWithBuyer sets up the usual start: the buyer writes
 * first and the app opens that chat from the recent list. It also fills the buyer field, which
 * tearDown closes before stopping the host. Waits poll the host until a condition holds within
 * WAIT, so assertions run only after the asynchronous network and UI work has settled.
 */
package com.garterex.toafrica;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.text.ClipboardManager;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imactivity.LocationActivity;
import com.garterex.oa.im.imactivity.ShowImPicActivity;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imlocationmanage.ShowLocationActivity;
import com.garterex.oa.im.photomanage.ZoomImageView;
import com.garterex.toafrica.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.garterex.toafrica.ImUi.WAIT;
import static com.garterex.toafrica.ImUi.clickText;
import static com.garterex.toafrica.ImUi.image;
import static com.garterex.toafrica.ImUi.openMessenger;
import static com.garterex.toafrica.ImUi.recentRows;
import static com.garterex.toafrica.ImUi.rowWith;
import static com.garterex.toafrica.ImUi.shows;
import static com.garterex.toafrica.ImUi.startSignedIn;
import static com.garterex.toafrica.ImUi.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user supplier1 (this phone) chats with buyer1 (another phone): texts with receipts and history,
 * pictures, voice and files through the file proxy, and places.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    /**
     * The app's own signed-in account as the peer addresses it; ImTest reads the same "2" from the
     * saved uuid preference after sign-in.
     */
    private static final PeerId SUPPLIER = new PeerId("2");
    private AppHost host;
    /**
     * Set by chatWithBuyer or directly by a test; it stays null when a test signs in no peer,
     * which tearDown checks.
     */
    private ImPeer buyer;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // The peer is logged out while the host's IM server is still running; close ignores the
        // error if the connection is already gone.
        if (buyer != null) buyer.close();
        host.stop();
    }

    // ---------------------------------------------------------------- texts

    @Test
    public void textsGoBothWaysWithReceiptsAndStayInHistory() throws Exception {
        ChatActivity chat = chatWithBuyer("Do you have cotton shirts?");
        send(chat, "Yes, 500 in stock");
        // Delivery is first proven on the peer's side, by scanning its received packets for the
        // exact body.
        host.pumpUntil(() -> buyer.find(Message.class, m -> "Yes, 500 in stock".equals(m.getMessageBody())) != null, WAIT);
        // the buyer's phone got it (receipt way 1 -> 2): the tick shows "delivered"
        host.pumpUntil(() -> image(tick(chat, "Yes, 500 in stock")) == R.drawable.exsys_msg_c2c, WAIT);

        // The reverse direction: the buyer writes, and the open chat must show it without being
        // reopened.
        buyer.send(SUPPLIER, "What is the price?");
        host.pumpUntil(() -> shows(chat, "What is the price?"), WAIT);

        // Closing and reopening from the recent list makes the chat rebuild from stored history,
        // so all three texts from both sides must come back.
        chat.finish();
        host.pump(50);
        // The recent row now ends with the buyer's last text, which is why openChat finds it by
        // that text.
        ChatActivity again = openChat((HomeActivity) host.top(), "What is the price?");
        for (String text : new String[]{"Do you have cotton shirts?", "Yes, 500 in stock", "What is the price?"}) {
            assertTrue(text, shows(again, text));
        }
    }

    @Test
    public void textSentWithoutTheServerIsMarkedFailed() throws Exception {
        ChatActivity chat = chatWithBuyer("Are you there?");
        // Waiting until the app's service reports itself disconnected makes the send happen
        // offline, not in a race with the dropping connection.
        host.im.stop();
        host.pumpUntil(() -> !ServiceUtils.isConnected(host.app()), WAIT);
        send(chat, "Yes");
        // The own bubble's status icon must end at the unsent icon instead of staying pending.
        host.pumpUntil(() -> image(tick(chat, "Yes")) == R.drawable.msg_unsend, WAIT);
    }

    @Test
    public void aLongPressOnAReceivedTextOffersToCopyIt() throws Exception {
        ChatActivity chat = chatWithBuyer("Do you have cotton shirts?");
        // The long press goes to the received (left) bubble's text view inside that row, not to
        // the row itself.
        rowWith(chat.findViewById(R.id.activity_chat_msg_listView), "Do you have cotton shirts?")
                .findViewById(R.id.chat_item_txt_left_msgcount).performLongClick();
        host.pump(50);
        assertTrue("no menu", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The menu is a dialog, so its copy entry is found by text in the dialog's own window.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.app().getString(R.string.clipboard));
        ClipboardManager clipboard = (ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the plain message body.
        assertEquals("Do you have cotton shirts?", clipboard.getText().toString());
    }

    @Test
    public void anEmojiOfThePanelGoesIntoTheInputAsAnImageAndTheDeleteKeyTakesItWhole() throws Exception {
        ChatActivity chat = chatWithBuyer("Good morning");
        EditText input = chat.findViewById(R.id.activity_chat_msg_et);
        // The cursor is put at the end so the emoji is appended after the existing text.
        input.setText("Morning ");
        input.setSelection(input.length());
        chat.findViewById(R.id.activity_chat_msg_face).performClick();
        host.pump(50);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_facechoose).getVisibility());
        // The first GridView under the pager is the first emoji page.
        GridView panel = ImUi.firstOf(chat.findViewById(R.id.vp_contains), GridView.class);
        // Item 0 is the first emoji: the input gets its code "[smile]", and exactly one ImageSpan
        // draws that code as a picture.
        panel.performItemClick(panel.getAdapter().getView(0, null, panel), 0, 0);
        assertEquals("Morning [smile]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // The last cell of the page is the delete key; one press removes the whole seven-character
        // code, not just its closing bracket.
        int delete = panel.getAdapter().getCount() - 1;
        panel.performItemClick(panel.getAdapter().getView(delete, null, panel), delete, delete);
        assertEquals("Morning ", input.getText().toString());
    }

    @Test
    public void aWebAddressInAReceivedTextIsOfferedAndOpenedAlone() throws Exception {
        ChatActivity chat = chatWithBuyer("Our catalogue is at www.garterex.com now");
        clickText(chat.findViewById(R.id.activity_chat_msg_listView), "Our catalogue is at www.garterex.com now");
        host.pump(50);
        Dialog open = ShadowDialog.getLatestDialog();
        // The dialog offers only the address found in the text, not the whole message.
        assertEquals("www.garterex.com", ((TextView) open.findViewById(R.id.dialog_message)).getText().toString());
        open.findViewById(R.id.dialog_btn_sure).performClick();
        host.pump(50);
        assertEquals("http://www.garterex.com", host.external.get(host.external.size() - 1).getDataString());
    }

    @Test
    public void historyShowsTheLatestFiftyAndLoadsOlderAtTheTop() throws Exception {
        HomeActivity home = startSignedIn(host, "13800000001", "123456");
        buyer = ImPeer.signIn(host.im, "buyer1", "123456");
        // 55 messages, five more than the first page of 50, so five older ones must be loaded on
        // demand.
        for (int i = 1; i <= 55; i++) {
            buyer.send(SUPPLIER, "Line " + i);
        }
        openMessenger(host, home);
        // the chats list refreshes at most every 3 s; the last refresh is posted for later
        host.waitUntil(() -> shows(home, "Line 55"), WAIT);
        ChatActivity chat = openChat(home, "Line 55");
        ListView list = chat.findViewById(R.id.activity_chat_msg_listView);
        assertEquals(50, list.getCount());
        // Scrolling to the top triggers loading the older ones: 50 + 5 = 55 rows.
        list.setSelection(0);
        host.pumpUntil(() -> list.getCount() == 55, WAIT);
        // After the list grew, scrolling to the top again brings the oldest text into view.
        list.setSelection(0);
        host.pumpUntil(() -> shows(chat, "Line 1"), WAIT);
    }

    @Test
    public void messagesSentWhileSignedOutArriveAtSignIn() throws Exception {
        // The buyer sends before the app signs in, so the server must hold the message and hand it
        // over at login.
        buyer = ImPeer.signIn(host.im, "buyer1", "123456");
        buyer.send(SUPPLIER, "Sent while you were away");
        HomeActivity home = startSignedIn(host, "13800000001", "123456");
        openMessenger(host, home);
        host.pumpUntil(() -> recentRows(home).size() == 1, WAIT);
        // The row text is the assertion message, so a failure shows what the row held.
        assertTrue(recentRows(home).get(0), recentRows(home).get(0).contains("Sent while you were away"));
    }

    // ---------------------------------------------------------------- files

    @Test
    public void cameraPictureReachesThePeerThroughTheFileProxy() throws Exception {
        ChatActivity chat = chatWithBuyer("Send me a photo");
        chooseMore(chat, "Camera");
        // the host's camera takes the picture into the file the chat named
        host.pump(50);

        // The file message reaches the buyer only after the app has uploaded the picture; the test
        // recognises it by business type 31.
        host.waitUntil(() -> buyer.find(Message.class, m -> m.getBusinessType() == 31) != null, WAIT);
        Message file = buyer.find(Message.class, m -> m.getBusinessType() == 31);
        // Attribute 257 must carry the JPEG MIME type, and attribute 256 the byte count that the
        // proxy download returns.
        assertEquals("image/jpeg", file.getStringAttribute(257));
        // The peer fetches the stored bytes itself, which proves the proxy kept the whole file.
        byte[] bytes = buyer.download(file);
        assertEquals((long) file.getLongAttribute(256), bytes.length);
        // JPEG data starts with the bytes FF D8, so the camera output arrived as a real JPEG.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // the upload is done: the bubble shows the picture, sent
        ListView list = chat.findViewById(R.id.activity_chat_msg_listView);
        // The last drawn row is the picture just sent; its status icon must reach exsys_msg_c2s
        // once the upload finishes.
        host.pumpUntil(() -> image(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chat_item_txt_right_status))
                == R.drawable.exsys_msg_c2s, WAIT);
    }

    @Test
    public void aSentCameraPictureIsNotSentAgainWhenTheChatTurns() throws Exception {
        ChatActivity chat = chatWithBuyer("Send me a photo");
        chooseMore(chat, "Camera");
        // Waiting until the buyer holds the file message ensures the upload is complete before the
        // screen is rebuilt.
        host.waitUntil(() -> buyer.find(Message.class, m -> m.getBusinessType() == 31) != null, WAIT);
        // the phone turns: Android makes the chat again from its saved state
        chat.recreate();
        host.pump(50);
        // recreate replaces the instance, so the rebuilt activity is reached through the
        // controller field of the old chat's shadow, read by reflection.
        ActivityController<?> turned = ReflectionHelpers.getField(shadowOf(chat), "controller");
        ListView list = turned.get().findViewById(R.id.activity_chat_msg_listView);
        // the buyer's text and the one picture
        assertEquals(ImUi.rows(list).toString(), 2, list.getCount());
    }

    /**
     * The tall-screen qualifier lets the list draw every row at once, so the loops over getChildAt
     * find the voice, picture and file rows without scrolling.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void receivedVoicePlaysAndPictureAndFileDownloadWhenOpened() throws Exception {
        ChatActivity chat = chatWithBuyer("Here are the details");
        // The voice bytes are an arbitrary payload; only the MIME type given to upload makes the
        // app treat them as voice.
        byte[] voice = "#!AMR\n voice frames".getBytes();
        buyer.upload(SUPPLIER, "hello.amr", "audio/rimchat", voice);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 30 PNG, so the viewer can later be checked by its width of 40.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        buyer.upload(SUPPLIER, "shirt.png", "image/png", png.toByteArray());
        buyer.upload(SUPPLIER, "prices.pdf", "application/pdf", "%PDF-1.4 price list".getBytes());
        // Uploads return only once stored and the PDF goes last, so its name showing means all
        // three messages are in.
        host.pumpUntil(() -> shows(chat, "prices.pdf"), WAIT);
        ListView list = chat.findViewById(R.id.activity_chat_msg_listView);

        // a voice message is fetched at once; a tap plays it and marks it heard
        host.pumpUntil(() -> voiceRow(list) != null, WAIT);
        // ShadowMediaPlayer needs media info for each data source it plays; this provider answers
        // every source with a 1000 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The unread dot is visible before the first play and must disappear once it is played.
        assertEquals(View.VISIBLE, voiceRow(list).findViewById(R.id.chat_item_record_left_unread).getVisibility());
        voiceRow(list).findViewById(R.id.chat_item_record_left_rel).performClick();
        host.pumpUntil(() -> voiceRow(list).findViewById(R.id.chat_item_record_left_unread).getVisibility() != View.VISIBLE, WAIT);

        // a file is fetched when tapped
        clickText(rowWith(list, "prices.pdf"), host.app().getString(R.string.im_file_not_downloaded));
        host.pumpUntil(() -> shows(chat, host.app().getString(R.string.im_file_downloaded)), WAIT);

        // a picture is fetched when opened
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every drawn row's received-picture view is clicked; rows without one return null and
            // are skipped.
            ImageView picture = list.getChildAt(i).findViewById(R.id.chat_item_img_left_picture);
            if (picture != null) picture.performClick();
        }
        // The picture viewer starts, and tapping its handler fetches the picture and shows it in a
        // dialog.
        ShowImPicActivity viewer = waitFor(host, ShowImPicActivity.class);
        viewer.findViewById(R.id.activity_showim_pic_handler).performClick();
        host.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT);
        // the fetched picture opens in the picture viewer
        ImageView shown = ImUi.firstOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ZoomImageView.class);
        // Width 40 matches the bitmap made above, so the shown image is the uploaded one.
        assertEquals(40, shown.getDrawable().getIntrinsicWidth());
    }

    // ---------------------------------------------------------------- places

    @Test
    public void placeGoesAsCoordinatesAndAReceivedOneOpensOnTheMap() throws Exception {
        ChatActivity chat = chatWithBuyer("Where is your shop?");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.129110);
        here.setLongitude(113.264385);
        here.setTime(System.currentTimeMillis());
        // A GPS fix is fed to the location manager's shadow before the picker opens, so the picker
        // has a position to send.
        shadowOf((LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        chooseMore(chat, host.app().getString(R.string.im_chat_location));
        LocationActivity picker = waitFor(host, LocationActivity.class);
        // The pump gives the picker time to take that fix before OK is pressed.
        host.pump(100);
        picker.findViewById(R.id.exsys_topview_btnOk).performClick();
        host.pumpUntil(() -> buyer.find(Message.class, m -> m.getBusinessType() == 2) != null, WAIT);
        Message place = buyer.find(Message.class, m -> m.getBusinessType() == 2);
        // Coordinates travel as whole millionths of a degree: 23.129110 × 1,000,000 = 23129110 in
        // attribute 13, and 113.264385 × 1,000,000 = 113264385 in attribute 11.
        assertEquals(23129110, (int) place.getIntAttribute(13));
        assertEquals(113264385, (int) place.getIntAttribute(11));

        // The reverse way: the peer builds a place message with the same business type and
        // attribute layout, plus a name in attribute 12 and a text body.
        Message shop = new Message();
        shop.setBusinessType(2);
        shop.setIntAttribute(13, 6524379);
        shop.setIntAttribute(11, 3379206);
        shop.setStringAttribute(12, "Balogun Market, Lagos");
        buyer.send(SUPPLIER, shop, "[Location] Balogun Market, Lagos");
        host.pumpUntil(() -> shows(chat, "Balogun Market, Lagos"), WAIT);
        clickText(chat.findViewById(R.id.activity_chat_msg_listView), "Balogun Market, Lagos");
        ShowLocationActivity map = waitFor(host, ShowLocationActivity.class);
        assertTrue(AppHost.texts(map.getWindow().getDecorView()).toString(), shows(map, "Balogun Market, Lagos"));
        LatLng center = ((MapView) map.findViewById(R.id.bmapView)).getMap().getCenter();
        // 6524379 / 1,000,000 = 6.524379, so the map must be centred on exactly the decoded point.
        assertEquals(6.524379, center.latitude, 1e-9);
        assertEquals(3.379206, center.longitude, 1e-9);
    }

    // ---------------------------------------------------------------- helpers

    /** buyer1 writes first; supplier1 opens that chat from the Messenger tab. */
    private ChatActivity chatWithBuyer(String first) throws Exception {
        HomeActivity home = startSignedIn(host, "13800000001", "123456");
        buyer = ImPeer.signIn(host.im, "buyer1", "123456");
        buyer.send(SUPPLIER, first);
        openMessenger(host, home);
        // Waiting for exactly one recent row ensures the buyer's message is listed before openChat
        // clicks it.
        host.pumpUntil(() -> recentRows(home).size() == 1, WAIT);
        return openChat(home, first);
    }

    private ChatActivity openChat(HomeActivity home, String lastText) {
        // The row is found by its text, so callers must pass the text that row shows last.
        clickText(home.findViewById(R.id.activity_recent_listView), lastText);
        ChatActivity chat = waitFor(host, ChatActivity.class);
        // The pump lets the new chat load its messages before callers read its views.
        host.pump(50);
        return chat;
    }

    /**
     * Fills the input, then presses send; the pump lets the send run before callers check the
     * result.
     */
    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.activity_chat_msg_et)).setText(text);
        chat.findViewById(R.id.activity_chat_send_btn).performClick();
        host.pump(50);
    }

    /** The "more" panel's choice. */
    private void chooseMore(ChatActivity chat, String choice) {
        // Opens the more panel first, because its choices are found by text inside
        // expand_chat_ways_lin.
        chat.findViewById(R.id.activity_chat_morehandler_btn).performClick();
        host.pump(50);
        clickText(chat.findViewById(R.id.expand_chat_ways_lin), choice);
        host.pump(50);
    }

    /** The row of the received voice message. */
    private static View voiceRow(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only drawn children are searched, so a voice row that is off screen gives null.
            if (list.getChildAt(i).findViewById(R.id.chat_item_record_left_rel) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The send state icon of my message showing the text. */
    private static ImageView tick(ChatActivity chat, String text) {
        // Takes the own (right) status icon from the row holding the text; the text must be shown,
        // or rowWith finds no row.
        return rowWith(chat.findViewById(R.id.activity_chat_msg_listView), text).findViewById(R.id.chat_item_txt_right_status);
    }
}
