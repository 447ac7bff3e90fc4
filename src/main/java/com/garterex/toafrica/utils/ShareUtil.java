/*
 * Shares a plain-text string through the system chooser launched from the given activity. The
 * single instance is created on the first getInstance call, when the holder class is initialized.
 */
package com.garterex.toafrica.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ShareCompat;

public class ShareUtil {

    private ShareUtil() {
    }

    public static final ShareUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final ShareUtil INSTANCE = new ShareUtil();
    }

    public void share(Activity activity, String text) {
        ShareCompat.IntentBuilder intentBuilder = new ShareCompat.IntentBuilder(activity);
        intentBuilder.setText(text);
        intentBuilder.setType("text/plain");
        intentBuilder.setChooserTitle("Share To");

        // The chooser asks the user to pick the receiving app each time.
        Intent chooseIntent = intentBuilder.createChooserIntent();
        activity.startActivity(chooseIntent);
    }
}
