/*
 * Robolectric tests of contacting a buyer from a demand, applying for support, opening a demand
 * offline, and reading and replying to mail, built on BuyDemandTestBase, from which the host,
 * account ids and helpers such as click, type, waitFor and store are inherited. Each test signs in
 * as one account, drives the screens by view ids, then checks both the screen texts and the
 * message rows the app wrote to the host's store, read back as JSON. Photos are attached through
 * attachFromAlbum, which needs a picture added to the host beforehand. Mail lists are read from
 * the adapter of the box the ViewPager shows.
 */
package com.garterex.toafrica;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.activity.BuyContactActivity;
import com.garterex.toafrica.activity.BuyDemandContactPostResultActivity;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedPageActivity;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.MailContactActivity;
import com.garterex.toafrica.activity.MailContactItemDetailActivity;
import com.garterex.toafrica.activity.MailContactItemDetailReplyActivity;
import com.garterex.toafrica.activity.MailContactItemDetailReplyResultPageActivity;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacting a buyer (and applying for support), the mail boxes: read, reply with photos. */
@RunWith(RobolectricTestRunner.class)
public class MailTest extends BuyDemandTestBase {

    @Test
    public void aSupplierContactsTheBuyerWithAPhotoAndReadsTheMailInHisOutbox() throws Exception {
        host.signIn(SUPPLIER);
        // The picture is added before launch so the album picker has one to offer.
        host.addPicture("IMG_0001.png", 0xFF3344CC);
        host.launch(DemandDetailActivity.class, new Intent(host.app(), DemandDetailActivity.class).putExtra("demand_details", 1L));
        waitForText("Waiting for quotations");
        click(R.id.bt_contact);
        waitFor(BuyContactActivity.class);
        // "Price" is one of the topics to ask about, so seeing it means the topic grid has loaded.
        waitForText("Price"); // the topics to ask about
        assertTrue(screen().containsAll(Arrays.asList("Contact buyer", "buyer1", "Cotton T-Shirts for Retail")));
        type(R.id.et_demand_contact_subject, "T-shirt offer");
        type(R.id.et_demand_contact_message, "We make combed cotton T-shirts.");
        GridView topics = host.top().findViewById(R.id.gv_demand_contact_items);
        // The checkbox of a freshly built row for position 0 is clicked; the stored message later
        // holds that topic as "{Price}".
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.buy_demand_contact_message_selected).performClick(); // Price
        attachFromAlbum();
        click(R.id.bt_demand_contact_send);
        waitFor(BuyDemandContactPostResultActivity.class);
        click(R.id.tv_buy_demand_messages);

        MailContactActivity mail = waitFor(MailContactActivity.class); // on the outbox
        host.pumpUntil(() -> mails(mail).contains("T-shirt offer"), WAIT);
        // The sent row is found by subject; attachmentJson is a JSON array string with one entry
        // per attached photo.
        JSONObject sent = store(s -> s.findBy("messages", "subject", "T-shirt offer"));
        assertEquals(BUYER, sent.getIntValue("toUserId"));
        assertEquals("{Price}", sent.getString("msgFocus"));
        assertEquals(1, JSONArray.parseArray(sent.getString("attachmentJson")).size());

