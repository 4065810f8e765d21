/*
 * Runs the app under Robolectric as a long-lived host. It types the printer address from system
 * properties into MainActivity, clicks start, and then really runs TrackerService with the intent
 * that the click recorded. Afterwards it loops without end, idling the main looper so posted work
 * runs, and prints the service notification's title and text whenever they change.
 */
package com.printer.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.printer.example.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host and serves until the process is stopped:
 * mvn -q test -Dtest=Start -Dprinter.ip=127.0.0.1 -Dprinter.port=9100
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void serve() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ip)).setText(System.getProperty("printer.ip", ""));
        ((EditText) activity.findViewById(R.id.port)).setText(System.getProperty("printer.port", ""));
        // An unset property leaves its field empty, so the click adds no extra for it.
        activity.findViewById(R.id.start).performClick();
        // The click only records the start request under Robolectric. Building the service from
        // that recorded intent is what runs onCreate and onStartCommand.
        Robolectric.buildService(TrackerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String shown = "";
        // Never exits, so the test runs until the process is stopped.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(manager).getNotification(4444);
            String now = notification.extras.getString(Notification.EXTRA_TITLE) + " | "
                    + notification.extras.getString(Notification.EXTRA_TEXT);
            // Prints only on change, so an unchanged notification shows once.
            if (!now.equals(shown)) {
                System.out.println("Notification: " + now);
                shown = now;
            }
            Thread.sleep(100);
        }
    }
}
