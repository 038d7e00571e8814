/*
 * Base class for the Robolectric tests. Its runner starts StubBackend once per test class and
 * reloads the store file before every test, so each test begins from the same data while the app
 * reaches it over the network. Tests start screens with launch or follow, drive them with type and
 * click, and read them with text, texts and screenshot. stored and row read StubBackend's live
 * store, so a test can check what the app sent. waitUntil and passTime advance the main looper,
 * which is what delivers network answers and the app's delayed tasks.
 */
package com.teldatec.teldatec.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatec.teldatec.App;
import com.teldatec.teldatec.data.model.old.UserInfo;

import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process with a fresh store for each test,
 * and screens are started, driven and looked at the way a user meets them.
 */
@RunWith(AppTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    /**
     * Read from the "store" system property, so a whole run can point at another data file; the
     * default path applies only when the property is unset.
     */
    protected static final String STORE = System.getProperty("store", "stubs/sample-store.json");

    /** Starts the stand-in, and reloads its store before each test's app is created. */
    public static class Runner extends RobolectricTestRunner {
        /**
         * JUnit builds one runner per test class, so start is called once per class, before any of
         * its tests run.
         */
        public Runner(Class<?> testClass) throws InitializationError, IOException {
            super(testClass);
            StubBackend.start(STORE);
        }

        /**
         * reset must come before super.beforeTest, which is where Robolectric creates the test's
         * Application. If the order were swapped, requests the app sends while starting up could
         * read rows left behind by the previous test.
         */
        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            StubBackend.reset(STORE);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /** Starts the screen with its caller's intent and brings it to the foreground. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup drives create, start, postCreate, resume and visible in turn. The returned
        // activity therefore has its views laid out, and anything those callbacks posted is
        // already queued on the main looper.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a later call to follow or
        // started on the same activity sees the next start, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from.getClass().getSimpleName(), next != null);
        try {
            // The class is looked up from the component the app put in the intent, and that same
            // intent is passed to launch so its extras reach the new screen. An unknown class
            // becomes a test failure rather than a checked exception.
            return launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, 20 ms of the app's time a step, until the condition holds, letting
     * network answers arrive (10 s at most).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // The 10 s limit is real time, not looper time, because answers come back on real threads.
        // Each pass moves the looper 20 ms and then sleeps 20 ms so those threads can post their
        // results.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (true) {
            passTime(Duration.ofMillis(20));
            // The condition is checked only after the looper has run, so even a condition that
            // already holds costs one 20 ms step.
            if (condition.getAsBoolean()) return;
            // A timeout fails the test instead of returning, so callers never go on with the
            // condition still false.
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's clock run on by the given time, with the tasks that fall due. */
    protected static void passTime(Duration duration) {
        // Advances the paused looper's clock and runs every task posted with a delay that ends
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected static App app() {
        // The cast assumes the Application that Robolectric created for this test is the app's App
        // class.
        return (App) RuntimeEnvironment.getApplication();
    }

    /** A list of the stand-in's live store: what the app sent shows there. */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> stored(String list) {
        return (List<Map<String, Object>>) StubBackend.store().get(list);
    }

    protected static Map<String, Object> row(String list, String field, Object value) {
        // Values are compared as strings, so row("users", "uid", 1) finds a row whose uid is
        // stored as the number 1 or as the text "1". A missing field compares as "null". The first
        // match wins, and no match returns null.
        for (Map<String, Object> m : stored(list)) {
            if (String.valueOf(m.get(field)).equals(String.valueOf(value))) return m;
        }
        return null;
    }

    protected static String str(Object o) {
        // Maps null to an empty string, so a missing field reads as "" rather than "null".
        return o == null ? "" : String.valueOf(o);
    }

    /** The store's user, signed in as a password login leaves it (App's user and the saved prefs). */
    protected static UserInfo signIn(int uid) {
        // row returns null for an unknown uid, and u.get then throws, so the uid must exist in the
        // store.
        Map<String, Object> u = row("users", "uid", uid);
        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setNickname(str(u.get("nickname")));
        info.setUsername(str(u.get("nickname")));
        info.setPassword(str(u.get("password")));
        info.setMobile(str(u.get("mobile")));
        info.setQq(str(u.get("qq")));
        info.setRealname(str(u.get("realname")));
        info.setEmail(str(u.get("email")));
        info.setCompany(str(u.get("company")));
        info.setPosition(str(u.get("position")));
        info.setGender(str(u.get("gender")));
        info.setResideprovince(str(u.get("resideprovince")));
        info.setResidecity(str(u.get("residecity")));
        info.setBirthyear(str(u.get("birthyear")));
        info.setBirthmonth(str(u.get("birthmonth")));
        info.setBirthday(str(u.get("birthday")));
        // Setting the user and login type on App, and also writing them with saveUserInfo, means
        // screens that read either App or the saved prefs treat the user as signed in.
        app().setUserInfo(info);
        app().setLoginType("putong");
        app().saveUserInfo(info, "putong");
        return info;
    }

    /** The class of the screen that {@code from} started last (null: none). */
    protected static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Unlike follow, this returns null instead of failing, and it also consumes the intent it
        // reads.
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // performClick runs the listener right away; idling the looper then runs what the listener
        // posted, such as a dialog or a toast. Network answers still need waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views, in screen order, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when this view or any of its ancestors is not visible, so a hidden
        // branch is skipped as a whole.
        if (!view.isShown()) return;
        // Buttons are TextViews, so their labels are included; empty texts add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, which gives the screen order the output promises.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the screen into target/screens/{name}.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw, so call this only on an activity that has been set up.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The result of mkdirs is ignored; a folder that already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