        open(mail, "T-shirt offer");
        waitForText("Outbox");
        host.pumpUntil(() -> screen().contains("Price"), WAIT);
        assertTrue(screen().containsAll(Arrays.asList("To:", "buyer1", "T-shirt offer", "Cotton T-Shirts for Retail",
                "Hello, I am supplier1.")));
        GridView pictures = host.top().findViewById(R.id.gv_mail_contact_detail_pics);
        assertEquals(1, pictures.getCount());
        // Compared by suffix, so the grid item may carry more in front of the stored path.
        assertTrue(String.valueOf(pictures.getItemAtPosition(0)).endsWith(
                JSONArray.parseArray(sent.getString("attachmentJson")).getJSONObject(0).getString("filePath")));
        // The reply link is hidden on a mail the user sent.
        assertEquals(View.GONE, host.top().findViewById(R.id.tv_mail_contact_reply).getVisibility()); // no reply to one's own mail
    }

    @Test
    public void contactingWithoutSubjectIsStoppedAndSupportNeedsAStaffMember() {
        host.signIn(SUPPLIER);
        host.launch(DemandDetailActivity.class, new Intent(host.app(), DemandDetailActivity.class).putExtra("demand_details", 1L));
        waitForText("Waiting for quotations");
        click(R.id.bt_contact);
        waitFor(BuyContactActivity.class);
        waitForText("Price");
        type(R.id.et_demand_contact_message, "We make combed cotton T-shirts.");
        click(R.id.bt_demand_contact_send);
        // A missing subject stops sending with a toast, and no result screen opens.
        assertEquals("Subject or Messages can't be empty!", ShadowToast.getTextOfLatestToast());

        BuyDemandQuotePublishedPageActivity mine = host.launch(BuyDemandQuotePublishedPageActivity.class);
        // Polls until the published list exists, has an adapter and holds at least one quotation.
        host.pumpUntil(() -> publishedList(mine) != null && publishedList(mine).getAdapter() != null
                && !publishedList(mine).getAdapter().isEmpty(), WAIT);
        quotationRow(mine, 0).findViewById(R.id.iv_buy_demand_quote_edit).performClick(); // menu: apply for support
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_apply_support).performClick();
        waitFor(BuyContactActivity.class);
        waitForText("support1"); // the support staff to choose from
        type(R.id.et_demand_contact_subject, "Help with a sample");
        type(R.id.et_demand_contact_message, "Please check our sample for this buyer.");
        click(R.id.bt_demand_contact_send);
        // Without a chosen staff member the send is refused; checking the first staff checkbox
        // lets it through.
        assertEquals("Please select support service.", ShadowToast.getTextOfLatestToast());
        GridView staff = host.top().findViewById(R.id.gv_apply_support_services);
        staff.getAdapter().getView(0, null, staff).findViewById(R.id.cb_support_service).performClick();
        click(R.id.bt_demand_contact_send);
        waitFor(BuyDemandContactPostResultActivity.class);
        JSONObject application = store(s -> s.findBy("messages", "subject", "Help with a sample"));
        // The application is addressed to the chosen staff member and tied to demand 1 and
        // quotation 1.
        assertEquals(4, application.getIntValue("toUserId")); // support1
        assertEquals(1, application.getIntValue("buyId"));
        assertEquals(1, application.getIntValue("quoteId"));
    }

    @Test
    public void aLeadOpenedOfflineSaysSoAndItsShareDoesNothing() {
        host.signIn(SUPPLIER);
        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report no connection.
        shadowOf(network).setActiveNetworkInfo(null); // the device is offline
        DemandDetailActivity detail = host.launch(DemandDetailActivity.class,
                new Intent(host.app(), DemandDetailActivity.class).putExtra("demand_details", 1L));
        host.pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("No network connection. Please check your network settings."), WAIT);
        // Sharing before the lead has loaded must start nothing: host.external stays empty and the
        // detail stays on top.
        detail.findViewById(R.id.iv_title_right2).performClick(); // share, before the lead has loaded
        host.pump(20);
        assertTrue(host.external.isEmpty());
        assertTrue(host.top() == detail);
    }

    @Test
    public void theBuyerReadsAMailAndRepliesWithAPhoto() throws Exception {
        host.signIn(BUYER);
        host.addPicture("IMG_0001.png", 0xFFCC3333);
        MailContactActivity mail = host.launch(MailContactActivity.class, new Intent(host.app(), MailContactActivity.class)
                .putExtra("currentPage", MailContactActivity.MAIL_CONTACT_INBOX));
        // The currentPage extra opens the inbox; the wait is on the exact subjects and their
        // order.
        host.pumpUntil(() -> mails(mail).equals(Arrays.asList("Power bank quote", "Re: T-shirt order", "Welcome")), WAIT);
        View unreadDot = rowView(mail, 0).findViewById(R.id.v_mail_content_point_unread);
        assertEquals(View.VISIBLE, unreadDot.getVisibility());

        open(mail, "Power bank quote");
        MailContactItemDetailActivity detail = waitFor(MailContactItemDetailActivity.class);
        waitForText("supplier2");
        assertTrue(screen().containsAll(Arrays.asList("Inbox", "From:", "Power bank quote")));
        // Opening the mail sets isRead to 1 on its row in the store, which is row 2.
        host.pumpUntil(() -> row("messages", 2).getIntValue("isRead") == 1, WAIT); // read now

        click(R.id.tv_mail_contact_reply);
        waitFor(MailContactItemDetailReplyActivity.class);
        assertTrue(screen().containsAll(Arrays.asList("supplier2", "Power bank quote")));
        type(R.id.et_mail_contact_reply_content, "Too short");
        click(R.id.bt_replay_post_submit);
        // "Too short" has 9 characters, so the reply is refused with a toast and nothing is
        // posted.
        assertEquals("Reply Content must be more than 20 characters", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mail_contact_reply_content, "Please send 500 pieces in black, as in the photo.");
        attachFromAlbum();
        click(R.id.bt_replay_post_submit);
        waitFor(MailContactItemDetailReplyResultPageActivity.class);
        // Posting a reply opens the result page and finishes the detail screen.
        host.pumpUntil(detail::isFinishing, WAIT); // the detail closes and the outbox reloads

        JSONObject reply = store(s -> s.findBy("messages", "content", "Please send 500 pieces in black, as in the photo."));
        assertEquals(BUYER, reply.getIntValue("fromUserId"));
        assertEquals(SUPPLIER2, reply.getIntValue("toUserId"));
        assertEquals("Power bank quote", reply.getString("subject"));
        assertEquals(1, JSONArray.parseArray(reply.getString("attachmentJson")).size());
        click(R.id.tv_back);
        ((ViewPager) mail.findViewById(R.id.vp_mail_contact)).setCurrentItem(MailContactActivity.MAIL_CONTACT_OUTBOX);
        host.waitUntil(() -> host.top() == mail && mails(mail).contains("Power bank quote"), WAIT);
    }

    // ---------------------------------------------------------------- helpers

    /** Attaches the device's first picture through the album picker, from the form's photo grid. */
    private void attachFromAlbum() {
        GridView photos = host.top().findViewById(R.id.gv_images);
        // The grid's last tile is the add tile, so position count minus one opens the photo source
        // menu.
        photos.getAdapter().getView(photos.getCount() - 1, null, photos).findViewById(R.id.id_item_image).performClick(); // the add tile
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_choose_photos).performClick();
        AlbumPickActiity album = waitFor(AlbumPickActiity.class);
        GridView pictures = album.findViewById(R.id.gv_main_photos);
        host.pumpUntil(() -> pictures.getCount() > 0, WAIT);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.ib_choose_photos_select).performClick();
        click(R.id.tv_bottom_right);
        // Back on the form the grid shows the picked picture plus the add tile, a count of 2,
        // which holds only when nothing was attached before.
        host.pumpUntil(() -> !(host.top() instanceof AlbumPickActiity) && photos.getCount() == 2, WAIT);
    }

    /** The mail box shown. */
    private static RecyclerView box(MailContactActivity mail) {
        ViewPager pager = mail.findViewById(R.id.vp_mail_contact);
        for (androidx.fragment.app.Fragment f : mail.getSupportFragmentManager().getFragments()) {
            // The box is the fragment whose view is a direct child of the pager and which the
            // pager's adapter gives for the current page.
            if (f.getView() != null && f.getView().getParent() == pager
                    && ((com.garterex.toafrica.fragment.BaseMailContactListFragment) f) == boxAt(mail, pager.getCurrentItem())) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        return null;
    }

    private static androidx.fragment.app.Fragment boxAt(MailContactActivity mail, int page) {
        ViewPager pager = mail.findViewById(R.id.vp_mail_contact);
        // The result is only compared by identity with fragments already in the manager.
        return (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, page);
    }

    private static List<String> mails(MailContactActivity mail) {
        List<String> subjects = new ArrayList<>();
        RecyclerView box = box(mail);
        // An empty list while the box or its adapter is missing lets pumpUntil keep polling.
        if (box == null || box.getAdapter() == null) return subjects;
        for (Object m : ((BaseQuickAdapter<?, ?>) box.getAdapter()).getData()) {
            subjects.add(((MailContactBoxListItemBean) m).getSubject());
        }
        return subjects;
    }

    private static View rowView(MailContactActivity mail, int index) {
        // The row must be laid out; a subject not in the box gives index -1 and no view holder.
        return box(mail).findViewHolderForAdapterPosition(index).itemView;
    }

    private void open(MailContactActivity mail, String subject) {
        rowView(mail, mails(mail).indexOf(subject)).performClick();
        // The pump lets the tapped mail's detail screen start before the caller waits on it.
        host.pump(20);
    }
}
