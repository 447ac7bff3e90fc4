/*
 * Runs the app inside a Robolectric test the way the Android system would. The constructor starts
 * a BackendServer and an ImServer, points the app's API and IM system properties at them, creates
 * the declared content providers and any service that returns a binder, and registers the media
 * store provider. launch, startRequested and finishRequested keep a back stack in activities, with
 * controllers, callers, requests, covered and newIntents kept in step with it, and drive each
 * activity's lifecycle through its ActivityController. pump drains the main looper and, between
 * drains, turns queued starts, finishes, implicit intents and service starts into those lifecycle
 * calls until none is left. Use one host per test and call stop at the end so both servers close.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.BackendServer;
import standin.im.ImServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Android host's part for the tests and the start, and no more: it starts the stand-in backend and IM
 * server and points the app's API and IM hosts at them, creates the activities and services the app asks Android
 * to start or bind (sending a start of a singleTask / singleTop screen to its running instance), and lets the main
 * looper run (the app's own background threads post back to it). For the tests' starting state it also puts
 * pictures on the device (addPicture) and signs a stand-in user in (signIn).
 */
public class AppHost {
    /**
     * Started by the constructor on the port the previous host in the process got, and closed by
     * stop.
     */
    public final BackendServer backend;
    /** The IM server stand-in over the backend's users, on a free port (the app reads its address at each sign-in). */
    public final ImServer im;
    /**
     * Every activity launched, in start order, including finished and destroyed ones; entries are
     * never removed, so top() scans from the end for the newest one that is neither finishing nor
     * destroyed.
     */
    public final List<Activity> activities = new ArrayList<>();
    /**
     * The controller for every activity created by launch, used for all its later lifecycle calls;
     * an activity without one is skipped by finishRequested.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The activity in front when each was started (its caller), and those covered by another. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /** The request code of each activity started for a result. */
    private final Map<Activity, Integer> requests = new HashMap<>();
    /**
     * launch adds the previous top here after pausing and stopping it, and finishRequested removes
     * it when the screen above finishes; stop skips pause and stop for these because those steps
     * already ran.
     */
    private final Set<Activity> covered = new HashSet<>();
    /** New intents for covered singleTask activities, handed over (onNewIntent) when they come back to the front. */
    private final Map<Activity, Intent> newIntents = new HashMap<>();
    /**
     * Each service this host created, once, in creation order; stop destroys them, and
     * startService uses the size as the start id.
     */
    public final List<Service> services = new ArrayList<>();
    /** Implicit intents the app started (other apps' screens), in order. */
    public final List<Intent> external = new ArrayList<>();
    /** One instance per declared service, created when first started or bound, as Android does. */
    private final Map<String, ServiceController<? extends Service>> serviceControllers = new HashMap<>();
    /**
     * The app builds its HTTP client, which reads toafrica.api.base, once per process (the test sandbox), so every
     * test's fresh backend listens on the port the first one got.
     */
    private static int port;

    /**
     * The backend starts first because the IM server is built over its store, and both properties
     * are set before any provider or service is created.
     */
    public AppHost() throws Exception {
        // A fresh start of the app's process: nobody is signed in (the app keeps its login in statics).
        com.garterex.toafrica.common.CommonConstants.setUserInfoBean(null);
        // Both login statics are cleared, matching signIn, which fills the user one from the
        // store.
        com.garterex.toafrica.common.CommonConstants.setCompanyInfoBean(null);
        // For the first host in the process port is still 0, so BackendServer.start gets 0; the
        // port it actually got is saved for every later host.
        backend = BackendServer.start(port);
        port = backend.port();
        System.setProperty("toafrica.api.base", backend.baseUrl());
        // the device has its shared storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        im = ImServer.start(0, backend.store());
        // Set after start, so the property holds the address the server really listens on.
        System.setProperty("toafrica.im.server", im.address());
        // Android creates the declared content providers when the app's process starts.
        for (ProviderInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Each provider class named in the manifest is loaded by name and created with its
            // ProviderInfo, which registers its authority before any activity queries it.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        // Robolectric hands a bound service's binder to the app at bind time, so a service that gives one is
        // created now, ready to be bound (and started) later.
        for (ServiceInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_SERVICES).services) {
            // The controller is cached by class name, so the instance probed here is the same one
            // a later startService starts.
            ServiceController<? extends Service> c = controller(info.name);
            ComponentName component = new ComponentName(app(), info.name);
            // onBind is called on the service before it is created, only to learn whether it
            // returns a binder; a service returning null is left uncreated until it is first
            // started.
            if (c.get().onBind(new Intent().setComponent(component)) != null) {
                c.create();
                services.add(c.get());
                // onBind is called again after create, so the binder registered for bindService
                // comes from the created service, not from the probe.
                IBinder binder = c.get().onBind(new Intent().setComponent(component));
                shadowOf(app()).setComponentNameAndServiceForBindService(component, binder);
            }
        }
        // The system's media store (the pictures on the device).
        MediaStoreHost.clear();
        // clear() empties what an earlier host put there, and the provider is then registered
        // under MediaStore.AUTHORITY so the app's picture queries reach it.
        Robolectric.buildContentProvider(MediaStoreHost.class).create(android.provider.MediaStore.AUTHORITY);
    }

