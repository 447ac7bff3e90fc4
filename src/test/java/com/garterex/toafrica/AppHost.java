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
 * the app's API hosts at it, creates the activities and services the app asks Android to start, and lets the main
 * looper run (the app's own background threads post back to it).
 */
public class AppHost {
    public final BackendServer backend;
    public final List<Activity> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** Activities started for a result: the caller and the request, until the result is handed back. */
    private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();
    private final java.util.Map<Activity, Integer> requests = new java.util.HashMap<>();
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
        // The system's media store (the pictures on the device).
        MediaStoreHost.clear();
        Robolectric.buildContentProvider(MediaStoreHost.class).create(android.provider.MediaStore.AUTHORITY);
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
        return c.get();
    }

    /** Runs the main looper and starts what the app asked for, until the app is quiet or the time is up. */
    public void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (startRequested() || returnResults()) {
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
            // An activity (or one of its fragments) in the foreground asked for it, maybe for a result.
            Activity caller = top();
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            if (a.getComponent() == null && forResult != null && forResult.intent == a && camera(a)) {
                // The device's camera (or its crop screen) took the picture and returns to the caller.
                shadowOf(caller).internalCallDispatchActivityResult(null, forResult.requestCode, Activity.RESULT_OK, new Intent());
                return true;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(a.getComponent().getClassName());
                Activity started = launch(cls, a);
                if (forResult != null && forResult.intent == a && forResult.requestCode >= 0) {
                    callers.put(started, caller);
                    requests.put(started, forResult.requestCode);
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

    /** The colour of what the camera sees: the pictures it takes are filled with it. */
    public int cameraScene = 0xFF2E7D32;

    /**
     * Plays the camera app (MediaStore.ACTION_IMAGE_CAPTURE: a photo of the scene written to EXTRA_OUTPUT) and its
     * crop screen ("com.android.camera.action.CROP": the middle square of the picture in the data URI, written to
     * EXTRA_OUTPUT). False for other implicit intents.
     */
    private boolean camera(Intent intent) {
        android.net.Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap picture;
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            picture = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(cameraScene);
        } else if ("com.android.camera.action.CROP".equals(intent.getAction())) {
            android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeFile(intent.getData().getPath());
            int side = Math.min(photo.getWidth(), photo.getHeight());
            picture = android.graphics.Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        } else {
            return false;
        }
        try (java.io.OutputStream out = new java.io.FileOutputStream(output.getPath())) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * A picture on the device, as the camera of the phone left it: a PNG filled with the colour in the Pictures
     * folder, listed by the media store (MediaStoreHost). Returns the file.
     */
    public java.io.File addPicture(String name, int color) throws java.io.IOException {
        return addPicture("Camera", name, color);
    }

    /** As addPicture(name, color), in the album (folder of Pictures) given. */
    public java.io.File addPicture(String album, String name, int color) throws java.io.IOException {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), album);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreHost.add(file, "image/png");
        return file;
    }

    /** Hands the result of a finished activity started for a result back to its caller, as Android does. */
    private boolean returnResults() {
        for (Activity done : new ArrayList<>(callers.keySet())) {
            if (done.isFinishing() || done.isDestroyed()) {
                Activity caller = callers.remove(done);
                int requestCode = requests.remove(done);
                if (!caller.isDestroyed()) {
                    shadowOf(caller).internalCallDispatchActivityResult(null, requestCode, shadowOf(done).getResultCode(),
                            shadowOf(done).getResultIntent());
                }
                return true;
            }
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
