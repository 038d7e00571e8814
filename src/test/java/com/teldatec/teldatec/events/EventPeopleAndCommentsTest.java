/*
 * Drives the event participants screen and the event comments screen under Robolectric, launching
 * each with event id 1 and an empty eventJson extra, then checking row texts, counters, dialogs,
 * toasts and stored records. Every test first waits until the list shows known rows before it
 * touches them, because rows are found among the children the RecyclerView currently shows. Boost
 * and vote buttons are tapped inside a row view, and that row's own counter is polled until it
 * changes. Two tests build the activity through an ActivityController so they can destroy it while
 * a reply may still be on its way.
 */
package com.teldatec.teldatec.events;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatec.teldatec.R;
import com.teldatec.teldatec.view.activity.EventCommentListActivity;
import com.teldatec.teldatec.view.activity.EventJoinListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The participants list with its boosts, and the comment list with its votes and replies. */
public class EventPeopleAndCommentsTest extends EventTestBase {

    /**
     * Starts either list screen with the extras every test here uses: event id 1 and an empty
     * eventJson string.
     */
    static <T extends android.app.Activity> T open(Class<T> screen) {
        return launch(screen, intent(screen).putExtra("id", 1).putExtra("eventJson", ""));
    }

    @Test
    public void participantsSearchAndBoost() throws Exception {
        // Boosting needs a signed-in user; boostLoggedOutAsksToLogIn skips this call and gets the
        // log-in toast instead.
        signIn(1);
        EventJoinListActivity screen = open(EventJoinListActivity.class);
        RecyclerView list = screen.findViewById(R.id.mjoinRecyclerView);
        // Only one name is waited for; the other is asserted right after, so both must arrive in
        // the same list update.
        waitUntil(() -> texts(list).contains("王五"));
        assertTrue(texts(list).contains("李四"));
        screenshot(screen, "event-participants");

        // The row view is captured once and read again inside the wait below, so the count change
        // must land in this same view rather than in a replacement row.
        View lisi = row(list, "李四");
        // The boost count starts at 5, and one tap must raise it by exactly one, to 6.
        assertEquals("5", ((TextView) lisi.findViewById(R.id.tv_zhuli)).getText().toString());
        tap(lisi, R.id.btn_jiayou);
        waitUntil(() -> ((TextView) lisi.findViewById(R.id.tv_zhuli)).getText().toString().equals("6"));
        // The dialog's tip text is trimmed before it is compared, so whitespace around it in the
        // layout does not matter.
        assertEquals("加油成功", texts(ShadowDialog.getLatestDialog().findViewById(R.id.tv_adtip)).trim());
        // The dialog's update button must close it; getLatestDialog still returns that dialog, now
        // no longer showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Searching by name narrows the list: the wait is for the other participant to vanish, and
        // then the searched one must still be there.
        type(screen, R.id.editName, "王五");
        click(screen, R.id.btnSousuo);
        waitUntil(() -> !texts(list).contains("李四"));
        assertTrue(texts(list).contains("王五"));
    }

    @Test
    public void boostLoggedOutAsksToLogIn() {
        // No signIn here, so the boost tap takes the logged-out path.
        EventJoinListActivity screen = open(EventJoinListActivity.class);
        RecyclerView list = screen.findViewById(R.id.mjoinRecyclerView);
        waitUntil(() -> texts(list).contains("李四"));
        tap(row(list, "李四"), R.id.btn_jiayou);
        assertEquals("还没有登录,或登录超时，请重新登录！", ShadowToast.getTextOfLatestToast());
        // No boost may be stored for join_id 1; both sides go through String.valueOf, so a numeric
        // or a string id matches alike.
        assertEquals(0, stored("boosts").stream().filter(b -> String.valueOf(b.get("join_id")).equals("1")).count());
    }

    @Test
    public void commentRepliesShowWhole() {
        signIn(1);
        EventCommentListActivity screen = open(EventCommentListActivity.class);
        RecyclerView list = screen.findViewById(R.id.mjoinRecyclerView);
        waitUntil(() -> texts(list).contains("期待这次沙龙！"));
        // The reply must appear in the HTML the reply WebView was given, read through shown(), not
        // merely exist in the data.
        assertTrue(shown(row(list, "期待这次沙龙！").findViewById(R.id.webView_commenthf)).contains("一起来！"));
    }

    @Test
    public void boostAnsweredAfterLeavingOpensNoDialog() throws Exception {
        signIn(1);
        // Built through a controller rather than open() so the test keeps it and can drive the
        // screen to destroyed.
        ActivityController<EventJoinListActivity> controller = Robolectric.buildActivity(EventJoinListActivity.class,
                intent(EventJoinListActivity.class).putExtra("id", 1).putExtra("eventJson", "")).setup();
        RecyclerView list = controller.get().findViewById(R.id.mjoinRecyclerView);
        waitUntil(() -> texts(list).contains("李四"));
        tap(row(list, "李四"), R.id.btn_jiayou);
        // The screen is torn down right after the tap, while the boost reply may still be pending.
        controller.pause().stop().destroy();
        // Fifty rounds of 20 ms each move both the clock passTime drives and real time, about one
        // second in all, so a late reply has time to arrive.
        for (int i = 0; i < 50; i++) {
            passTime(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // No dialog may appear at all once the screen is gone.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void commentListAddsACommentAndVotesAndReplies() throws Exception {
        signIn(1);
        EventCommentListActivity screen = open(EventCommentListActivity.class);
        RecyclerView list = screen.findViewById(R.id.mjoinRecyclerView);
        waitUntil(() -> texts(list).contains("期待这次沙龙！"));

        // An empty comment is refused with a toast; no list change is waited for.
        type(screen, R.id.editContent, "");
        click(screen, R.id.btnComment);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editContent, "现场见，一起交流");
        click(screen, R.id.btnComment);
        waitUntil(() -> texts(list).contains("现场见，一起交流"));
        screenshot(screen, "event-comments");

        View first = row(list, "期待这次沙龙！");
        tap(first, R.id.btn_zan);
        // One like tap must bring the like count to 5, and one dislike tap the dislike count to 1.
        waitUntil(() -> ((TextView) first.findViewById(R.id.commentZan)).getText().toString().equals("5"));
        tap(first, R.id.btn_fanzan);
        waitUntil(() -> ((TextView) first.findViewById(R.id.commentFanZan)).getText().toString().equals("1"));

        tap(first, R.id.btn_commenthf);
        // The reply button must open the row's inline reply frame before text is typed into it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.commenthf_framelayout).getVisibility());
        ((EditText) first.findViewById(R.id.content_commenthf)).setText("我也期待");
        tap(first, R.id.btn_huifu);
        WebView replies = first.findViewById(R.id.webView_commenthf);
        // The new reply must show next to the existing one in the row's reply page, and exactly
        // one stored reply may carry this content.
        waitUntil(() -> shown(replies).contains("我也期待"));
        assertTrue(shown(replies).contains("一起来！"));
        assertEquals(1, count("replies", "content", "我也期待"));
    }
}