    /** Closes the app: its activities (top first) and services end, then the stand-ins stop (also when the app fails). */
    public void stop() {
        try {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                // Activities already destroyed by finishRequested are not closed again.
                if (!a.isDestroyed()) {
                    try {
                        ActivityController<? extends Activity> c = controllers.get(a);
                        // A covered activity was paused and stopped when it was covered, so only a
                        // shown one goes through pause and stop before destroy.
                        if (!covered.contains(a)) {
                            c.pause().stop();
                        }
                        c.destroy();
                    } catch (RuntimeException e) {
                        // One failing activity is printed and skipped, so the remaining activities
                        // and the services still close.
                        System.out.println("[host] " + a.getClass().getSimpleName() + " failed to close: " + e);
                    }
                }
            }
            for (Service service : services) {
                // Looked up by class name, which works because each service class has exactly one
                // instance.
                serviceControllers.get(service.getClass().getName()).destroy();
            }
        } finally {
            im.stop();
            backend.stop();
        }
    }

    /** For the tests' set-up: the stand-in's user is signed in, as the app's login screens leave it. */
    public void signIn(int userId) {
        // The read happens under the store's monitor, the same lock BuyDemandTestBase.store takes;
        // the public form of the user row goes through JSON text into UserInfoBean, the static the
        // constructor clears.
        standin.backend.Store store = backend.store();
        synchronized (store) {
            com.garterex.toafrica.common.CommonConstants.setUserInfoBean(com.alibaba.fastjson.JSON.parseObject(
                    store.publicUser(store.find("users", userId)).toJSONString(), com.garterex.toafrica.model.bean.UserInfoBean.class));
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates the launcher activity, as Android does on a start. */
    public <T extends Activity> T launch(Class<T> cls) {
        // An explicit intent with no extras, so the class is created directly, with no launch-mode
        // check.
        return launch(cls, new Intent(app(), cls));
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The current top becomes the new activity's caller, which finishRequested later uses for
        // the result and to bring it back.
        Activity below = top();
        // covered.add returns false if the top is already covered, so an activity is never paused
        // and stopped twice.
        if (below != null && covered.add(below)) {
            controllers.get(below).pause().stop();
        }
        // setup() takes the activity through create, start, resume and visible before it is
        // recorded.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        activities.add(c.get());
        controllers.put(c.get(), c);
        callers.put(c.get(), below);
        return c.get();
    }

    /**
     * Destroys an activity that finished, hands its result to the activity that started it for one, and
     * brings the activity below back to the front, as Android does.
     */
    private boolean finishRequested() {
        // Handles at most one finishing activity per call, scanning from the top; true tells
        // startRequested to drain the looper and call again.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            ActivityController<? extends Activity> c = controllers.get(a);
            // Skips activities that are not finishing, ones already handled (destroyed) and any
            // without a controller.
            if (!a.isFinishing() || a.isDestroyed() || c == null) {
                continue;
            }
            // Android's order: the finishing one pauses, the one below starts again, gets the result, resumes,
            // then the finishing one stops and is destroyed.
            boolean shown = !covered.remove(a);
            // shown is false when the activity was covered, meaning it is already paused and
            // stopped, so those calls are not repeated.
            if (shown) {
                c.pause();
            }
            // top() already passes over the finishing activity, so front is the one that takes its
            // place.
            Activity front = top();
            // Only a covered front is restarted: when a covered activity under the top finishes,
            // front is the shown one above it and is left alone.
            boolean restart = front != null && covered.remove(front);
            if (restart) {
                controllers.get(front).restart();
            }
            // The result goes to the activity that was on top when this one was launched, not to
            // whatever is in front now.
            Activity caller = callers.get(a);
            if (caller != null && !caller.isDestroyed()) {
                // remove() means a result is delivered at most once, and an activity not started
                // for a result delivers none.
                Integer request = requests.remove(a);
                if (request != null) {
                    // Example: the caller started X with request 7 and X set RESULT_OK with some
                    // data; the caller's onActivityResult gets 7, RESULT_OK and its own copy of
                    // the data before it resumes.
                    shadowOf(caller).internalCallDispatchActivityResult(null, request, shadowOf(a).getResultCode(),
                            parcelled(shadowOf(a).getResultIntent()));
                }
            }
            if (restart) {
                // An intent that bringBack queued while front was covered is delivered here,
                // before resume, so onNewIntent comes before onResume.
                Intent newIntent = newIntents.remove(front);
                if (newIntent != null) {
                    controllers.get(front).newIntent(newIntent);
                }
                controllers.get(front).resume();
            }
            if (shown) {
                c.stop();
            }
            // The destroyed activity stays in activities; top() and this scan pass over it from
            // now on.
            c.destroy();
            return true;
        }
        return false;
    }

    /** Runs the main looper and starts what the app asked for, until the app is quiet or the time is up. */
    public void pump(long millis) {
        // Uses wall-clock time because the app's own threads run in real time; do/while means at
        // least one round even with millis 0, and the final drain runs what was posted during the
        // last sleep.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Each handled request can post more work or start more screens, so the looper is
            // drained after every one until startRequested finds nothing.
            while (startRequested()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                // The sleep gives the app's background threads time to post back before the next
                // drain.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the device's clock run on by the given time, so the app's delayed work falls due, then pumps. */
    public void passTime(long millis) {
        // idleFor moves the device clock forward and runs what falls due on the main looper; pump
        // then handles the starts that work made.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        pump(20);
    }

    /** Pumps until the condition holds (or fails after the time given). */
    public void pumpUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any pumping, so a condition that is already true returns
        // at once; the timeout is only checked between pumps, so a wait can run past millis by one
        // pump.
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
            // Each round moves the device clock 50 ms and pumps 50 ms of real time, so both clocks
            // advance together.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            pump(50);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean startRequested() {
        // Requests are taken in a fixed order, one per call: a pending finish, then the next
        // started activity, then the next started service.
        if (finishRequested()) {
            return true;
        }
        // getNextStartedActivity removes the intent from Robolectric's queue, so each start is
        // handled exactly once.
        Intent a = shadowOf(app()).getNextStartedActivity();
        // An implicit intent that resolves to one of the app's own activities is made explicit
        // here and then launched like any other.
        if (a != null && a.getComponent() == null) {
            ResolveInfo own = app().getPackageManager().resolveActivity(a, 0);
            if (own != null && app().getPackageName().equals(own.activityInfo.packageName)) {
                a.setClassName(app(), own.activityInfo.name);
            }
        }
        // Still implicit: camera() answers the capture and crop actions and returns null for
        // anything else, which then goes to external.
        Intent picture = a != null && a.getComponent() == null ? camera(a) : null;
        if (picture != null) {
            // The device's camera (or its crop screen) took the picture and returns to the caller.
            Integer request = requestOf(top(), a);
            if (request != null) {
                shadowOf(top()).internalCallDispatchActivityResult(null, request, Activity.RESULT_OK, picture);
            }
            return true;
        }
        if (a != null && a.getComponent() == null) {
            // another app's screen (dialer, ...): the test plays that app
            external.add(a);
            return true;
        }
        if (a != null) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(a.getComponent().getClassName());
                // The request code is read while the caller is still on top, before launch changes
                // what top() returns.
                Integer request = requestOf(top(), a);
                // A singleTask or singleTop instance gets the intent through bringBack instead of
                // a new activity, and any request code found for it is not kept.
                Activity existing = reusedInstance(cls, a);
                if (existing != null) {
                    bringBack(existing, parcelled(a));
                    return true;
                }
                // Launched with a parcelled copy, so later changes to the sender's intent object
                // do not reach the new activity.
                Activity started = launch(cls, parcelled(a));
                if (request != null) {
                    // Saved so finishRequested can send the result back to the caller when the
                    // started activity finishes.
                    requests.put(started, request);
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return true;
        }
        // Services are started only when no activity start or finish is pending; bind requests
        // also arrive this way.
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
        // An activity missing from the manifest (NameNotFoundException) is always launched as a
        // new instance.
        int mode;
        try {
            mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        Activity top = top();
        // singleTop reuses only the current top: starting A while A is on top goes to that A,
        // while starting A over B creates a second A.
        if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
            return cls.isInstance(top) ? top : null;
        }
        if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            return null;
        }
        // singleTask takes the newest live instance anywhere in the stack; bringBack then finishes
        // everything above it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (cls.isInstance(a) && !a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Closes the screens above the instance and hands it the new intent (onNewIntent), as Android does. */
    private void bringBack(Activity existing, Intent intent) {
        // Only marks the screens above as finishing; finishRequested closes them one per round,
        // and the last one closed brings existing back to the front.
        for (int i = activities.indexOf(existing) + 1; i < activities.size(); i++) {
            if (!activities.get(i).isFinishing()) {
                activities.get(i).finish();
            }
        }
        if (covered.contains(existing)) {
            newIntents.put(existing, intent); // delivered when it comes back to the front
        } else {
            // An instance already in front is paused, given onNewIntent and resumed, as Android
            // does for a showing activity.
            controllers.get(existing).pause().newIntent(intent).resume();
        }
    }

    /** The colour of what the camera sees: the pictures it takes are filled with it. */
    public int cameraScene = 0xFF2E7D32;

    /**
     * Plays the camera app (MediaStore.ACTION_IMAGE_CAPTURE: a photo of the scene written to EXTRA_OUTPUT, or without
     * one a small thumbnail of it in the result's "data" extra) and its crop screen ("com.android.camera.action.CROP":
     * the middle square of the picture in the data URI, written to EXTRA_OUTPUT). Returns the result's data, or null
     * for other implicit intents.
     */
    private Intent camera(Intent intent) {
        // EXTRA_OUTPUT is read up front; a capture without it returns its thumbnail before output
        // is used.
        android.net.Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap picture;
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            // Example: the 640x480 photo becomes a 160x120 thumbnail, a quarter of each side.
            picture = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(cameraScene);
            if (output == null) {
                return new Intent().putExtra("data", android.graphics.Bitmap.createScaledBitmap(picture, 160, 120, true));
            }
        } else if ("com.android.camera.action.CROP".equals(intent.getAction())) {
            android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeFile(intent.getData().getPath());
            // Example: a 640x480 photo gives side 480 and offsets (80, 0), so the crop is the
            // middle 480x480 square.
            int side = Math.min(photo.getWidth(), photo.getHeight());
            picture = android.graphics.Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        } else {
            return null;
        }
        // The picture is written as JPEG at quality 90 to the output URI's path; the empty intent
        // returned only marks the result, which the caller sends as RESULT_OK.
        try (java.io.OutputStream out = new java.io.FileOutputStream(output.getPath())) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return new Intent();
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
        // Example: addPicture("a.png", c) writes Pictures/Camera/a.png on the shared storage the
        // constructor marked as mounted; mkdirs is harmless when the folder exists, and a file
        // with the same name is overwritten.
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), album);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Listed with MediaStoreHost under its MIME type so the app's media queries find the file.
        MediaStoreHost.add(file, "image/png");
        return file;
    }

    /**
     * The intent as the other side gets it: Android carries it through the system as a parcel, so the receiver
     * gets its own copy (Robolectric would hand over the sender's object, whose lists the sender may still change).
     */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Writing and reading back the parcel makes the copy, because the extras are rebuilt from
        // the parcel's data.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewound to the start, or createFromParcel would begin reading after the written
            // data.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The request code with which the caller started the intent for a result, or null. */
    private static Integer requestOf(Activity caller, Intent intent) {
        // Robolectric queues every for-result start of the activity; entries ahead of the one for
        // this intent are consumed and dropped, so each is matched only once.
        ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
        // Compared with !=, so only the very intent object taken from the started queue matches,
        // not an equal one.
        while (forResult != null && forResult.intent != intent) {
            forResult = shadowOf(caller).getNextStartedActivityForResult();
        }
        // A negative request code asks for no result, so it is treated like a plain start and
        // gives null.
        return forResult == null || forResult.requestCode < 0 ? null : forResult.requestCode;
    }

    /** Starts (or binds: Robolectric lists bind requests as started too) the service, creating it the first time. */
    public Service startService(Intent intent) {
        // Keyed by class name, so every start of a class reaches the same instance.
        ServiceController<? extends Service> c = controller(intent.getComponent().getClassName());
        // A bound service the constructor already created is in services and is not created again.
        if (!services.contains(c.get())) {
            c.create();
            services.add(c.get());
        }
        // The flags are 0 and the start id is the number of services, for example 2 when two
        // exist; the intent is attached before onStartCommand runs.
        c.withIntent(intent).startCommand(0, services.size());
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> controller(String className) {
        // computeIfAbsent builds the controller only the first time, and the service object it
        // wraps is reused after that.
        return serviceControllers.computeIfAbsent(className, name -> {
            try {
                return Robolectric.buildService((Class<? extends Service>) Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The device's network changed (came up): Android tells the app's receivers. */
    public void networkChanged() {
        // Sent through the Application, so the app's registered receivers get it once the looper
        // is pumped.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump(20);
    }

    /** Fires the alarms the app scheduled, once, as the AlarmManager would when they fall due. */
    public void fireAlarms() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE));
        // Every scheduled alarm's PendingIntent is sent once, whatever its trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        pump(50);
    }

    public Activity top() {
        // null once every activity has finished or been destroyed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The user drags a finger up over the view. */
    public static void pullUp(View view) {
        // Every event shares the down time; each of the 10 moves comes 10 ms later and 30 px
        // higher, so the finger lifts 300 px above the centre after 110 ms.
        long down = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, so the method returns before looking
        // at the children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; Button and EditText count, since both are TextViews.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth first in child order, the view's own text before its children's.
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
