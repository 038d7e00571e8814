/*
 * Runs the app as a host would, printing what it does rather than checking it. Each screen is
 * polled in 100 ms steps that both sleep real time and advance the main looper. Each step also
 * drains pending service starts and applies the next queued tap once its view is shown. The run
 * then moves on to the first screen the current one starts, up to -Dscreens screens (five by
 * default).
 */
package com.teldatec.teldatec.support;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (README: "Start"): the backend stand-in with the store given by
 * -Dstore, then the launcher screen from the manifest. It lets time pass, follows each screen the
 * app starts, and for each one prints its class and texts and writes target/screens/NN-Class.png.
 * As the host, it also runs each service the app starts (created once, then given each start
 * command), follows the screens a service starts, and at the end prints the notifications posted.
 * The user's part, if any, is given by -Dtaps=id,id,…: each view is tapped, in order, once shown.
 * Not a test: surefire runs it only when asked (-Dtest=AppStart).
 */
public class AppStart extends AppTest {
    /**
     * Per-screen wait from -Dseconds, eight by default; each second is ten polls, so 8 gives 80.
     */
    private static final int SECONDS_PER_SCREEN = Integer.getInteger("seconds", 8);
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Counts every start command delivered, giving each one a new id.
     */
    private int startId;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        // Splitting an empty property yields one empty name, removed here so no tap is queued.
        taps.remove("");
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Stops when a screen starts nothing within its time or the screen cap is reached.
        for (int n = 1; next != null && n <= Integer.getInteger("screens", 5); n++) {
            Activity screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            next = null;
            for (int s = 0; s < SECONDS_PER_SCREEN * 10 && next == null; s++) {
                Thread.sleep(100); // network answers arrive in real time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                runStartedServices();
                if (!taps.isEmpty()) {
                    View view = screen.findViewById(context.getResources().getIdentifier(taps.peek(), "id", context.getPackageName()));
                    // peek before pop: a tap stays queued until its view is on screen.
                    if (view != null && view.isShown()) {
                        System.out.println("   tap " + taps.pop());
                        view.performClick();
                    }
                }
                next = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("== " + screen.getClass().getName() + "\n" + texts(screen.getWindow().getDecorView()));
            System.out.println("   " + screenshot(screen, String.format("%02d-%s", n, screen.getClass().getSimpleName())));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            System.out.println("== notification: " + shadowOf(posted).getContentTitle() + "\n" + shadowOf(posted).getContentText());
        }
    }

    /** Creates each service the app asked to start, unless it runs already, and delivers the start command. */
    private void runStartedServices() throws ClassNotFoundException {
        // Drains every start requested so far, one intent per pass.
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(start.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> running = services.get(type.getName());
            // A service that stopped itself is built afresh, as a new start would create it again.
            if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
                System.out.println("   service " + type.getName());
                running = Robolectric.buildService(type, start).create();
                services.put(type.getName(), running);
            }
            running.withIntent(start).startCommand(0, ++startId);
        }
    }
}
