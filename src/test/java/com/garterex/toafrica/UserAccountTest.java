/*
 * Drives the account screens (phone and account-name login, QQ login and binding, SMS
 * registration, password reset, logout) through Robolectric inside an AppHost that supplies the
 * application, a backend, an IM client and the list of started activities. Each test builds a new
 * host in setUp, and tearDown clears the QQ identity and stops the host. Tests act only on the
 * screen on top, using the type, click and tap helpers. They then pump the host until a toast, a
 * signed-in user in the static CommonConstants, or a given screen appears. SMS codes are read back
 * with host.backend.lastSmsCode, and a null result shows that no SMS was sent to that phone.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.UserBindActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.UserLoginChangeModeActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneDetailActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneReciveSmsActivity;
import com.garterex.toafrica.activity.UserRetrieveActivity;
import com.garterex.toafrica.activity.UserRetrievePasswordActivity;
import com.garterex.toafrica.activity.UserRetrieveReciveSmsActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (phone, account name, QQ), linking an identity, registering and resetting by SMS, logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    /**
     * The limit handed to every pumpUntil call in this class, both in tests and in helpers.
     */
    private static final long WAIT = 10000;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own host, so screens and backend replies start fresh rather than
        // carrying over from an earlier test.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // The identity set through UMServiceFactory is static and outlives the host, so it is
        // cleared here or a later test would start with a QQ user already present.
        UMServiceFactory.setIdentity(SHARE_MEDIA.QQ, null);
        host.stop();
    }

    // ---------------------------------------------------------------- phone login

    @Test
    public void phoneLoginSignsInWithTheRightPasswordOnly() {
        openLogin();
        // logIn waits for a toast, so the failure toast can be read at once. No user bean shows
        // that the wrong password signed nobody in.
        logIn("13800000001", "654321");
        assertEquals(text(R.string.user_login_toast_login_failure), ShadowToast.getTextOfLatestToast());
        assertNull(CommonConstants.getUserInfoBean());

        logIn("13800000001", "123456");
        // Success is waited on through the user bean, which is only set once the login reply has
        // been handled.
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        assertEquals("supplier1", CommonConstants.getUserInfoBean().getUserName());
        assertEquals("Guangzhou Bright Textile Co., Ltd.", CommonConstants.getUserCompanyInfoBean().getCompanyName());
        // The phone number typed is kept in the "TOAFRICA" preferences under "user_login_name".
        assertEquals("13800000001", host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE)
                .getString("user_login_name", null));
        // first() looks through every started activity, so this finds the login screen even when
        // other screens are above it. isFinishing shows that it closed itself.
        assertTrue(first(UserLoginByPhoneActivity.class).isFinishing());
    }

    @Test
    public void phoneLoginWarnsOfAnUnknownAccountWhenTheFieldIsLeft() {
        openLogin();
        EditText phone = host.top().findViewById(R.id.et_ur_phonenumber);
        // The phone field must hold focus first so that moving focus to the password field below
        // is a focus loss, which is what starts the lookup.
        phone.requestFocus();
        phone.setText("8039999999");
        host.top().findViewById(R.id.et_ur_password).requestFocus();
        // No button is pressed. The toast can only come from the lookup that the focus change
        // started, and the number must be one the backend does not know.
        host.pumpUntil(() -> "The account doesn't exist".equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    // ---------------------------------------------------------------- account name (with a bound QQ identity)

    @Test
    public void accountNameLoginSignsIn() {
        openChangeMode();
        type(R.id.et_ur_username, "buyer1");
        type(R.id.et_ur_password, "123456");
        click(R.id.bt_ul_login);
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        assertEquals("buyer1", CommonConstants.getUserInfoBean().getUserName());
        assertEquals("Okafor Trading Ltd.", CommonConstants.getUserCompanyInfoBean().getCompanyName());
        // The IM sign-in finishes after the app's own login, so it is waited on separately.
        host.pumpUntil(() -> host.im.isOnline("1"), WAIT); // the IM sign-in started with the name typed
    }

    // ---------------------------------------------------------------- link an identity

    @Test
    public void unboundQqIdentityIsLinkedToAnExistingAccount() {
        qqIdentity("qq-1001", "Ada");
        openChangeMode();
        click(R.id.iv_ul_qq);
        UserBindActivity bind = waitFor(UserBindActivity.class);
        // The first argument prints every text on the bind screen if the greeting is missing. The
        // expected greeting is the user_bind_hi string, a space, the nickname and a colon.
        assertTrue(AppHost.texts(bind.getWindow().getDecorView()).toString(),
                AppHost.texts(bind.getWindow().getDecorView()).contains(text(R.string.user_bind_hi) + " Ada:"));
        // Showing the bind screen signs nobody in.
        assertNull(CommonConstants.getUserInfoBean());

        click(R.id.bt_ub_bind);
        waitFor(UserLoginByPhoneActivity.class);
        logIn("8031234567", "123456");
        // A login that started from binding ends with the bind success toast instead of the plain
        // login result.
        host.pumpUntil(() -> text(R.string.user_bind_login_toast_succes).equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals("buyer1", CommonConstants.getUserInfoBean().getUserName());

        // Logged out, signing in with the same identity now finds the link (/userBind/listAll) and logs straight in.
        CommonConstants.setUserInfoBean(null);
        openChangeMode();
        click(R.id.iv_ul_qq);
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        assertEquals("buyer1", CommonConstants.getUserInfoBean().getUserName());
        // Only the bind screen from the first pass exists, so the second QQ login skipped binding
        // entirely.
        assertEquals(1L, count(UserBindActivity.class));
    }

    @Test
    public void unboundQqIdentityCreatesALinkedAccount() {
        // A QQ identity that no earlier step linked, so the bind screen is expected.
        qqIdentity("qq-3003", "Kofi");
        openChangeMode();
        click(R.id.iv_ul_qq);
        waitFor(UserBindActivity.class);
        // Creating an account goes through the same three registration screens as a plain sign-up
        // and ends on the phone login screen.
        click(R.id.bt_ub_create);
        waitFor(UserRegisterByPhoneActivity.class);
        type(R.id.et_ur_phonenumber, "8035550002");
        click(R.id.bt_ur_next_recived);
        waitFor(UserRegisterByPhoneReciveSmsActivity.class);
        type(R.id.et_ur_validation, host.backend.lastSmsCode("8035550002"));
        click(R.id.bt_ur_submit);
        waitFor(UserRegisterByPhoneDetailActivity.class);
        type(R.id.et_ur_username, "kofi");
        type(R.id.et_ur_password, "secret7");
        type(R.id.et_ur_repassword, "secret7");
        click(R.id.bt_ur_submit);
        waitFor(UserLoginByPhoneActivity.class);

        // Only a QQ login afterwards proves the new account was linked to "qq-3003".
        openChangeMode();
        click(R.id.iv_ul_qq);
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        assertEquals("kofi", CommonConstants.getUserInfoBean().getUserName());
    }

    // ---------------------------------------------------------------- register

    @Test
    public void registerWithTheSentCodeThenLogIn() {
        openLogin();
        click(R.id.bt_ul_register);
        waitFor(UserRegisterByPhoneActivity.class);
        type(R.id.et_ur_phonenumber, "8035550001");
        click(R.id.bt_ur_next_recived);
        waitFor(UserRegisterByPhoneReciveSmsActivity.class);

        // wrongCode changes only the first character, so the code sent back always differs from
        // the real one.
        type(R.id.et_ur_validation, wrongCode(host.backend.lastSmsCode("8035550001")));
        click(R.id.bt_ur_submit);
        host.pumpUntil(() -> text(R.string.user_register_send_verification).equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // A rejected code keeps the user on the SMS screen to try again.
        assertTrue(host.top() instanceof UserRegisterByPhoneReciveSmsActivity);

        // The same stored code is used again, so a failed attempt must not invalidate it.
        type(R.id.et_ur_validation, host.backend.lastSmsCode("8035550001"));
        click(R.id.bt_ur_submit);
        waitFor(UserRegisterByPhoneDetailActivity.class);
        type(R.id.et_ur_username, "newbuyer");
        type(R.id.et_ur_password, "secret7");
        type(R.id.et_ur_repassword, "secret7");
        click(R.id.bt_ur_submit);
        waitFor(UserLoginByPhoneActivity.class);
        // The registration success toast shows on the login screen that registration opens at the
        // end.
        assertEquals(text(R.string.user_register_toast_register_succes), ShadowToast.getTextOfLatestToast());

        logIn("8035550001", "secret7");
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        assertEquals("newbuyer", CommonConstants.getUserInfoBean().getUserName());
    }

    @Test
    public void registerStopsOfflineAndRefusesARegisteredPhone() {
        // Launched directly, with the normal boot mode that the login screen would otherwise pass.
        Activity register = host.launch(UserRegisterByPhoneActivity.class, new Intent(host.app(), UserRegisterByPhoneActivity.class)
                .putExtra(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL));
        type(R.id.et_ur_phonenumber, "13800000001");
        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored further down.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // the device is offline
        click(R.id.bt_ur_next_recived);
        host.pumpUntil(() -> text(R.string.network_available).equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The Next button keeps its submit label, so the offline attempt left it in its first
        // state.
        assertEquals(text(R.string.user_register_tv_submit), ((Button) register.findViewById(R.id.bt_ur_next_recived)).getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        // tap() sends real touch events, which a button that is not clickable ignores, unlike
        // click(), which calls performClick directly. This checks that Next was made clickable
        // again.
        tap(R.id.bt_ur_next_recived); // Next takes a tap again
        host.pumpUntil(() -> text(R.string.user_retrieve_username_exist).equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertTrue(host.top() instanceof UserRegisterByPhoneActivity);
        // A phone that is already registered gets no SMS.
        assertNull(host.backend.lastSmsCode("13800000001"));
    }

    // ---------------------------------------------------------------- reset the password

    @Test
    public void resetPasswordBySmsThenOnlyTheNewOneWorks() {
        openLogin();
        click(R.id.tv_ur_forgot);
        waitFor(UserRetrieveActivity.class);
        type(R.id.et_ur_phonenumber, "13800000001");
        click(R.id.bt_ur_next);
        waitFor(UserRetrieveReciveSmsActivity.class);
        type(R.id.et_ur_validation, host.backend.lastSmsCode("13800000001"));
        click(R.id.bt_ur_submit);
        waitFor(UserRetrievePasswordActivity.class);
        type(R.id.et_ur_password, "newpass1");
        type(R.id.et_ur_repassword, "newpass1");
        click(R.id.bt_ur_submit);
        host.pumpUntil(() -> text(R.string.user_retrieve_password_sucsess).equals(ShadowToast.getTextOfLatestToast()), WAIT);

        openLogin();
        logIn("13800000001", "123456");
        assertEquals(text(R.string.user_login_toast_login_failure), ShadowToast.getTextOfLatestToast());
        assertNull(CommonConstants.getUserInfoBean());
        logIn("13800000001", "newpass1");
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        assertEquals("supplier1", CommonConstants.getUserInfoBean().getUserName());
    }

    @Test
    public void resetStopsAtAnUnknownPhoneAndAtDifferentPasswords() {
        host.launch(UserRetrieveActivity.class);
        type(R.id.et_ur_phonenumber, "8039999999");
        click(R.id.bt_ur_next);
        host.pumpUntil(() -> text(R.string.user_retrieve_username_no).equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // No SMS is sent to a phone the backend does not know.
        assertNull(host.backend.lastSmsCode("8039999999"));

        host.launch(UserRetrievePasswordActivity.class, new Intent(host.app(), UserRetrievePasswordActivity.class)
                .putExtra("data", "{\"id\":2}"));
        type(R.id.et_ur_password, "newpass1");
        type(R.id.et_ur_repassword, "newpass2");
        click(R.id.bt_ur_submit);
        // A fixed pump is used here because there is no user or screen change to wait for, only
        // the mismatch toast.
        host.pump(300);
        assertEquals(text(R.string.user_login_toast_compare_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theResendButtonsWaitForTheFirstCountdown() {
        host.launch(UserRetrieveReciveSmsActivity.class, new Intent(host.app(), UserRetrieveReciveSmsActivity.class)
                .putExtra("captchaKey", "key").putExtra("phone", "13800000001"));
        // The countdown started when the screen opened, so this tap should be ignored and no SMS
        // sent. tap is needed because click would fire even on a disabled button.
        tap(R.id.bt_sms_time);
        host.launch(UserRegisterByPhoneReciveSmsActivity.class, new Intent(host.app(), UserRegisterByPhoneReciveSmsActivity.class)
                .putExtra("captchaKey", "key").putExtra("phone", "8035550001"));
        tap(R.id.bt_sms_time);
        // One pump covers both screens before the backend is checked for SMS to either phone.
        host.pump(300);
        assertNull(host.backend.lastSmsCode("13800000001"));
        assertNull(host.backend.lastSmsCode("8035550001"));
    }

    @Test
    public void thePhoneFieldsKeepOnlyTheDigitsTyped() {
        host.launch(UserRetrieveActivity.class);
        EditText phone = host.top().findViewById(R.id.et_ur_phonenumber);
        phone.setText(" ");
        // A lone space is dropped, leaving the field empty.
        assertEquals("", phone.getText().toString());
        phone.setText("803 999");
        // Inner spaces are stripped too: "803 999" becomes "803999".
        assertEquals("803999", phone.getText().toString());

        // The login screen's phone field filters the same way as the reset screen's.
        openLogin();
        EditText loginPhone = host.top().findViewById(R.id.et_ur_phonenumber);
        loginPhone.setText(" ");
        assertEquals("", loginPhone.getText().toString());
        loginPhone.setText("803 999");
        assertEquals("803999", loginPhone.getText().toString());
    }

    // ---------------------------------------------------------------- log out

    @Test
    public void logOutLeavesNobodyLoggedIn() {
        openLogin();
        logIn("13800000001", "123456");
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        host.launch(MoreActivity.class);
        click(R.id.bt_more_logout);
        // A fixed pump, after which logout must have cleared the user bean.
        host.pump(300);
        assertNull(CommonConstants.getUserInfoBean());
    }

    // ---------------------------------------------------------------- empty fields

    @Test
    public void eachScreenStopsAtAnEmptyFieldWithItsMessage() {
        openLogin();
        assertStops(R.id.bt_ul_login, R.string.user_login_toast_accounts);

        openChangeMode();
        // With both fields empty, the account message comes first.
        assertStops(R.id.bt_ul_login, R.string.user_login_toast_accounts);
        type(R.id.et_ur_username, "buyer1");
        // With the user name filled in, the password is checked next.
        assertStops(R.id.bt_ul_login, R.string.user_login_toast_password);

        host.launch(UserRegisterByPhoneActivity.class, new Intent(host.app(), UserRegisterByPhoneActivity.class)
                .putExtra(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL));
        assertStops(R.id.bt_ur_next_recived, R.string.user_login_toast_accounts);
        host.launch(UserRegisterByPhoneReciveSmsActivity.class, new Intent(host.app(), UserRegisterByPhoneReciveSmsActivity.class)
                .putExtra("captchaKey", "key").putExtra("phone", "8035550001"));
        assertStops(R.id.bt_ur_submit, R.string.user_login_toast_accounts);
        host.launch(UserRegisterByPhoneDetailActivity.class, new Intent(host.app(), UserRegisterByPhoneDetailActivity.class)
                .putExtra("phone", "8035550001"));
        // On the detail screen, an empty user name shows the user_register_toast_fristname
        // message.
        assertStops(R.id.bt_ur_submit, R.string.user_register_toast_fristname);
        type(R.id.et_ur_username, "newbuyer");
        type(R.id.et_ur_password, "secret7");
        // With the repeated password still empty, the password message shows.
        assertStops(R.id.bt_ur_submit, R.string.user_login_toast_password);

        host.launch(UserRetrieveActivity.class);
        assertStops(R.id.bt_ur_next, R.string.user_login_toast_accounts);
        host.launch(UserRetrieveReciveSmsActivity.class, new Intent(host.app(), UserRetrieveReciveSmsActivity.class)
                .putExtra("captchaKey", "key").putExtra("phone", "13800000001"));
        // The reset SMS screen uses the register screens' account message for an empty code.
        assertStops(R.id.bt_ur_submit, R.string.user_register_toast_accounts);
        host.launch(UserRetrievePasswordActivity.class, new Intent(host.app(), UserRetrievePasswordActivity.class)
                .putExtra("data", "{\"id\":2}"));
        type(R.id.et_ur_password, "newpass1");
        // With only the first password typed, the empty repeat field stops the screen.
        assertStops(R.id.bt_ur_submit, R.string.user_login_toast_password);
    }

    /** Taps the button on the screen on top: its message shows and the screen stays, with nothing sent. */
    private void assertStops(int button, int message) {
        // Kept so the check below can compare instances: the same screen object must still be on
        // top.
        Activity screen = host.top();
        // Cleared so that the count below includes only toasts from this one click.
        ShadowToast.reset();
        click(button);
        host.pump(200);
        assertEquals(text(message), ShadowToast.getTextOfLatestToast());
        // Exactly one toast: the empty-field message, with no second toast from a reply.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(host.top() == screen);
    }

    // ---------------------------------------------------------------- helpers

    private void openLogin() {
        // Each call starts a new login screen on top of whatever is already open. Tests call this
        // again to go back to login.
        host.launch(UserLoginByPhoneActivity.class, new Intent(host.app(), UserLoginByPhoneActivity.class)
                .putExtra(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL));
    }

    /** The "other ways to log in" screen, as the login screen opens it. */
    private void openChangeMode() {
        openLogin();
        click(R.id.tv_change_mode);
        waitFor(UserLoginChangeModeActivity.class);
    }

    /** Fills the phone login screen on top and taps "Log in"; returns once the reply was handled. */
    private void logIn(String phone, String password) {
        // Resetting first makes the wait below end at a toast from this attempt, not from an
        // earlier one.
        ShadowToast.reset();
        type(R.id.et_ur_phonenumber, phone);
        type(R.id.et_ur_password, password);
        click(R.id.bt_ul_login);
        // The wait ends at the first toast shown after the reset, whether it reports success or
        // failure.
        host.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null, WAIT);
    }

    private void qqIdentity(String openid, String nickname) {
        // Sets the QQ user that the login screens will see, as a map with "openid" and "nickname"
        // keys.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("openid", openid);
        info.put("nickname", nickname);
        // Stays in effect until tearDown clears it.
        UMServiceFactory.setIdentity(SHARE_MEDIA.QQ, info);
    }

    /**
     * Fails with ClassCastException if the view with that id on the top screen is not an EditText.
     */
    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    private void click(int id) {
        // performClick runs the listener even if the view is disabled. tap() is the helper that
        // honours that state.
        host.top().findViewById(id).performClick();
    }

    /** A finger's tap, which a button that is not clickable ignores. */
    private void tap(int id) {
        View view = host.top().findViewById(id);
        // A down event at time 0 and an up event 50 ms later, both at (1,1), inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A short pump lets any click the touch produced run before the caller checks its result.
        host.pump(20);
    }

    private <T extends Activity> T waitFor(Class<T> cls) {
        // If the wait ends with another screen on top, the cast below throws ClassCastException,
        // so the test fails at this point.
        host.pumpUntil(() -> cls.isInstance(host.top()), WAIT);
        return cls.cast(host.top());
    }

    private <T extends Activity> T first(Class<T> cls) {
        // Returns null when no started activity has that class.
        return cls.cast(host.activities.stream().filter(cls::isInstance).findFirst().orElse(null));
    }

    private long count(Class<? extends Activity> cls) {
        // Counts every started activity of the class, not only the screen on top.
        return host.activities.stream().filter(cls::isInstance).count();
    }

    private String text(int id) {
        // Resolves a string resource through the application, so assertions compare against the
        // same text the screens show.
        return host.app().getString(id);
    }

    private static String wrongCode(String code) {
        // Example: "123456" becomes "223456" and "482019" becomes "182019". The code must have at
        // least one character.
        return code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1);
    }
}
