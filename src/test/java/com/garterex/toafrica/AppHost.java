package com.garterex.toafrica;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Android host's part for the tests and the start, and no more: it starts the stand-in backend and points
 * the app's API hosts at it, creates the activities and services the app asks Android to start (pausing the screen a
 * new one covers, taking finished ones down so the one below resumes, handing a finished screen's result to
 * the screen that started it for one, and sending a start of a singleTask / singleTop screen to its running instance), and lets the main
 * looper run (the app's own background threads post back to it).
 */
public class AppHost {
    public final BackendServer backend;
    public final List<Activity> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    private final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();
    private final java.util.Set<Activity> resumed = new java.util.HashSet<>();
    private final java.util.Map<Activity, Activity> requesters = new java.util.HashMap<>();
    private final java.util.Map<Activity, Intent> newIntents = new java.util.HashMap<>();
    /**
     * The app builds its HTTP client, which reads toafrica.api.base, once per process (the test sandbox), so every
     * test's fresh backend listens on the port the first one got.
     */
    private static int port;

    public AppHost() throws Exception {
        backend = BackendServer.start(port);
        port = backend.port();
        System.setProperty("toafrica.api.base", backend.baseUrl());
        // Android creates the declared content providers when the app's process starts.
        for (ProviderInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    public void stop() {
        backend.stop();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates the launcher activity, as Android does on a start. */
    public <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        Activity below = top();
        Activity requester = null; // the screen that asked for a result from this one
        if (below != null) {
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(below).peekNextStartedActivityForResult();
            if (asked != null && asked.intent.filterEquals(intent)) {
                shadowOf(below).getNextStartedActivityForResult();
                requester = below;
            }
        }
        if (below != null && resumed.contains(below)) { // the screen that is covered pauses first
            controllers.get(below).pause();
            resumed.remove(below);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        activities.add(c.get());
        controllers.put(c.get(), c);
        if (requester != null) requesters.put(c.get(), requester);
        resumed.add(c.get());
        if (below != null) controllers.get(below).stop();
        return c.get();
    }

    /**
     * Takes the finished activities down (pause, stop, destroy) and brings the one they uncover back
     * (restart, start, resume), as Android does when a screen closes.
     */
    private boolean settleFinished() {
        boolean changed = false;
        for (Activity a : new ArrayList<>(activities)) {
            ActivityController<?> c = controllers.get(a);
            if (!a.isFinishing() || a.isDestroyed() || c == null) continue;
            if (resumed.remove(a)) c.pause();
            Activity requester = requesters.remove(a);
            Activity below = top();
            boolean comesBack = below != null && !resumed.contains(below);
            if (comesBack) controllers.get(below).restart().start();
            // A result and a new intent reach a screen after it has started again and before it resumes.
            if (requester != null && !requester.isFinishing()) {
                shadowOf(requester).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (comesBack) {
                Intent newIntent = newIntents.remove(below);
                if (newIntent != null) controllers.get(below).newIntent(newIntent);
                controllers.get(below).resume();
                resumed.add(below);
            }
            c.stop().destroy();
            changed = true;
        }
        return changed;
    }

    /** Runs the main looper and starts what the app asked for, until the app is quiet or the time is up. */
    public void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (startRequested() || settleFinished()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the device's clock run on by the given time, so the app's delayed work falls due, then pumps. */
    public void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        pump(20);
    }

    /** Pumps until the condition holds (or fails after the time given). */
    public void pumpUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            pump(50);
        }
    }

    /**
     * As pumpUntil, but Android's clock moves on as well, so the work the app and its libraries delay
     * (postDelayed on any looper, layout frames) falls due.
     */
    public void waitUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            pump(50);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean startRequested() {
        Intent a = shadowOf(app()).getNextStartedActivity();
        if (a != null) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(a.getComponent().getClassName());
                Activity existing = reusedInstance(cls, a);
                if (existing != null) {
                    bringBack(existing, a);
                } else {
                    launch(cls, a);
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return true;
        }
        Intent s = shadowOf(app()).getNextStartedService();
        if (s != null) {
            startService(s);
            return true;
        }
        return false;
    }

    /**
     * The running instance a start goes to instead of a new one, as its launch mode says: a singleTask activity's
     * instance anywhere in the stack, a singleTop activity's instance on top; else null.
     */
    private Activity reusedInstance(Class<? extends Activity> cls, Intent intent) {
        int mode;
        try {
            mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        Activity top = top();
        if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) return cls.isInstance(top) ? top : null;
        if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (cls.isInstance(a) && !a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Closes the screens above the instance and hands it the new intent (onNewIntent), as Android does. */
    private void bringBack(Activity existing, Intent intent) {
        for (int i = activities.indexOf(existing) + 1; i < activities.size(); i++) {
            if (!activities.get(i).isFinishing()) activities.get(i).finish();
        }
        if (resumed.contains(existing)) {
            controllers.get(existing).pause().newIntent(intent).resume();
        } else {
            newIntents.put(existing, intent); // delivered when it comes back to the front
        }
    }

    @SuppressWarnings("unchecked")
    public Service startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            services.add(service);
            return service;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Fires the alarms the app scheduled, once, as the AlarmManager would when they fall due. */
    public void fireAlarms() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        pump(50);
    }

    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
