/*
 * Static helpers that let IM tests drive the app's screens under Robolectric through an AppHost,
 * holding no state of their own. startSignedIn writes the stored login, launches the home screen
 * and pumps until the user bean exists and the IM host reports that user online, so it must run
 * before the Messenger helpers. Reading and tapping rest on find, a depth-first search for a
 * visible TextView with exactly the given text; rowWith, unread and clickText build on it.
 * Failures throw AssertionError with the texts then on screen, so a failed test shows what was
 * there.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.common.CommonConstants;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the IM tests do on the screens: sign in, open the Messenger tab, find and tap what shows. */
final class ImUi {
    static final long WAIT = 20000;

    private ImUi() {
    }

    /** Starts the app with a stored login (as after an earlier sign-in) and waits until IM is connected. */
    static HomeActivity startSignedIn(AppHost host, String name, String password) {
        // commit writes synchronously, so the credentials are on disk before HomeActivity starts
        // and reads them.
        host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).edit()
                .putString("user_login_name", name).putString("user_login_password", password).commit();
        HomeActivity home = host.launch(HomeActivity.class);
        // The waits are chained because the IM check needs the user's id, and reading it before
        // the bean exists would throw NullPointerException.
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        String id = String.valueOf(CommonConstants.getUserInfoBean().getId());
        host.pumpUntil(() -> host.im.isOnline(id), WAIT);
        return home;
    }

    static void openMessenger(AppHost host, HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(2).performClick();
        host.pump(50);
    }

    /** The texts of the visible rows of a list, one string per row. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of view are absent; a row showing
        // a name and "2" becomes "name | 2".
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" | ", AppHost.texts(list.getChildAt(i))));
        }
        return out;
    }

    static List<String> recentRows(HomeActivity home) {
        return rows(home.findViewById(R.id.activity_recent_listView));
    }

    /** The unread count the recent chat row showing the text shows ("" for none). */
    static String unread(HomeActivity home, String text) {
        TextView count = rowWith(home.findViewById(R.id.activity_recent_listView), text).findViewById(R.id.adapter_recent_item_unreadmsg);
        // The counter stays in the row when hidden, so its text counts only while it is VISIBLE.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    static <T extends Activity> T waitFor(AppHost host, Class<T> cls) {
        host.pumpUntil(() -> cls.isInstance(host.top()), WAIT);
        return cls.cast(host.top());
    }

    static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The drawable resource an image view shows. */
    static int image(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the visible view showing the text: its nearest clickable view, or its item in a list. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen: " + AppHost.texts(root));
        // Walks up from the matched text view until the parent is no longer a View, so the nearest
        // clickable ancestor wins, such as a clickable row around a label.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.isClickable()) {
                c.performClick();
                return;
            }
            // List rows are often not clickable themselves; a direct child of an AdapterView is a
            // row, so the click goes through the list with that row's position and id and reaches
            // its item listener.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not clickable");
    }

    /** The first visible view under root showing the text (a text view), or null. */
    static View find(View v, String text) {
        // A hidden view hides its whole subtree, so only views visible at every level from the
        // root are found; being scrolled off screen is not checked.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so when the text appears twice the earlier one in the
            // tree is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The first view of the type under root, or null. */
    static <T extends View> T firstOf(View v, Class<T> type) {
        // Unlike find, visibility is not checked and the root itself may match.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the row, not the matched text view, so callers can look up the row's other
            // views by id.
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows \"" + text + "\": " + rows(list));
    }
}
