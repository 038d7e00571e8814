/*
 * Robolectric checks on how the app starts. One check confirms that the manifest's launcher opens
 * SplashScreen with its privacy panel. Another presses back before the splash's ad answer arrives,
 * then shows that no splash task is left on the main queue and no next screen starts. A third runs
 * App.onCreate over stored user data and waits for the stub backend to record the device under
 * that user. launch, waitUntil and passTime come from AppTest.
 */
package com.teldatec.teldatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import com.teldatec.teldatec.support.AppTest;
import com.teldatec.teldatec.view.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherFromTheManifestShowsTheSplashWithThePrivacyPanel() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        Activity splash = launch(SplashScreen.class, launch);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.yinsizhengce).getVisibility());
    }

    @Test
    public void backDuringTheAdLeavesNothingQueuedAndTheLateAdAnswerIsDropped() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Both flags are stored as "yes" and then reloaded into App before the splash is built.
        // This starts the screen from that state instead of the "no" defaults the last check sees.
        app.getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).edit().putString("islunbo", "yes").commit();
        app.getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).edit().putString("istanchuyinsizhengce", "yes").commit();
        app.loadCarouselFlag();
        app.loadPrivacyFlag();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create().start().resume();
        // Back is pressed before the screen has run long enough to receive the ad's answer, so the
        // answer arrives after the screen is gone.
        splash.get().onBackPressed(); // before the ad's answer is handed to the screen
        splash.pause().stop().destroy();
        // Nothing nested in SplashScreen may stay queued after destroy; otherwise it could run
        // against the finished screen.
        assertFalse(queued(SplashScreen.class));
        // This is a real two-second wall-clock wait, giving the background ad request time to
        // answer. The condition looks only at the clock.
        long end = System.nanoTime() + 2_000_000_000L;
        waitUntil(() -> System.nanoTime() > end); // the ad answer arrives
        // The scheduler is then moved on by five seconds, so any delayed splash task would already
        // have run.
        passTime(Duration.ofSeconds(5));
        // A null next intent means the late answer started no screen.
        assertNull(org.robolectric.Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }

    /** Whether the main thread's queue holds a task of the screen's own. */
    private static boolean queued(Class<?> screen) throws ReflectiveOperationException {
        // The queue is walked through the framework's private fields: mMessages holds the head and
        // next links each message, so the loop visits every pending message in order.
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // A callback counts only when its class name starts with the screen's name followed by
            // "$", which matches classes nested in that screen and leaves out other posted work.
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(screen.getName() + "$")) return true;
        }
        return false;
    }

    @Test
    public void appStartRestoresTheUserAndRegistersTheDevice() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The uid is stored as the string "2", and the check below expects App to read it back as
        // the int 2.
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("uid", "2").putString("nickname", "李四")
                .putString("logintype", "mobile").commit();

        // onCreate is called again by hand because the application was already created before
        // these preferences were written.
        app.onCreate();

        assertEquals(2, app.getUserInfo().getUid());
        assertEquals("李四", app.getUserInfo().getNickname());
        String deviceId = app.getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE).getString("shebeizhuce_id", "");
        // The id is passed as the failure message, so an id without the "android_" prefix is shown
        // in the report.
        assertTrue(deviceId, deviceId.startsWith("android_"));
        assertEquals(deviceId, app.getDeviceId());
        // No flags or search were stored, so these are the values App falls back to.
        assertEquals("no", app.getPrivacyFlag());
        assertEquals("no", app.getCarouselFlag());
        assertEquals("电影", app.getRecentSearch());
        // Registration is asynchronous, so the check polls the stub store until the device is
        // listed under uid 2.
        waitUntil(() -> registeredUser(deviceId) == 2);
    }

    /** The user the server has the device registered for (-1: not registered). */
    @SuppressWarnings("unchecked")
    private static int registeredUser(String deviceId) {
        for (Map<String, Object> device : (List<Map<String, Object>>) StubBackend.store().get("devices")) {
            // The uid is read through Number, so the check does not depend on which numeric type
            // the store kept.
            if (deviceId.equals(device.get("androidsbid"))) return ((Number) device.get("uid")).intValue();
        }
        return -1;
    }
}
