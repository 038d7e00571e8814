/*
 * Covers the 我 screen (IActivity), password login in LoginActivity, the WeChat callback in
 * WXEntryActivity, and binding a mobile number through BangDingMobileActivity and
 * WanShanXinxiActivity. Each test seeds or reads StubBackend's store and the "userinfo" shared
 * preferences, so a passing test shows both what the server received and what the app kept. WeChat
 * replies are built as SDK response objects and handed to WXEntryActivity in an intent from
 * fromWeChat.
 */
package com.teldatec.teldatec.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teldatec.teldatec.R;
import com.teldatec.teldatec.view.activity.BangDingMobileActivity;
import com.teldatec.teldatec.view.activity.FabuEventListActivity;
import com.teldatec.teldatec.view.activity.FollowEventListActivity;
import com.teldatec.teldatec.view.activity.GrxxActivity;
import com.teldatec.teldatec.view.activity.IActivity;
import com.teldatec.teldatec.view.activity.LikeEventListActivity;
import com.teldatec.teldatec.view.activity.LoginActivity;
import com.teldatec.teldatec.view.activity.SheZhiActivity;
import com.teldatec.teldatec.view.activity.TagsActivity;
import com.teldatec.teldatec.view.activity.WanShanXinxiActivity;
import com.teldatec.teldatec.view.activity.WodeDingDanActivity;
import com.teldatec.teldatec.view.activity.WodejiangpinActivity;
import com.teldatec.teldatec.view.activity.XiaoXiActivity;
import com.teldatec.teldatec.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我, the password and WeChat logins, and binding a mobile after a WeChat login. */
public class UserAccountTest extends UserTest {

    @Test
    public void meOffersLoginThenShowsTheUserOpensEachScreenAndLogsOut() throws Exception {
        IActivity me = launch(IActivity.class, new Intent(app(), IActivity.class));
        // No user has been signed in yet in this test, so the login button shows and the profile
        // entry is hidden.
        assertTrue(me.findViewById(R.id.loginBtn).isShown());
        assertFalse(me.findViewById(R.id.grxx).isShown());
        click(me, R.id.loginBtn);
        assertEquals(LoginActivity.class.getName(), started(me));

        signIn(1);
        // signIn does not refresh a screen that is already open, so a new IActivity is launched to
        // show the signed-in state.
        me = launch(IActivity.class, new Intent(app(), IActivity.class));
        assertTrue(texts(me.findViewById(R.id.content_container)).contains("张三"));
        screenshot(me, "user-me");
        // Pairs of a view id and the screen class it must start. The array holds Objects, hence
        // the casts in the loop.
        Object[][] entries = {{R.id.grxx, GrxxActivity.class}, {R.id.xiaoxi, XiaoXiActivity.class},
                {R.id.tags, TagsActivity.class}, {R.id.fabuEvent, FabuEventListActivity.class},
                {R.id.followEvent, FollowEventListActivity.class}, {R.id.likeEvent, LikeEventListActivity.class},
                {R.id.wodedingdan, WodeDingDanActivity.class}, {R.id.wodejiangpin, WodejiangpinActivity.class},
                {R.id.shezhi, SheZhiActivity.class}};
        for (Object[] entry : entries) {
            click(me, (Integer) entry[0]);
            // started consumes each intent, so each assertion sees only the screen its own click
            // started.
            assertEquals(((Class<?>) entry[1]).getName(), started(me));
        }

        click(me, R.id.loginOut);
        SharedPreferences saved = app().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Logout writes empty strings and uid "0" rather than removing the keys. The null defaults
        // make a removed key fail these checks.
        assertEquals("", saved.getString("logintype", null));
        assertEquals("0", saved.getString("uid", null));
        assertEquals("", saved.getString("password", null));
        // The same activity switches back to the logged-out state without being relaunched.
        assertTrue(me.findViewById(R.id.loginBtn).isShown());
    }

