/*
 * Static helpers that reach the app through FrameApplication's instance and a Handler on the main
 * looper, so they work without a Context and off the main thread. Toasts go through postTask, so
 * they always show on the main thread. startPollingService and stopPollingService both build their
 * PendingIntent through buildPollingIntent. Matching the class and action is what lets the stop
 * call find and cancel the alarm that the start call set.
 */
package com.garterex.toafrica.framework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.garterex.toafrica.framework.FrameApplication;

import java.util.List;

/**
 * UI helpers that work from anywhere: unit conversion, screen size, toasts and tasks posted to
 * the main thread, and the alarm that starts a polling service at a fixed interval.
 */
public class UIUtils {

    /**
     * Bound to the main looper when the class loads, so tasks posted from any thread run on the UI
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private UIUtils() {
    }

    public static Context getApplicationContext() {
        return FrameApplication.getInstance();
    }

    /**
     * Converts dp to pixels with the application's display density, rounded to the nearest pixel.
     */
    public static int dip2px(float dpValue) {
        return dip2px(getApplicationContext(), dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive values, e.g. 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28 px. For negative values the cast truncates toward zero, e.g. -10
        // dp gives -27.
        return (int) (dpValue * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Shows a short toast. It may be called from any thread; the toast is shown on the main thread.
     */
    public static void makeToast(final String text) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // The text is captured when makeToast is called and shown later, when the main
                // thread runs the task.
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        }, 0);
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public static void postTask(Runnable task, long delayMillis) {
        // A delay of 0 still posts the task, so it runs after the current message even when called
        // on the main thread, never inline.
        MAIN_HANDLER.postDelayed(task, delayMillis);
    }

    /**
     * Starts the service now and then every intervalSeconds through a repeating alarm. The intent
     * carries the given action, so stopPollingService with the same class and action cancels it.
     */
    public static void startPollingService(Context context, int intervalSeconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPollingIntent(context, cls, action);
        long triggerAtTime = SystemClock.elapsedRealtime();
        // The first trigger is the current elapsed time, so the service starts at once.
        // ELAPSED_REALTIME counts from boot, so clock changes do not affect it. The interval is
        // multiplied in long, e.g. 60 gives 60000 ms, with no int overflow for large values.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime,
                intervalSeconds * 1000L, pendingIntent);
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPollingIntent(context, cls, action);
        // Both the alarm and the PendingIntent itself are cancelled, so a later start builds a
        // fresh one.
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    private static PendingIntent buildPollingIntent(Context context, Class<?> cls, String action) {
        // Request code 0 with the same component and action makes repeated calls resolve to the
        // same PendingIntent; FLAG_UPDATE_CURRENT reuses that one.
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // FLAG_IMMUTABLE is required from API 31 on; the intent is never filled in by the sender.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Joins the items with commas, e.g. [12, 15] gives "12,15"; an empty or null list gives "".
     */
    public static String ListToString(List<?> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(',');
                }
                // append(Object) goes through String.valueOf, so a null item shows as the text
                // "null".
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }
}
