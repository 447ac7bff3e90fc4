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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Android host's part for the tests and the start, and no more: it starts the stand-in backend and points
 * the app's API hosts at it, creates the activities and services the app asks Android to start, and lets the main
 * looper run (the app's own background threads post back to it).
 */
public class AppHost {
    public final BackendServer backend;
    public final List<Activity> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** The request codes of the activity starts asked for a result, by the started intent. */
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
    /** What the app asked of other apps (intents without a component: camera, crop, dialler...), in order. */
    public final List<Intent> otherApps = new ArrayList<>();
    private final Map<Intent, Activity> otherAppStarters = new IdentityHashMap<>();
    private final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();
    /** Activities covered by one the app started over them (paused and stopped, as Android does). */
    private final List<Activity> stopped = new ArrayList<>();
    /** The activities started for a result, with the activity that asked for it. */
    private final Map<Activity, Activity> resultTargets = new LinkedHashMap<>();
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
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        activities.add(c.get());
        controllers.put(c.get(), c);
        return c.get();
    }

    /** Runs the main looper and starts what the app asked for, until the app is quiet or the time is up. */
    public void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (startRequested() || finishedClosed()) {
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
            Activity starter = top();
            if (starter != null) {
                ShadowActivity.IntentForResult forResult;
                while ((forResult = shadowOf(starter).getNextStartedActivityForResult()) != null) {
                    requestCodes.put(forResult.intent, forResult.requestCode);
                }
            }
            if (a.getComponent() == null) {
                otherApps.add(a);
                otherAppStarters.put(a, starter);
                return true;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(a.getComponent().getClassName());
                ActivityController<?> below = starter == null ? null : controllers.get(starter);
                if (below != null) {
                    below.pause();
                }
                Activity started = launch(cls, a);
                if (below != null) {
                    below.stop();
                    stopped.add(starter);
                }
                Integer requestCode = requestCodes.remove(a);
                if (starter != null && requestCode != null && requestCode >= 0) {
                    resultTargets.put(started, starter);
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

    /** The last request of the app to another app with the action, or null. */
    public Intent otherApp(String action) {
        for (int i = otherApps.size() - 1; i >= 0; i--) {
            if (action.equals(otherApps.get(i).getAction())) return otherApps.get(i);
        }
        return null;
    }

    /** The other app answers the app's request (a started-for-result one) as Android returns it, then the app runs. */
    public void answer(Intent request, int resultCode, Intent data) {
        otherApps.remove(request);
        shadowOf(otherAppStarters.remove(request)).receiveResult(request, resultCode, data);
        pump(20);
    }

    /**
     * An activity has finished: as Android does, it is paused, the activity it uncovers comes back (restarted) and
     * gets the result if it asked for one (RESULT_CANCELED and no data when none was set), then resumes; the finished
     * one is stopped and destroyed.
     */
    private boolean finishedClosed() {
        for (Activity done : activities) {
            ActivityController<?> c = controllers.get(done);
            if (c == null || !done.isFinishing() || done.isDestroyed()) {
                continue;
            }
            boolean covered = stopped.remove(done);
            if (!covered) {
                c.pause();
            }
            Activity now = top();
            boolean uncovered = now != null && stopped.remove(now);
            if (uncovered) {
                controllers.get(now).restart();
            }
            Activity target = resultTargets.remove(done);
            if (target != null && !target.isDestroyed()) {
                shadowOf(target).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (uncovered) {
                controllers.get(now).resume();
            }
            if (!covered) {
                c.stop();
            }
            c.destroy();
            return true;
        }
        return false;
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
