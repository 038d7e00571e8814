/*
 * Robolectric checks of EventDetailActivity against the stub backend's seeded event 1. They cover
 * what the page loads, like and follow toggles, sign-up, comments, the ad banner's counters, the
 * HTTPS sign-up request, WeChat sharing and the handling of links inside the page. open launches
 * the page with only an id and waits for its separate loads. weChatSends swaps in a recording
 * WeChat API, and share picks an item from the page's share menu. Helpers such as launch, click,
 * text, texts, count and signIn come from EventTestBase.
 */
package com.teldatec.teldatec.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teldatec.teldatec.R;
import com.teldatec.teldatec.util.AppUtil;
import com.teldatec.teldatec.view.activity.EventCommentListActivity;
import com.teldatec.teldatec.view.activity.EventDetailActivity;
import com.teldatec.teldatec.view.activity.EventJoinListActivity;
import com.teldatec.teldatec.view.activity.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event page: what it loads, and likes, follows, sign-up, comments, the ad banner and sharing. */
public class EventDetailTest extends EventTestBase {

    /** Opened the way a push or a message opens it: the id and no event JSON. */
    static EventDetailActivity open(int id) {
        // The empty eventJson leaves the page nothing to render from, so everything shown has to
        // come from requests made by id.
        EventDetailActivity screen = launch(EventDetailActivity.class, intent(EventDetailActivity.class).putExtra("id", id).putExtra("eventJson", ""));
        // The wait ends only when three loads have finished: the comment count matches the
        // backend's comment rows for this id, the title is filled and the join list has text.
        waitUntil(() -> text(screen, R.id.commentcount).equals(String.valueOf(count("comments", "event_id", id)))
                && text(screen, R.id.tv_title).length() > 0 && texts(screen, R.id.recyclerView_joinlist).length() > 0);
        return screen;
    }

