/*
 * Drives the app's start, settings, country picker, cart polling, QR scan and big-image viewer
 * through Robolectric, each test on a fresh AppHost that tearDown stops again. The helpers build
 * on each other: startWithStoredLogin writes the credentials a past login would have left and
 * launches HomeActivity, startSignedIn also waits until the sign-in has filled the user bean, and
 * openSettings goes from the home screen through the Me tab to the gear. Assertions read both the
 * screens and the backend's store, and every read of the store is wrapped in a synchronized block
 * on the store itself. png builds real image bytes, so uploads and the viewer work with pictures
 * whose width the tests know.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.ShowBigImageActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.photoView.PhotoView;
import com.garterex.toafrica.model.bean.CountryBean;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lmw.tools.qr.ResultActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import standin.backend.ApiRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auto-login, settings, country picker, polling service, QR scan and big-image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * The app under test together with its backend store, activities and services; it is rebuilt
     * before every test, so no test sees another's state.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Each test is a fresh start of the app's process: the picker library's double-tap guard (kept
        // against a clock that restarts with every test) is forgotten too.
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The static field is set to 1000 ms before the current elapsedRealtime, so the guard
        // treats the first tap of the new test as far enough from any earlier one and does not
        // drop it.
        lastClick.setLong(null, SystemClock.elapsedRealtime() - 1000);
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the host is always stopped before the next
        // one starts.
        host.stop();
    }

    private SharedPreferences prefs() {
        // The same preference file and mode the tests use for the stored login and for the cart
        // and mail counters the app writes, so the tests read and write what the app sees.
        return host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
    }

    /** The name and password a previous login stored; the start signs them in. */
    private HomeActivity startWithStoredLogin(String name, String password) {
        // commit writes synchronously, unlike apply, so both values are stored before HomeActivity
        // is launched on the next line and reads them.
        prefs().edit().putString("user_login_name", name).putString("user_login_password", password).commit();
        return host.launch(HomeActivity.class);
    }

    private HomeActivity startSignedIn() {
        HomeActivity home = startWithStoredLogin("buyer1", "123456");
        // Sign-in runs in the background; the user bean becoming non-null is the sign it
        // succeeded, and the wait gives it up to 5000 ms.
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, 5000);
        return home;
    }

    private MoreActivity openSettings(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
        home.findViewById(R.id.iv_setting).performClick();
        // Settings opens as a new activity, so the helper waits until it is on top and returns
        // that instance.
        host.pumpUntil(() -> host.top() instanceof MoreActivity, 2000);
        return (MoreActivity) host.top();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates each row afresh, so rows that are off
            // screen are read too, not only the list's visible children.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void storedLoginIsSignedInAtStart() {
        startSignedIn();
        assertEquals("buyer1", CommonConstants.getUserInfoBean().getUserName());
        assertEquals("Okafor Trading Ltd.", CommonConstants.getUserCompanyInfoBean().getCompanyName());
        // The IM sign-in starts with the same account.
        assertEquals("buyer1", OaApplication.mUname);
        // The IM service is started asynchronously; pumping 100 ms lets it appear among the
        // services the host keeps.
        host.pump(100);
        assertTrue(host.services.stream().anyMatch(s -> s instanceof ConnectionService));
    }

    @Test
    public void failedAutoLoginLeavesNobodySignedIn() {
        HomeActivity home = startWithStoredLogin("buyer1", "wrong");
        // loginResult marks every answer in the prefs, also a refusal.
        host.pumpUntil(() -> prefs().getBoolean("isUserLogin", false), 5000);
        // The flag is written for a refusal as well, so waiting on it and then finding no user
        // bean tells a rejected login apart from one that is still running.
        assertNull(CommonConstants.getUserInfoBean());
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(2).performClick();
        host.pump(50);
        // Footer child 2 is Messenger, which needs a signed-in user; with nobody signed in the tap
        // opens the phone login screen instead.
        assertTrue(host.top() instanceof UserLoginByPhoneActivity);
    }

    @Test
    public void logOutClearsTheUserAndShowsTheLoggedOutMenu() {
        HomeActivity home = startSignedIn();
        MoreActivity more = openSettings(home);
        // Only the first four rows are compared; this is the menu a signed-in user gets.
        assertEquals(Arrays.asList("Delivery addresses", "About us", "User guide", "Customer service"),
                rows(more.findViewById(R.id.lv_more)).subList(0, 4));

        more.findViewById(R.id.bt_more_logout).performClick();
        host.pump(50);
        // Logging out closes the settings screen itself.
        assertTrue(more.isFinishing());
        assertNull(CommonConstants.getUserInfoBean());
        // The next start must not sign the user in again.
        assertFalse(prefs().contains("user_login_password"));

        // Reopening settings from the same home screen now builds the menu for nobody signed in,
        // with the logout button hidden.
        more = openSettings(home);
        assertEquals(Arrays.asList("Log in", "Register"), rows(more.findViewById(R.id.lv_more)).subList(0, 2));
        assertEquals(View.GONE, more.findViewById(R.id.bt_more_logout).getVisibility());
    }

    /** Me -> gear -> head picture -> "choose photos", and the gallery (the library's screen) hands back a picture. */
    private MoreActivity chooseHeadPicture(File picture) {
        // A freshly signed-in user's settings; tapping the head picture shows a popup whose
        // choose-photos entry starts the picker library's activity.
        MoreActivity more = openSettings(startSignedIn());
        more.findViewById(R.id.iv_head_protrait).performClick();
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pop_choose_photos).performClick();
        Intent gallery = shadowOf(host.app()).getNextStartedActivity();
        // Only the started Intent is checked; the library's screen is never run, and its answer is
        // fed straight to the callback below.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.getComponent().getClassName());
        LocalMedia media = LocalMedia.create();
        media.setRealPath(picture.getPath());
        // Calls the result listener the app registered in the picker's shared config, as the
        // gallery would on return, with a list holding one picked file.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media)));
        return more;
    }

    @Test
    public void headPictureUploadStoresTheReturnedUrls() throws Exception {
        File picture = new File(host.app().getCacheDir(), "head.png");
        // A 30 px wide PNG with real bytes, so the file the backend keeps can be compared byte for
        // byte with it.
        Files.write(picture.toPath(), png(30));
        chooseHeadPicture(picture);

        // The user bean's logo URL changes only once the upload answer is applied; the wait keys
        // on the name the backend gives user 1's logo.
        host.pumpUntil(() -> CommonConstants.getUserInfoBean().getLogoUrl().contains("user-1-logo-"), 5000);
        JSONObject stored;
        // Reads of the store lock the store itself, the same monitor every test takes before
        // touching the backend.
        synchronized (host.backend.store()) {
            stored = host.backend.store().find("users", 1);
        }
        assertEquals(stored.getString("logoUrl"), CommonConstants.getUserInfoBean().getLogoUrl());
        assertEquals(stored.getString("qrCodeUrl"), CommonConstants.getUserInfoBean().getQrCodeUrl());
        // The stored file name is whatever follows the URL's last slash; for
        // ".../user-1-logo-a.png" the index points past the slash and the name is
        // "user-1-logo-a.png".
        String name = stored.getString("logoUrl").substring(stored.getString("logoUrl").lastIndexOf('/') + 1);
        // The uploaded bytes must reach the store unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), host.backend.store().file(name).bytes);
    }

    @Test
    public void refusedUploadKeepsTheOldPicture() throws Exception {
        File empty = new File(host.app().getCacheDir(), "empty.png");
        // A zero-byte file makes the upload fail.
        Files.write(empty.toPath(), new byte[0]);
        chooseHeadPicture(empty);
        // Read after choosing but before any pumping, so this is the URL from sign-in, not from an
        // upload answer.
        String before = CommonConstants.getUserInfoBean().getLogoUrl();

        host.pumpUntil(() -> "upload is fail!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A failed upload leaves the user bean's logo URL as it was.
        assertEquals(before, CommonConstants.getUserInfoBean().getLogoUrl());
    }

    @Test
    public void pickingTwoCountriesInMultiModeReturnsBoth() {
        // As the subscription form opens it.
        Intent intent = new Intent(host.app(), CountryActivity.class)
                .putExtra("BootModeActivityKey", "BootModeActivityValueResult")
                .putExtra("mode_select", 1);
        // Launched with the extras the subscription form passes: the result-returning boot mode
        // and mode_select 1 for picking more than one country.
        CountryActivity picker = host.launch(CountryActivity.class, intent);
        ListView list = picker.findViewById(R.id.lv_country);
        // Countries load asynchronously; both an adapter and laid-out children are needed before
        // rows can be ticked.
        host.pumpUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000);
        checkRow(list, "China");
        checkRow(list, "Kenya");
        picker.findViewById(R.id.tv_apply).performClick();

        // The result code and key are asserted as the picker sets them; the two beans come back in
        // the order ticked, which is also list order here.
        assertEquals(9998, shadowOf(picker).getResultCode());
        List<CountryBean> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("resultKey");
        assertEquals(2, result.size());
        assertEquals("CN", result.get(0).getCountryCode());
        assertEquals("KE", result.get(1).getCountryCode());
    }

    /** Scrolls the country into view and ticks its box. */
    private void checkRow(ListView list, String country) {
        int position = 0;
        // The loop has no end check, so the country must be in the list; a missing one runs
        // getItem past the adapter's last position.
        while (!country.equals(((CountryBean) list.getAdapter().getItem(position)).getRegionNameEn())) {
            position++;
        }
        // setSelection only takes effect at the next layout, so the row is waited for instead of
        // read at once.
        list.setSelection(position);
        int wanted = position;
        host.waitUntil(() -> list.getFirstVisiblePosition() <= wanted && wanted <= list.getLastVisiblePosition(), 2000);
        // Children are indexed from the first visible position; e.g. country 40 with 35 as the
        // first visible row is child 5.
        list.getChildAt(wanted - list.getFirstVisiblePosition()).findViewById(R.id.cb_country_check).performClick();
    }

    @Test
    public void pollingWritesTheCartCountOfTheServersCart() throws Exception {
        startSignedIn();
        // The home tab counts the cart once when it starts; after that only the polling does.
        host.pumpUntil(() -> prefs().contains("cartCount"), 5000);
        // Adds a line of 20 units of sku 601 to user 1's cart behind the app's back, so only the
        // polling can notice it.
        synchronized (host.backend.store()) {
            JSONObject line = new JSONObject();
            line.put("userId", 1);
            line.put("goodsId", 6);
            line.put("skuId", 601);
            line.put("goodsQuantity", 20);
            host.backend.store().insert("carts", line);
        }
        // Runs the alarms the app has set, which start the polling at once instead of after its
        // interval.
        host.fireAlarms();
        // The poll writes both counters; the test waits until the cart count reads 4 and unread
        // mail reads 2.
        host.pumpUntil(() -> prefs().getInt("cartCount", 0) == 4 && prefs().getInt("unreadMailNum", 0) == 2, 5000);
    }

    @Test
    public void scanResultReachesTheResultScreen() {
        // No login is stored: the scan button works for a guest.
        HomeActivity home = host.launch(HomeActivity.class);
        host.pump(100);
        home.findViewById(R.id.iv_title_right_qr).performClick();
        // The camera is the library's screen; it answers with the decoded text.
        Intent scan = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // receiveResult delivers the answer to home as if the camera screen had returned RESULT_OK
        // with the decoded text under the library's result key.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(CameraScan.SCAN_RESULT, "http://www.mall.example/eshop/view/5403.html"));
        host.pumpUntil(() -> host.top() instanceof ResultActivity, 2000);
        // The result screen shows the scanned text.
        assertTrue(AppHost.texts(host.top().findViewById(R.id.tv_scan_result))
                .contains("http://www.mall.example/eshop/view/5403.html"));
    }

    @Test
    public void bigImageViewerShowsThePictureAtPosition() throws Exception {
        ArrayList<String> middle = new ArrayList<>();
        ArrayList<String> large = new ArrayList<>();
        synchronized (host.backend.store()) {
            // Three pictures 10, 20 and 30 px wide; each large version is twice as wide, so 20, 40
            // and 60 px.
            for (int width : new int[]{10, 20, 30}) {
                // saveFile returns the URL under which the viewer can load the picture.
                middle.add(host.backend.store().saveFile("mid", new ApiRequest.Upload("images", "p.png", "image/png", png(width))));
                large.add(host.backend.store().saveFile("big", new ApiRequest.Upload("images", "p.png", "image/png", png(width * 2))));
            }
        }
        // As the buying-lead detail opens it for its third picture.
        Intent intent = new Intent(host.app(), ShowBigImageActivity.class)
                .putStringArrayListExtra("imagelist", middle).putStringArrayListExtra("largeimagelist", large)
                .putExtra("position", 2);
        // Position 2 is the third picture.
        ShowBigImageActivity viewer = host.launch(ShowBigImageActivity.class, intent);
        ViewPager pager = viewer.findViewById(R.id.vp_big_image);
        // The pager opens directly on the given position, and the counter is one-based, so 2 reads
        // "3 / 3".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3 / 3", ((TextView) viewer.findViewById(R.id.tv_title_name)).getText().toString());
        // Bitmaps are decoded asynchronously; the test waits until the page in view has one.
        host.waitUntil(() -> shown(pager) != null, 5000);
        // 60 is 30 × 2: the viewer shows the large picture of position 2, not the middle one of
        // width 30.
        assertEquals(60, shown(pager).getBitmap().getWidth());
    }

    /** The picture of the page in view (the pager scrolls to the left edge of the current page). */
    private static BitmapDrawable shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView photo = pager.getChildAt(i).findViewById(R.id.pv_big_image);
            // The pager keeps neighbouring pages as children too, so the current page is the child
            // whose left edge equals the scroll offset; e.g. page 2 of a 480 px pager has left
            // 960.
            if (photo.getDrawable() instanceof BitmapDrawable && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (BitmapDrawable) photo.getDrawable();
            }
        }
        // null while the page in view has no decoded bitmap yet.
        return null;
    }

    private static byte[] png(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image of the given width and 10 px high, encoded as PNG in memory.
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