    /**
     * Both agreement boxes get the same value; the test below then checks them one at a time.
     */
    private static LoginActivity typeLogin(String mobile, String password, boolean agreed) {
        LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.userName)).setText(mobile);
        ((EditText) login.findViewById(R.id.passWord)).setText(password);
        ((CheckBox) login.findViewById(R.id.yonghuxieyi_check)).setChecked(agreed);
        ((CheckBox) login.findViewById(R.id.yinsishengming_check)).setChecked(agreed);
        return login;
    }

    @Test
    public void passwordLoginSavesTheUserAndOpensMeAndLaterStartsSkipThere() throws Exception {
        LoginActivity login = typeLogin("13800000001", "zhang123", false);
        screenshot(login, "user-login");
        click(login, R.id.btnLogin);
        // The user agreement is checked before the privacy statement, and neither refusal sends a
        // request, so no screen is started.
        assertEquals("登录之前，请同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.yonghuxieyi_check)).setChecked(true);
        click(login, R.id.btnLogin);
        assertEquals("登录之前，请同意隐私声明", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));

        ((CheckBox) login.findViewById(R.id.yinsishengming_check)).setChecked(true);
        click(login, R.id.btnLogin);
        // peek leaves the intent in place so that started on the next line can consume and compare
        // it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(IActivity.class.getName(), started(login));
        SharedPreferences saved = app().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals("putong", saved.getString("logintype", null));
        assertEquals("1", saved.getString("uid", null));
        // qq was never typed; it comes from the login answer for user 1, so the saved prefs hold
        // the whole account, not just the fields entered.
        assertEquals("10001", saved.getString("qq", null));
        assertEquals("zhang123", saved.getString("password", null));

        LoginActivity again = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        // With a login type saved, a new LoginActivity goes straight on to IActivity and finishes
        // itself.
        assertEquals(IActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginIsRefusedWithTheServersMessageOrBeforeAskingWhenAFieldIsEmpty() {
        LoginActivity login = typeLogin("13800000001", "wrong", true);
        click(login, R.id.btnLogin);
        // The refusal text comes back over the network, hence the wait.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(login));
        // A refused login leaves the login type empty.
        assertEquals("", app().getLoginType());

        login = typeLogin("13800000001", "", true);
        click(login, R.id.btnLogin);
        // An empty password is caught before any request is sent, so the toast is already there
        // after click's idle.
        assertEquals("密码输入不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginLogsInOnceAndOpensBindingWithTheAccount() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK together with a code and a state is the successful auth reply that the activity
        // exchanges for an account.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode-lisi";
        resp.state = "teldatec_wx_login";
        WXEntryActivity entry = launch(WXEntryActivity.class, fromWeChat(resp));
        waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent bind = shadowOf(entry).getNextStartedActivity();
        assertEquals(BangDingMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The binding screen receives the uid and password of store user 2 as extras.
        assertEquals(2, bind.getIntExtra("uid", 0));
        assertEquals("lisi1234", bind.getStringExtra("password"));
        SharedPreferences saved = app().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals("wx", saved.getString("logintype", null));
        assertEquals("李四", saved.getString("realname", null));
        // Only presence is checked: the key is written even when its value may be empty.
        assertTrue(saved.contains("qq"));

        // Resumed again (the code is spent): nothing is asked or opened a second time.
        WXEntryActivity later = launch(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class));
        // A second of looper time, a real 500 ms pause, then another second, so any stray request
        // has time to answer before the checks.
        passTime(java.time.Duration.ofSeconds(1));
        Thread.sleep(500);
        passTime(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(later).getNextStartedActivity());
        // entry's earlier start was already consumed above, so anything found here would be a
        // second start.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void weChatShareResultIsShown() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = launch(WXEntryActivity.class, fromWeChat(resp));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A share result is shown as a toast, and the activity closes itself.
        assertTrue(entry.isFinishing());

        // The same response object is reused with the user-cancel code, which is reported as a
        // failed share.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        launch(WXEntryActivity.class, fromWeChat(resp));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingChecksTheNumberSendsAndVerifiesTheCodeThenSetsThePassword() throws Exception {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", 9);
        user.put("nickname", "微信新用户");
        user.put("mobile", "");
        user.put("password", "wxpass99");
        // User 9, with an empty mobile, is added to the live store before launch so the server can
        // find it.
        stored("users").add(user);
        BangDingMobileActivity bind = launch(BangDingMobileActivity.class, new Intent(app(), BangDingMobileActivity.class)
                .putExtra("uid", 9).putExtra("password", "wxpass99"));
        // The binding layout appears only after the server's answer.
        waitUntil(() -> bind.findViewById(R.id.fl_bangdingnumber).isShown());
        screenshot(bind, "user-bind");

        ((EditText) bind.findViewById(R.id.rst_phone_number)).setText("1370000");
        click(bind, R.id.rst_send_code);
        // Seven digits are rejected on the device, so no SMS row is stored.
        assertEquals("输入的手机号不正确，请检查重新输入！", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("sms").isEmpty());

        ((EditText) bind.findViewById(R.id.rst_phone_number)).setText("13700000009");
        click(bind, R.id.rst_send_code);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        View code = bind.findViewById(R.id.rst_verify_code);
        assertTrue(code.isShown());
        ((EditText) code).setText(str(stored("sms").get(0).get("code")));
        click(bind, R.id.rst_next_step);
        waitUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);

        // follow launches WanShanXinxiActivity with the intent bind passed to it, extras included.
        WanShanXinxiActivity complete = follow(bind);
        ((EditText) complete.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) complete.findViewById(R.id.et_repassword)).setText("newpass2");
        screenshot(complete, "user-wanshan");
        click(complete, R.id.btn_wancheng);
        // A mismatched repeat is refused on the device, before any request.
        assertEquals("密码与确认密码不相同！", ShadowToast.getTextOfLatestToast());
        ((EditText) complete.findViewById(R.id.et_repassword)).setText("newpass1");
        click(complete, R.id.btn_wancheng);
        waitUntil(complete::isFinishing);
        // user is the same map that was added to the store, so the server's update shows in it
        // directly.
        assertEquals("13700000009", user.get("mobile"));
        assertEquals("newpass1", user.get("password"));
    }
}
