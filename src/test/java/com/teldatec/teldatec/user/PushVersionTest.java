/*
 * Runs PushService, NotificationService, VersionService and VersionMainService against StubBackend
 * and checks what a user would meet: the notifications posted, the store rows marked, and the
 * screens opened. The push tests add rows to the store's "pushes" list for this device, start the
 * service, then wait until notifications appear and every row's "pushed" flag reads 1. The version
 * tests start a check the way settings or App.checkAppVersion does, run the started service
 * through runCheck, and then launch the CustomVersionDialogActivity it asks for. Thread counts
 * taken before and after show how many worker threads a service added.
 */
package com.teldatec.teldatec.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Service.NotificationService;
import com.teldatec.teldatec.Service.PushService;
import com.teldatec.teldatec.Service.VersionMainService;
import com.teldatec.teldatec.Service.VersionService;
import com.teldatec.teldatec.view.activity.CustomVersionDialogActivity;
import com.teldatec.teldatec.view.activity.EventDetailActivity;
import com.teldatec.teldatec.view.activity.SheZhiActivity;
import com.teldatec.teldatec.view.activity.ZixunDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications from the push stream, and the update check of 设置 and of the app's start. */
public class PushVersionTest extends UserTest {

    /** The screen the tap on push {@code id}'s notification opens (the top of the task stack it builds), with its target. */
    private static void assertOpens(NotificationManager manager, int id, Class<?> screen, String extra, int target) {
        // The tap intent is a PendingIntent built from a stack of intents. The last one is the
        // screen shown on top, so that is the one checked.
        Intent[] stack = shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntents();
        assertEquals(screen.getName(), stack[stack.length - 1].getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails every check except one whose
        // target is 0.
        assertEquals(target, stack[stack.length - 1].getIntExtra(extra, 0));
    }

    /** A pending push to this device: an article's (aid), an event's (eventId), or a message's. */
    private static void addPush(int id, String title, int aid, int eventId) {
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("id", id);
        push.put("uid", 0);
        push.put("device", app().getDeviceId());
        push.put("title", title);
        push.put("content", title);
        // A non-zero aid makes the push open an article and a non-zero event_id an event, as the
        // assertions below show; for example, addPush(3, …, 5, 0) opens ZixunDetailActivity with
        // aId 5.
        push.put("aid", aid);
        push.put("event_id", eventId);
        push.put("type", "2");
        push.put("xiaoxi_id", 0);
        // 0 marks the push as not yet sent; the test waits until the service has turned it into 1.
        push.put("pushed", 0);
        stored("pushes").add(push);
    }

    @Test
    public void pushServiceShowsEachPendingPushOnceMarksItSentAndEachTapOpensItsOwnTarget() throws Exception {
        // The sample store's push 1 is pointed at this device so that it joins the three added
        // below; its tap is checked for aId 3.
        row("pushes", "id", 1).put("device", app().getDeviceId());
        addPush(2, "活动提醒", 0, 1);
        addPush(3, "又一篇", 5, 0);
        addPush(4, "又一场", 0, 2);

        // Counted before the service starts, so the final check measures only the dispatcher
        // threads the service adds.
        long queueThreads = volleyThreads();
        Intent start = new Intent(app(), PushService.class);
        // create alone must already have put the service in the foreground, which the next line
        // checks.
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, start).create();
        assertNotNull(shadowOf(push.get()).getLastForegroundNotification());
        // After two start commands, exactly one thread of a PushService class is expected, so a
        // repeated start must not begin a second poll.
        push.startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith(PushService.class.getName())).count());

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Thread.sleep(15000); // the service waits 15 s before it reads the stream
        // Both must hold: the notifications have been posted, and every push row, including row 1,
        // reads as sent. str makes a stored number 1 and the text "1" compare alike.
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() >= 4
                && stored("pushes").stream().allMatch(p -> "1".equals(str(p.get("pushed")))));

        // Notifications are posted under their push's id, so id 1 here is the store's push 1.
        Notification article = shadowOf(manager).getNotification(1);
        assertEquals("推荐阅读", shadowOf(article).getContentTitle().toString());
        assertOpens(manager, 1, ZixunDetailActivity.class, "aId", 3);
        assertOpens(manager, 3, ZixunDetailActivity.class, "aId", 5);
        assertOpens(manager, 2, EventDetailActivity.class, "id", 1);
        assertOpens(manager, 4, EventDetailActivity.class, "id", 2);
        // Volley's default RequestQueue starts four NetworkDispatcher threads, so exactly four
        // more means one queue was made for all four pushes, not one per push.
        assertEquals(queueThreads + 4, volleyThreads()); // one request queue marks every push sent
    }

    private static long volleyThreads() {
        // Matches the class name exactly, so subclasses of NetworkDispatcher are not counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    private static Set<Thread> pollThreads() {
        // Pollers left alive by earlier tests in the same JVM also match, which is why the test
        // works with the difference between two snapshots.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith(PushService.class.getName())).collect(Collectors.toSet());
    }

    @Test
    public void servicesRestartedWithoutAnIntentRunAndDestroyStopsThePushPolling() {
        // Taken first so that pollers still running from other tests are subtracted later.
        Set<Thread> before = pollThreads();
        ServiceController<PushService> push = Robolectric.buildService(PushService.class).create();
        // onStartCommand is called directly because the controller's startCommand would pass the
        // controller's own intent; here the intent must be null.
        push.get().onStartCommand(null, 0, 1); // a sticky service restarted after its process was killed
        Set<Thread> polling = pollThreads();
        polling.removeAll(before);
        // Exactly one new poller must have started from the null-intent start.
        assertEquals(1, polling.size());
        push.destroy();
        // destroy must end the poll; if any poller is still alive after 10 s, the test fails.
        waitUntil(() -> polling.stream().noneMatch(Thread::isAlive));

        ServiceController<NotificationService> notifier = Robolectric.buildService(NotificationService.class).create();
        notifier.get().onStartCommand(null, 0, 1);
        // There is no assertion here: the test fails only if NotificationService throws on a null
        // intent or on destroy.
        notifier.destroy();
    }

    private static Intent runCheck(Intent service) {
        // The class is chosen from the intent's component, so the same helper serves the settings
        // check and the check at app start.
        Class<?> type = service.getComponent().getClassName().equals(VersionService.class.getName())
                ? VersionService.class : VersionMainService.class;
        @SuppressWarnings("unchecked")
        ServiceController<?> check = Robolectric.buildService((Class<android.app.Service>) type, service).create().startCommand(0, 1);
        // The wait ends when the service either opens a screen (peek leaves the intent in place)
        // or stops itself without one. The next line then consumes the intent, and returns null in
        // the second case.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null || shadowOf(check.get()).isStoppedBySelf());
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void settingsFindTheNewVersionAndItsDialogDownloadsAndInstallsIt() throws Exception {
        // Set before the download starts, so the app finds external storage mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SheZhiActivity settings = launch(SheZhiActivity.class, new Intent(app(), SheZhiActivity.class));
        click(settings, R.id.jiance);
        // Tapping jiance starts a service rather than a screen, so the intent is read from the
        // application's started services.
        Intent dialog = runCheck(shadowOf(app()).getNextStartedService());
        assertEquals(CustomVersionDialogActivity.class.getName(), dialog.getComponent().getClassName());

        CustomVersionDialogActivity update = launch(CustomVersionDialogActivity.class, dialog);
        // The title carries the version the store names, which the check found newer.
        assertEquals("检测到新版本:2.0", ((TextView) update.findViewById(R.id.version_title)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.version_msg)).getText().toString().startsWith("新增活动排期，修复已知问题。"));
        screenshot(update, "user-version");
        click(update, R.id.version_download);
        // The dialog finishing is the sign that the download completed. The install intent is then
        // read from that activity.
        waitUntil(update::isFinishing);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This is the APK MIME type, so the system's package installer is what opens the file.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aDownloadTheServerAnswersWithNotFoundFailsAndInstallsNothing() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Launched by hand with a download URL that StubBackend answers with not found, as the
        // test's name says.
        CustomVersionDialogActivity update = launch(CustomVersionDialogActivity.class, new Intent(app(), CustomVersionDialogActivity.class)
                .putExtra("downloadUrl", "http://www.app.example/app/teldatec-1.9").putExtra("title", "检测到新版本:1.9"));
        click(update, R.id.version_download);
        // The wait ends on either outcome; the assertions that follow require the failure path, in
        // which the download button is enabled again.
        waitUntil(() -> update.isFinishing() || update.findViewById(R.id.version_download).isEnabled());
        assertFalse(update.isFinishing());
        assertNull(shadowOf(update).getNextStartedActivity());
        // The expected text comes from the same string resource the app uses, so the check holds
        // in any locale.
        assertEquals(update.getString(R.string.version_download_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSameVersionIsReportedFromSettingsAndOnlyLoggedAtStart() {
        // With the store naming this version, the check reports that nothing newer exists.
        setVersion("1.0");
        SheZhiActivity settings = launch(SheZhiActivity.class, new Intent(app(), SheZhiActivity.class));
        click(settings, R.id.jiance);
        Intent dialog = runCheck(shadowOf(app()).getNextStartedService());
        assertEquals("当前最新版本", dialog.getStringExtra("title"));
        // Without a downloadUrl extra, the dialog hides its download button, as the next checks
        // show.
        assertNull(dialog.getStringExtra("downloadUrl"));
        CustomVersionDialogActivity latest = launch(CustomVersionDialogActivity.class, dialog);
        assertFalse(latest.findViewById(R.id.version_download).isShown());
        click(latest, R.id.version_cancel);
        assertTrue(latest.isFinishing());
        assertNull(shadowOf(latest).getNextStartedActivity());

        app().checkAppVersion();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(VersionMainService.class.getName(), start.getComponent().getClassName());
        // At app start, a version that is not newer starts no screen, so runCheck returns null
        // once the service has stopped itself.
        assertNull(runCheck(start));

        setVersion("3.1");
        // The same start intent is reused; runCheck builds a fresh service each time, and now that
        // the store names a higher version, the dialog is opened.
        assertEquals(CustomVersionDialogActivity.class.getName(), runCheck(start).getComponent().getClassName());
    }

    /** Sets the version the stand-in's version.xml names. */
    @SuppressWarnings("unchecked")
    private static void setVersion(String version) {
        ((Map<String, Object>) stub.backend.StubBackend.store().get("version")).put("version", version);
    }
}
