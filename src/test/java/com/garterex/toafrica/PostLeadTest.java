/*
 * Robolectric tests that drive a buying lead from the form through the post-task queue to the
 * store. Each test signs in through host, opens screens by tapping through them, and then polls
 * with host until the store or a list holds the expected result within WAIT. Helpers near the end
 * find views on whichever screen is on top: photo slots, popup contents and visible fragments.
 * They also read uploaded images back from the store and compare colours with a small tolerance.
 * The album picker is checked for its per-album counts, its selection limit and surviving
 * recreation.
 */
package com.garterex.toafrica;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.activity.BuyDemandNewPostResultActicity;
import com.garterex.toafrica.activity.BuyDemandPostActivity;
import com.garterex.toafrica.activity.CategoryActivity;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.PostTaskActivity;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.model.BuyDemandPostHomeModel;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting and editing a buying lead through the post-task queue, the post-task list, the photo pickers. */
@RunWith(RobolectricTestRunner.class)
public class PostLeadTest extends BuyDemandTestBase {
    /**
     * Opaque ARGB colours that paint the test pictures; comparing a decoded pixel with one of them
     * through near shows which source picture reached which gallery entry.
     */
    private static final int RED = 0xFFCC3333, BLUE = 0xFF3344CC;

    @Test
    public void aPostedLeadWithAnAlbumPhotoAndACameraPhotoIsQueuedAndUploaded() throws Exception {
        host.signIn(BUYER);
        // A single red picture on the device, so the first cell of the album picker is it.
        host.addPicture("IMG_0001.png", RED);
        HomeActivity home = host.launch(HomeActivity.class);
        // Later assertions on the store depend on the queued task being uploaded.
        host.fireAlarms(); // the polling alarm starts the upload service
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(1).performClick(); // Sourcing
        // Lets the footer tap take effect so the Sourcing fragment is attached before sourcingView
        // searches for it.
        host.pump(50);
        sourcingView(home).findViewById(R.id.tv_demand_post).performClick();
        waitFor(BuyDemandPostActivity.class);
        fillForm("Plastic Chairs", "Stackable, white", "500");
        // Slot 0 receives the red album picture.
        pickFromAlbum(0, "IMG_0001.png");
        // Set before the camera opens so the captured photo comes out blue, unlike the album one.
        host.cameraScene = BLUE;
        slot(1).findViewById(R.id.iv_pick_photo).performClick();
        popupView(R.id.tv_pop_Take_photo).performClick(); // the camera, then its crop screen
        host.pump(50);
        click(R.id.bt_demand_post_submit);
        waitFor(BuyDemandNewPostResultActicity.class);

        // Submitting goes through the upload queue, so the lead reaches the store later; poll for
        // it rather than reading once.
        host.pumpUntil(() -> store(s -> s.findBy("buys", "productName", "Plastic Chairs")) != null, WAIT);
        JSONObject lead = store(s -> s.findBy("buys", "productName", "Plastic Chairs"));
        assertEquals(BUYER, lead.getIntValue("userId"));
        assertEquals("T-Shirts", lead.getString("categoryName"));
        assertEquals("Sets", lead.getString("orderQuantityUnit"));
        assertEquals("CIF", lead.getString("expectedShipTermsType"));
        assertEquals("USD", lead.getString("expectedCurrencyUnit"));
        assertEquals(7.5, lead.getDoubleValue("expectedPrice"), 0);
        assertEquals("NG", lead.getString("countryCode")); // the user's country, the SIM having none
        // fillForm picks 2030-06-30; the stored value carries that date with an end-of-day time.
        assertEquals("2030-06-30 23:59:59", lead.getString("expiredTime"));
        JSONArray gallery = lead.getJSONArray("buyGallerys");
        assertEquals(2, gallery.size());
        // Gallery order follows slot order: entry 0 is the red album picture, entry 1 the blue
        // camera photo.
        assertTrue(near(RED, uploadedPixel(gallery.getJSONObject(0))));
        Bitmap photo = uploaded(gallery.getJSONObject(1));
        assertEquals(photo.getWidth(), photo.getHeight()); // cropped square
        // The tolerance in near absorbs the small colour shift of JPEG compression.
        assertTrue(near(BLUE, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2))); // a JPEG
    }

    @Test
    public void theBuyerEditsHisLeadAndTheEditIsUploaded() throws Exception {
        host.signIn(BUYER);
        host.launch(HomeActivity.class);
        host.fireAlarms();
        // Opens stored lead 3 by its id, passed as a long.
        Intent intent = new Intent(host.app(), DemandDetailActivity.class).putExtra("demand_details", 3L);
        DemandDetailActivity detail = host.launch(DemandDetailActivity.class, intent);
        // The detail has loaded once its Edit button text shows.
        waitForText("Edit");
        click(R.id.bt_edit);
        BuyDemandPostActivity form = waitFor(BuyDemandPostActivity.class);
        waitForText("Maize Sheller Machines"); // the lead as it is, with its photo in the first slot
        // Waiting for slot 0 to show the lead's existing photo puts it in the form before
        // submitting, which the gallery size of 1 below relies on.
        host.waitUntil(() -> slot(0).findViewById(R.id.iv_show_photo).getVisibility() == View.VISIBLE, WAIT);
        type(R.id.et_demand_post_specifications, "Diesel engine, 3 t/h");
        click(R.id.bt_demand_post_submit);
        host.pumpUntil(form::isFinishing, WAIT);
        assertEquals(2001, shadowOf(detail).getResultCode()); // the detail closes: its lead changed

        // The edit also travels through the upload queue, so poll until the stored specifications
        // change.
        host.pumpUntil(() -> row("buys", 3).getString("specifications").equals("Diesel engine, 3 t/h"), WAIT);
        JSONObject lead = row("buys", 3);
        assertEquals("Maize Sheller Machines", lead.getString("productName"));
        assertEquals("Sets", lead.getString("orderQuantityUnit")); // its unit kept, not the form's default
        assertEquals(1, lead.getJSONArray("buyGallerys").size());
        // The store still holds five leads, so the edit updated lead 3 in place.
        assertEquals(5, (int) store(s -> s.rows("buys").size())); // no new lead
    }

    @Test
    public void theFormStopsAtTheFirstMissingField() {
        host.signIn(BUYER);
        host.launch(BuyDemandPostActivity.class);
        // The default country appearing means the form has finished loading.
        waitForText("Nigeria");
        // With every field empty, the first check to fail is the product name.
        click(R.id.bt_demand_post_submit);
        assertEquals("Please enter the product name.", ShadowToast.getTextOfLatestToast());
        type(R.id.et_demand_post_pname, "Plastic Chairs");
        click(R.id.bt_demand_post_submit);
        // Once the name is filled, the next missing field is reported, one message per submit.
        assertEquals("Please choose a category.", ShadowToast.getTextOfLatestToast());
        assertTrue(PostTaskDBManager.getInstance().listPostDatas().isEmpty()); // nothing queued
    }

    @Test
    public void theUploadsListShowsTheTasksAndDeletesTheFinishedOnes() throws Exception {
        host.signIn(BUYER);
        HomeActivity home = host.launch(HomeActivity.class);
        host.fireAlarms();
        // Both tasks go straight into the queue through the model, not through the form.
        queue("Plastic Chairs", 0);
        queue("Office Desks", 99); // an edit of a lead that is gone: the server refuses it
        // A task counts as done after its attempt, whether it succeeded or was refused, so both
        // finish.
        host.pumpUntil(() -> tasks().size() == 2 && tasks().stream().allMatch(PostTaskBean::isDone), WAIT);

        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick(); // Me: the uploads entry
        host.pump(50);
        // The Me tab shows the uploads entry with a count of 2.
        assertTrue(texts(home.findViewById(R.id.rl_to_buying_leads).getRootView()).containsAll(Arrays.asList("Uploads", "2")));
        home.findViewById(R.id.tv_badge_buylead_post).performClick();
        PostTaskActivity uploads = waitFor(PostTaskActivity.class);
        ListView list = uploads.findViewById(R.id.lv_post_task);
        host.pumpUntil(() -> list.getChildCount() == 2, WAIT);
        // The task queued later is listed first; each row shows its product name and its result.
        assertEquals(Arrays.asList("Office Desks", "Failed", "Plastic Chairs", "Done"), texts(list));

        // Both tasks are finished, one failed and one done, so deleting the finished ones empties
        // the list.
        shadowOf(uploads).clickMenuItem(R.id.post_task_delete_all); // delete the finished tasks
        host.pumpUntil(() -> list.getCount() == 0, WAIT);
        assertEquals(View.VISIBLE, uploads.findViewById(R.id.tv_post_task_empty).getVisibility());
        // The deletion reaches the task database too, not just the adapter.
        assertTrue(PostTaskDBManager.getInstance().listPostTasks().isEmpty());
    }

    @Test
    public void photosComeFromAnyAlbumWithinTheLimitAndThePreviewShowsThem() throws Exception {
        host.signIn(BUYER);
        host.addPicture("IMG_0001.png", RED);
        host.addPicture("IMG_0002.png", BLUE);
        host.addPicture("IMG_0003.png", RED);
        // A picture in a second album, so the album list has more than the default album and All.
        host.addPicture("Screenshots", "Screenshot_1.png", BLUE);
        host.launch(BuyDemandPostActivity.class);
        waitForText("Nigeria");
        slot(0).findViewById(R.id.iv_pick_photo).performClick();
        popupView(R.id.tv_pop_choose_photos).performClick();
        AlbumPickActiity album = waitFor(AlbumPickActiity.class);
        GridView pictures = album.findViewById(R.id.gv_main_photos);
        // The All album counts pictures from every album: three plus one.
        host.pumpUntil(() -> pictures.getCount() == 4, WAIT); // All: every picture of the device
        click(R.id.tv_title_left); // Albums
        ListView albums = visible(album, R.id.lv_main_albums);
        host.pumpUntil(() -> albums.getCount() == 3, WAIT);
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) names.add(texts(albums.getAdapter().getView(i, null, albums)).get(0));
        // Each album label is its name, four spaces and its count, and All comes first.
        assertEquals("All    (4)", names.get(0));
        // The order of the other two albums is not fixed, hence containsAll.
        assertTrue(names.containsAll(Arrays.asList("Camera    (3)", "Screenshots    (1)")));
        albums.getAdapter().getView(names.indexOf("Camera    (3)"), null, albums).performClick();
        host.pumpUntil(() -> pictures.getCount() == 3, WAIT);
        // Ticks all three pictures of the Camera album.
        tick(pictures, 0, 1, 2);
        click(R.id.tv_bottom_left); // Preview
        // The preview opens on the first of the three ticked pictures.
        waitForText("1 / 3");
        click(R.id.iv_title_back);
        click(R.id.tv_bottom_right); // OK
        waitFor(BuyDemandPostActivity.class);
        // Three picked photos fill slots 0 to 2.
        host.waitUntil(() -> slot(2).findViewById(R.id.iv_show_photo).getVisibility() == View.VISIBLE, WAIT);

        slot(3).findViewById(R.id.iv_pick_photo).performClick(); // more: room for 5 from the album, 3 are in
        popupView(R.id.tv_pop_choose_photos).performClick();
        AlbumPickActiity again = waitFor(AlbumPickActiity.class);
        GridView all = again.findViewById(R.id.gv_main_photos);
        host.pumpUntil(() -> all.getCount() == 4, WAIT);
        tick(all, 0, 1, 2);
        // Only two more fit under the album limit.
        assertEquals(2, again.getAlbumFileSelected().size()); // the third tick is refused
        click(R.id.tv_bottom_right);
        waitFor(BuyDemandPostActivity.class);
        // The two new photos fill slots 3 and 4, and slot 5 still offers a pick button.
        host.waitUntil(() -> slot(4).findViewById(R.id.iv_show_photo).getVisibility() == View.VISIBLE, WAIT);
        assertEquals(View.VISIBLE, slot(5).findViewById(R.id.iv_pick_photo).getVisibility());
    }

    @Test
    public void theAlbumMadeAgainByTheSystemStillShowsThePictures() throws Exception {
        host.addPicture("IMG_0001.png", RED);
        host.addPicture("IMG_0002.png", BLUE);
        // Built directly, without signing in or going through the form, to test the picker alone.
        ActivityController<AlbumPickActiity> album = Robolectric.buildActivity(AlbumPickActiity.class).setup();
        GridView pictures = album.get().findViewById(R.id.gv_main_photos);
        host.pumpUntil(() -> pictures.getCount() == 2, WAIT);
        album.recreate(); // e.g. the device is rotated
        // Recreation builds a new fragment, so its GridView is looked up again instead of reusing
        // the old reference.
        GridView again = visible(album.get(), R.id.gv_main_photos);
        host.pumpUntil(() -> again.getCount() == 2, WAIT);
    }

    /**
     * Selects the pictures at the given positions by clicking the select button on a view the
     * adapter builds for each, whether or not that cell is laid out.
     */
    private static void tick(GridView pictures, int... rows) {
        for (int row : rows) {
            pictures.getAdapter().getView(row, null, pictures).findViewById(R.id.ib_choose_photos_select).performClick();
        }
    }

    // ---------------------------------------------------------------- the form

    private void fillForm(String name, String specifications, String quantity) {
        // Fills the form with a product name, the first entry of each category level,
        // specifications, a quantity in Sets, CIF, USD, a price of 7.5 and an expiry of
        // 2030-06-30. These are the values the first test finds in the stored lead.
        waitForText("Nigeria"); // the default country is known
        type(R.id.et_demand_post_pname, name);
        click(R.id.tv_demand_category); // Apparel > Men's Clothing > T-Shirts
        CategoryActivity categories = waitFor(CategoryActivity.class);
        ListView first = categories.findViewById(R.id.lv_category_frist);
        host.pumpUntil(() -> first.getCount() > 0, WAIT);
        // Takes the first entry of each level, clicked through a view the adapter builds.
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        // The second and third category levels open in popup windows over the category screen.
        ListView second = popupView(R.id.lv_category_second);
        host.pumpUntil(() -> second.getCount() > 0, WAIT);
        second.performItemClick(second.getAdapter().getView(0, null, second), 0, 0);
        ListView third = popupView(R.id.lv_category_thrid);
        third.performItemClick(third.getAdapter().getView(0, null, third), 0, 0);
        waitFor(BuyDemandPostActivity.class);
        type(R.id.et_demand_post_specifications, specifications);
        type(R.id.et_demand_post_order_quantity, quantity);
        click(R.id.tv_demand_post_unit);
        Dialog units = ShadowDialog.getLatestDialog();
        ListView unitList = units.findViewById(R.id.lv_content);
        // Row 1 of the unit dialog is Sets, the unit the first test finds in the stored lead.
        unitList.getAdapter().getView(1, null, unitList).findViewById(R.id.rb_unit_selected).performClick(); // Sets
        units.findViewById(R.id.tv_ok).performClick();
        click(R.id.tv_demand_post_expected_ship_terms_type);
        pickFromDropDown(R.id.lv_demand_post_unit, "CIF");
        click(R.id.tv_demand_post_expected_curreny_unit);
        pickFromDropDown(R.id.lv_demand_post_unit, "USD");
        type(R.id.et_demand_post_expected_price, "7.5");
        View expires = host.top().findViewById(R.id.et_demand_post_expired_time);
        // A synthetic ACTION_DOWN on the expiry field opens the date dialog.
        expires.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from 0, so month 5 is June: 2030-06-30.
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(2030, 5, 30);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private void pickFromAlbum(int slot, String picture) {
        // Opens the album from this slot's pick button, ticks the first picture shown and
        // confirms, then waits for the slot to display it.
        slot(slot).findViewById(R.id.iv_pick_photo).performClick();
        popupView(R.id.tv_pop_choose_photos).performClick();
        AlbumPickActiity album = waitFor(AlbumPickActiity.class);
        GridView pictures = album.findViewById(R.id.gv_main_photos);
        host.pumpUntil(() -> pictures.getCount() > 0, WAIT);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.ib_choose_photos_select).performClick();
        click(R.id.tv_bottom_right);
        waitFor(BuyDemandPostActivity.class);
        host.waitUntil(() -> slot(slot).findViewById(R.id.iv_show_photo).getVisibility() == View.VISIBLE, WAIT);
    }

    /** A photo slot of the form as it shows now. */
    private View slot(int index) {
        // Returns the laid-out cell when there is one; otherwise the adapter builds the view for
        // that index, so slots not yet on screen still give a view.
        GridView slots = host.top().findViewById(R.id.gv_photo_picker);
        return slots.getChildAt(index) != null ? slots.getChildAt(index) : slots.getAdapter().getView(index, null, slots);
    }

    /**
     * Looks inside the latest popup window the app showed; the cast to T is unchecked, so a wrong
     * view type surfaces at the caller.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T popupView(int id) {
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        return (T) popup.getContentView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T visible(android.app.Activity activity, int id) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(id) != null) return (T) f.getView().findViewById(id);
        }
        throw new AssertionError("not shown");
    }

    /**
     * The Sourcing tab is the fragment of type DemandFragment among those attached to home.
     */
    private static View sourcingView(HomeActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.garterex.toafrica.fragment.DemandFragment) return f.getView();
        }
        throw new AssertionError("no Sourcing tab");
    }

    // ---------------------------------------------------------------- the queue

    /** Queues a lead as the form does (an edit of the lead when leadId is not 0). */
    private void queue(String name, long leadId) {
        // Builds a lead with fixed values and no images and posts it through the model's
        // asynchronous path; a non-zero leadId makes it an edit of that lead.
        BuyDemandPostBean lead = new BuyDemandPostBean();
        lead.setProductName(name);
        lead.setCategoryId(10);
        lead.setCategoryName("T-Shirts");
        lead.setSpecifications("Solid wood");
        lead.setOrderQuantity(20.0);
        lead.setExpiredTime("2030-06-30");
        lead.setCountryCode("NG");
        lead.setId(leadId);
        lead.setImagesData(new ArrayList<>());
        new BuyDemandPostHomeModel(null, null).postAsyncTask(lead, leadId != 0);
        // Gives the queue time to record the task.
        host.pump(200);
    }

    /**
     * Reads the task list from the post-task database.
     */
    private static java.util.List<PostTaskBean> tasks() {
        return PostTaskDBManager.getInstance().getPostTaskBeans();
    }

    private Bitmap uploaded(JSONObject picture) {
        // The last path segment of the image URL is the file name the store keeps its bytes under.
        String url = picture.getString("originalImg");
        Store.StoredFile file = store(s -> s.file(url.substring(url.lastIndexOf('/') + 1)));
        return BitmapFactory.decodeByteArray(file.bytes, 0, file.bytes.length);
    }

    /** The colours differ by a few steps at most in each channel. */
    private static boolean near(int a, int b) {
        // Compares blue, green and red at shifts 0, 8 and 16, ignoring alpha. For example,
        // 0xFFCC3333 against 0xFFC93535 differs by 3, 2 and 2, so it is near.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > 4) return false;
        }
        return true;
    }

    private int uploadedPixel(JSONObject picture) {
        // The centre pixel avoids any edge effects of cropping or scaling.
        Bitmap bitmap = uploaded(picture);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
