/*
 * Runs the app from WelcomeActivity to HomeActivity and prints the texts on screen at each step,
 * without asserting anything. One AppHost is created, the run waits up to ten seconds for the home
 * screen, then clicks each footer child in turn. A tab that opens another activity has that screen
 * printed and closed with back; a tab that stays on home prints the fragments it shows. The host
 * is stopped in finally, so the servers close even when a step throws.
 */
package com.garterex.toafrica;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app under Robolectric from its launcher, with the stand-in backend, and
 * prints what the screen shows: the home screen after the splash, then each of the five footer tabs.
 * Not a test (surefire runs *Test classes only); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch(WelcomeActivity.class);
            System.out.println("== " + host.top().getClass().getSimpleName() + ": " + AppHost.texts(host.top().getWindow().getDecorView()));
            // pumpUntil throws after ten seconds if the splash never leads to HomeActivity.
            host.pumpUntil(() -> host.top() instanceof HomeActivity, 10000);
            host.pump(3000);
            HomeActivity home = (HomeActivity) host.top();
            ViewGroup footer = home.findViewById(R.id.main_footer);
            System.out.println("== HomeActivity footer: " + AppHost.texts(footer));
            show(home);
            for (int tab = 0; tab < footer.getChildCount(); tab++) {
                footer.getChildAt(tab).performClick();
                host.pump(3000);
                System.out.println("== tab " + AppHost.texts(footer.getChildAt(tab)) + " selected");
                // If top is no longer home, the tab opened a screen of its own; back and a short
                // pump return to home before the next tab.
                if (host.top() != home) {
                    System.out.println("   opened " + host.top().getClass().getSimpleName() + ": "
                            + AppHost.texts(host.top().getWindow().getDecorView()));
                    host.top().onBackPressed();
                    host.pump(500);
                } else {
                    show(home);
                }
            }
        } finally {
            host.stop();
        }
    }

    private static void show(HomeActivity home) {
        // Only added fragments that are not hidden and have a view are printed, so hidden tabs'
        // pages are left out.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (f.isAdded() && !f.isHidden() && v != null) {
                System.out.println("   " + f.getClass().getSimpleName() + ": " + AppHost.texts(v));
            }
        }
    }
}