    @Test
    public void detailShowsTheEventItsPeopleAndComments() throws Exception {
        EventDetailActivity screen = open(1);
        assertEquals("行业沙龙", text(screen, R.id.tv_title));
        // The stored start is in seconds, so it is multiplied by 1000 into milliseconds and
        // formatted with the app's own formatter; the expected text then follows the same time
        // zone the page uses.
        assertEquals("开始时间：" + AppUtil.INSTANCE.formatDateTime(1704877200L * 1000), text(screen, R.id.tv_start_date));
        assertEquals("2", text(screen, R.id.join_num));
        assertEquals("1", text(screen, R.id.like_num));
        assertEquals("1", text(screen, R.id.follow));
        assertTrue(shown(screen.findViewById(R.id.eventjieshao_webView)).contains("活动介绍"));
        assertTrue(shown(screen.findViewById(R.id.eventbmxz_webView)).contains("报名须知"));
        for (int web : new int[]{R.id.eventjieshao_webView, R.id.eventbmxz_webView}) {
            // Both web views have to refuse mixed content.
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) screen.findViewById(web)).getSettings().getMixedContentMode());
        }
        String people = texts(screen, R.id.recyclerView_joinlist);
        assertTrue(people, people.contains("李四") && people.contains("王五"));
        String comments = texts(screen, R.id.recyclerView_commentlist);
        assertTrue(comments, comments.contains("期待这次沙龙！") && comments.contains("张三"));
        screenshot(screen, "event-detail");

        click(screen, R.id.tv_commentckgd);
        // getNextStartedActivity consumes the intent it returns, so the second check sees only the
        // start caused by the second click.
        assertEquals(EventCommentListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.tv_joinckgd);
        assertEquals(EventJoinListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likeAndFollowToggleTheCounters() {
        signIn(1);
        EventDetailActivity screen = open(1);
        click(screen, R.id.btnLike);
        waitUntil(() -> text(screen, R.id.like_num).equals("2"));
        // Exactly one like row must exist for user 1 and event 1, so a like sent twice would fail
        // here just as a missing one would.
        assertEquals(1, stored("likes").stream().filter(l -> String.valueOf(l.get("uid")).equals("1") && String.valueOf(l.get("event_id")).equals("1")).count());
        click(screen, R.id.btnShoucang);
        // The follow count drops from 1 to 0, so the seeded user 1 already followed the event and
        // the button removed it.
        waitUntil(() -> text(screen, R.id.follow).equals("0"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutLikeAsksToLogIn() {
        EventDetailActivity screen = open(1);
        click(screen, R.id.btnLike);
        assertEquals("您还没有登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The count stays at its seeded 1 because no like was sent while logged out.
        assertEquals("1", text(screen, R.id.like_num));
    }

    @Test
    public void signUpRefusesAnEmptyFieldThenJoins() {
        signIn(1);
        EventDetailActivity screen = open(1);
        click(screen, R.id.btnBaoming);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutBaomingFrom).getVisibility());
        // The name field is prefilled from signed-in user 1.
        assertEquals("张三", text(screen, R.id.editTextName));
        type(screen, R.id.editTextMobile, "");
        click(screen, R.id.btnSure);
        assertEquals("联系电话不能为空！", ShadowToast.getTextOfLatestToast());
        // Still 2 joins shows that the empty phone number stopped the request before it reached
        // the backend.
        assertEquals(2, count("joins", "event_id", 1));

        type(screen, R.id.editTextMobile, "13800000001");
        click(screen, R.id.btnSure);
        waitUntil(() -> text(screen, R.id.btn_woyaobaoming).equals("已报名"));
        // The join count goes from the seeded 2 to 3, matching the third stored row checked below.
        assertEquals("3", text(screen, R.id.join_num));
        assertEquals(View.GONE, screen.findViewById(R.id.btnBaoming).getVisibility());
        assertEquals(3, count("joins", "event_id", 1));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("报名成功", texts(result.findViewById(R.id.tv_adtip)).trim());
    }

    @Test
    public void commentFromTheEventPage() {
        signIn(1);
        EventDetailActivity screen = open(1);
        click(screen, R.id.btnPinglun);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dibuplFrameLayout).getVisibility());
        type(screen, R.id.editAddContent, "好的");
        click(screen, R.id.btnAddComment);
        // A two-character comment is refused on the device, and no success toast or new row
        // follows.
        assertEquals("内容不能太短！", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.btnPinglun);
        type(screen, R.id.editAddContent, "这次活动安排得很好");
        click(screen, R.id.btnAddComment);
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment is matched by content because the seed already holds other comments.
        assertEquals(1, count("comments", "content", "这次活动安排得很好"));
        // follow opens the comment list, where the new comment has to appear after its own load.
        EventCommentListActivity list = follow(screen);
        waitUntil(() -> texts(list, R.id.mjoinRecyclerView).contains("这次活动安排得很好"));
    }

    @Test
    public void bannerZanAndFanZanCount() {
        signIn(1);
        EventDetailActivity screen = open(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.banner_LinearLayout).getVisibility());
        // The seeded like count of the ad banner is 3. Each button adds one to its own counter,
        // which the waits below check.
        assertEquals("3", text(screen, R.id.bannerZan));
        click(screen, R.id.imageBtnZan);
        waitUntil(() -> text(screen, R.id.bannerZan).equals("4"));
        click(screen, R.id.imageBtnFanZan);
        waitUntil(() -> text(screen, R.id.bannerFanZan).equals("2"));
    }

    @Test
    public void signUpGoesOverHttps() {
        // The recording selector is asked about every connection the app opens and answers with no
        // proxy, so traffic still goes direct while each URI is kept.
        List<URI> asked = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<java.net.Proxy> select(URI uri) {
                asked.add(uri);
                return Collections.singletonList(java.net.Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            signIn(1);
            EventDetailActivity screen = open(1);
            click(screen, R.id.btnBaoming);
            click(screen, R.id.btnSure);
            waitUntil(() -> text(screen, R.id.btn_woyaobaoming).equals("已报名"));
        } finally {
            // The system selector is put back even when the test fails, so later tests are not
            // recorded or rerouted.
            ProxySelector.setDefault(system);
        }
        // The selector is asked with the scheme and host only, so the site's root URI tells HTTPS
        // use apart from plain HTTP.
        assertTrue(asked.toString(), asked.contains(URI.create("https://www.sampleapp.example/")));
        assertFalse(asked.toString(), asked.contains(URI.create("http://www.sampleapp.example/")));
    }

    /** The messages the app hands to WeChat. */
    static List<BaseReq> weChatSends() {
        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy stands in for the WeChat API. sendReq records its request, methods
        // returning boolean answer true and all others return null.
        app().setWxApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return method.getReturnType() == boolean.class ? true : null;
        }));
        return sent;
    }

    static void share(EventDetailActivity screen, int item) throws Exception {
        click(screen, R.id.fenxiangImageButton);
        // The share menu is kept in a private field, so it is read by reflection;
        // performIdentifierAction then runs a menu item as if it were tapped.
        Field popup = EventDetailActivity.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        ((PopupMenu) popup.get(screen)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void shareWithAPictureThatHasNoSizeStillSends() throws Exception {
        List<BaseReq> sent = weChatSends();
        EventDetailActivity screen = open(1);
        // Laying the picture out at zero width and height gives it no size, and the share must
        // still send exactly one message.
        screen.findViewById(R.id.imageView_pic).layout(0, 0, 0, 0);
        share(screen, R.id.wxfx);
        assertEquals(1, sent.size());
        assertEquals("行业沙龙", ((SendMessageToWX.Req) sent.get(0)).message.title);
    }

    @Test
    public void shareSendsTheEventPageToWeChat() throws Exception {
        List<BaseReq> sent = weChatSends();
        EventDetailActivity screen = open(1);
        share(screen, R.id.wxpyqfx);
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // The wxpyqfx item has to send to the timeline scene with a web page object that ends in
        // this event's share path.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("行业沙龙", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/index.php/App/Index/share/type/event/id/1"));
    }

    @Test
    public void apkLinkAsksFirstAndCancelKeepsThePage() {
        EventDetailActivity screen = open(1);
        WebView page = screen.findViewById(R.id.eventjieshao_webView);
        // true means the web view does not load the APK link itself; instead the page shows a
        // confirmation dialog.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.sampleapp.example/app.apk"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !ask.isShowing());
        // Cancelling closes only the dialog and leaves the page open.
        assertFalse(screen.isFinishing());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.portal.example/index.php/App/Index/index.html");
        // An index link to the portal is not loaded as given; the page loads the
        // index/drive/androidapp address instead.
        assertEquals("http://www.portal.example/index.php/App/Index/index/drive/androidapp.html", shadowOf(page).getLastLoadedUrl());
    }
}
