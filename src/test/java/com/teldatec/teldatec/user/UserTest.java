package com.teldatec.teldatec.user;

import android.content.Intent;
import android.os.Bundle;

import com.teldatec.teldatec.App;
import com.teldatec.teldatec.data.model.old.UserInfo;
import com.teldatec.teldatec.support.AppTest;
import com.teldatec.teldatec.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.backend.StubBackend;

/** The user area's tests: the signed-in user, the store's lists, and what WeChat hands back. */
abstract class UserTest extends AppTest {

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) StubBackend.store().get(name);
    }

    static Map<String, Object> row(String list, String field, Object value) {
        for (Map<String, Object> m : list(list)) {
            if (String.valueOf(m.get(field)).equals(String.valueOf(value))) return m;
        }
        return null;
    }

    /** The store's user, signed in as a password login leaves it (App's user and the saved prefs). */
    static UserInfo signIn(int uid) {
        Map<String, Object> u = row("users", "uid", uid);
        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setNickname(str(u.get("nickname")));
        info.setUsername(str(u.get("nickname")));
        info.setPassword(str(u.get("password")));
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
        app().setUserInfo(info);
        app().setLoginType("putong");
        app().saveUserInfo(info, "putong");
        return info;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** The intent WeChat starts WXEntryActivity with to hand the app its answer. */
    static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = 0x27000D00;
        return new Intent(app(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }
}
