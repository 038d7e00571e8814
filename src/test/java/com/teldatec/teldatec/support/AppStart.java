package com.teldatec.teldatec.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (README: "Start"): the backend stand-in with the store given by
 * -Dstore, then the launcher screen from the manifest. It lets time pass, follows each screen the
 * app starts, and for each one prints its class and texts and writes target/screens/NN-Class.png.
 * The user's part, if any, is given by -Dtaps=id,id,…: each view is tapped, in order, once shown.
 * Not a test: surefire runs it only when asked (-Dtest=AppStart).
 */
public class AppStart extends AppTest {
    private static final int SECONDS_PER_SCREEN = Integer.getInteger("seconds", 8);

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        taps.remove("");
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int n = 1; next != null && n <= Integer.getInteger("screens", 5); n++) {
            Activity screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            next = null;
            for (int s = 0; s < SECONDS_PER_SCREEN * 10 && next == null; s++) {
                Thread.sleep(100); // network answers arrive in real time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (!taps.isEmpty()) {
                    android.view.View view = screen.findViewById(context.getResources().getIdentifier(taps.peek(), "id", context.getPackageName()));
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
    }
}
