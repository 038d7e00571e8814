package com.teldatec.teldatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldatec.teldatec.support.AppTest;
import com.teldatec.teldatec.view.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.backend.StubBackend;

import static org.junit.Assert.assertEquals;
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
    public void appStartRestoresTheUserAndRegistersTheDevice() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userinfo", 0).edit().putString("uid", "2").putString("nickname", "李四")
                .putString("logintype", "mobile").commit();

        app.onCreate();

        assertEquals(2, app.getUserInfo().getUid());
        assertEquals("李四", app.getUserInfo().getNickname());
        String deviceId = app.getSharedPreferences("shebeizhuce", 0).getString("shebeizhuce_id", "");
        assertTrue(deviceId, deviceId.startsWith("android_"));
        assertEquals(deviceId, app.getDeviceId());
        assertEquals("no", app.getPrivacyFlag());
        assertEquals("no", app.getCarouselFlag());
        assertEquals("电影", app.getRecentSearch());
        waitUntil(() -> registeredUser(deviceId) == 2);
    }

    /** The user the server has the device registered for (-1: not registered). */
    @SuppressWarnings("unchecked")
    private static int registeredUser(String deviceId) {
        for (Map<String, Object> device : (List<Map<String, Object>>) StubBackend.store().get("devices")) {
            if (deviceId.equals(device.get("androidsbid"))) return ((Number) device.get("uid")).intValue();
        }
        return -1;
    }
}
