/*
 * Runs the app under Robolectric through an AppHost that launches screens, runs the main looper
 * and reports the activity on top. One test goes from the splash screen to the home screen and
 * taps the footer tabs, checking which fragment is visible after each tap. The other test
 * recreates the home screen and counts the receivers registered for a single broadcast action.
 * Each test gets a new host in setUp, and tearDown stops it.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.WelcomeActivity;
import com.garterex.toafrica.fragment.BuyerFragmentV2;
import com.garterex.toafrica.fragment.DemandFragment;
import com.garterex.toafrica.fragment.HomeFragment;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash leads to the home screen, and each footer tab shows its fragment. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new host is made before each test and stopped after it, so no launched activity or looper
     * state carries over into the next test.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the class of the first fragment in the support manager's list that is added and not
     * hidden, or null when there is none. If several fragments are visible, the manager's list
     * order decides which one is reported.
     */
    static Class<?> visibleFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void splashOpensHomeAndEachTabShowsItsFragment() {
        host.launch(WelcomeActivity.class);
        // The splash screen moves on by itself, so the looper is pumped for up to ten seconds
        // until the home activity is on top.
        host.pumpUntil(() -> host.top() instanceof HomeActivity, 10000);
        HomeActivity home = (HomeActivity) host.top();
        ViewGroup footer = home.findViewById(R.id.main_footer);
        assertEquals(AppHost.texts(footer).toString(), "[Home, Sourcing, Messenger, Info, Me]");
        assertEquals(HomeFragment.class, visibleFragment(home));

        // Indexed by footer position. Slot 2 (Messenger) is null and is never read in the loop,
        // because that tab opens the login screen instead of a fragment.
        Class<?>[] expected = {HomeFragment.class, DemandFragment.class, null, MarketFirstPageFragment.class, BuyerFragmentV2.class};
        // The tabs are tapped out of order, so every step changes the visible fragment. The loop
        // ends on tab 0, which leaves the home fragment visible for the Messenger check below.
        for (int tab : new int[]{1, 3, 4, 0}) {
            footer.getChildAt(tab).performClick();
            host.pump(100);
            assertEquals("tab " + tab, expected[tab], visibleFragment(home));
        }
        // Messenger needs a signed-in user: nobody is, so the login screen opens and the tab stays.
        footer.getChildAt(2).performClick();
        host.pump(100);
        Activity top = host.top();
        assertTrue(String.valueOf(top), top instanceof UserLoginByPhoneActivity);
        assertEquals(HomeFragment.class, visibleFragment(home));
    }

    @Test
    public void theHomeScreenMadeAgainByTheSystemLeavesNoListenerBehind() {
        // setup() takes the activity through create, start and resume, so its receivers are
        // registered before recreate() destroys and rebuilds it.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.recreate(); // e.g. the device is rotated
        // the Info tab's broadcast that tells the home screen which page shows
        long tabListeners = shadowOf(host.app()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction("中非资讯广播")).count();
        // Exactly one receiver for the action means the destroyed instance took its receiver away
        // before the new instance registered its own.
        assertEquals(1, tabListeners);
    }
}
