package com.teldatec.teldatec.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.teldatec.teldatec.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications from the push stream, and the update check of 设置 and of the app's start. */
public class PushVersionTest extends UserTest {

    /** The screen a notification's tap opens: the top of the task stack it builds. */
    private static Intent opens(Notification n) {
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void pushServiceShowsEachPendingPushOnceAndMarksItSent() throws Exception {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", 2);
        event.put("uid", 0);
        event.put("device", app().getDeviceId());
        event.put("title", "活动提醒");
        event.put("content", "行业沙龙明天开始");
        event.put("aid", 0);
        event.put("event_id", 1);
        event.put("type", "2");
        event.put("xiaoxi_id", 0);
        event.put("pushed", 0);
        stored("pushes").add(event);
        row("pushes", "id", 1).put("device", app().getDeviceId());

        Intent start = new Intent(app(), PushService.class);
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, start).create();
        assertNotNull(shadowOf(push.get()).getLastForegroundNotification());
        push.startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith(PushService.class.getName())).count());

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Thread.sleep(15000); // the service waits 15 s before it reads the stream
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() >= 2
                && "1".equals(str(row("pushes", "id", 2).get("pushed"))));
        assertEquals("1", str(row("pushes", "id", 1).get("pushed")));

        Notification article = shadowOf(manager).getNotification(1);
        assertEquals("推荐阅读", shadowOf(article).getContentTitle().toString());
        Intent a = opens(article);
        assertEquals(ZixunDetailActivity.class.getName(), a.getComponent().getClassName());
        assertEquals(3, a.getIntExtra("aId", 0));
        Intent e = opens(shadowOf(manager).getNotification(2));
        assertEquals(EventDetailActivity.class.getName(), e.getComponent().getClassName());
        assertEquals(1, e.getIntExtra("id", 0));
    }

    private static Intent runCheck(Intent service) {
        Class<?> type = service.getComponent().getClassName().equals(VersionService.class.getName())
                ? VersionService.class : VersionMainService.class;
        @SuppressWarnings("unchecked")
        ServiceController<?> check = Robolectric.buildService((Class<android.app.Service>) type, service).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null || shadowOf(check.get()).isStoppedBySelf());
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void settingsFindTheNewVersionAndItsDialogDownloadsAndInstallsIt() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SheZhiActivity settings = launch(SheZhiActivity.class, new Intent(app(), SheZhiActivity.class));
        click(settings, R.id.jiance);
        Intent dialog = runCheck(shadowOf(app()).getNextStartedService());
        assertEquals(CustomVersionDialogActivity.class.getName(), dialog.getComponent().getClassName());

        CustomVersionDialogActivity update = launch(CustomVersionDialogActivity.class, dialog);
        assertEquals("检测到新版本:2.0", ((TextView) update.findViewById(R.id.version_title)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.version_msg)).getText().toString().startsWith("新增活动排期，修复已知问题。"));
        screenshot(update, "user-version");
        click(update, R.id.version_download);
        waitUntil(update::isFinishing);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theSameVersionIsReportedFromSettingsAndOnlyLoggedAtStart() {
        setVersion("1.0");
        SheZhiActivity settings = launch(SheZhiActivity.class, new Intent(app(), SheZhiActivity.class));
        click(settings, R.id.jiance);
        Intent dialog = runCheck(shadowOf(app()).getNextStartedService());
        assertEquals("当前最新版本", dialog.getStringExtra("title"));
        assertNull(dialog.getStringExtra("downloadUrl"));
        CustomVersionDialogActivity latest = launch(CustomVersionDialogActivity.class, dialog);
        assertFalse(latest.findViewById(R.id.version_download).isShown());
        click(latest, R.id.version_cancel);
        assertTrue(latest.isFinishing());
        assertNull(shadowOf(latest).getNextStartedActivity());

        app().checkAppVersion();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(VersionMainService.class.getName(), start.getComponent().getClassName());
        assertNull(runCheck(start));

        setVersion("3.1");
        assertEquals(CustomVersionDialogActivity.class.getName(), runCheck(start).getComponent().getClassName());
    }

    /** Sets the version the stand-in's version.xml names. */
    @SuppressWarnings("unchecked")
    private static void setVersion(String version) {
        ((Map<String, Object>) stub.backend.StubBackend.store().get("version")).put("version", version);
    }
}
