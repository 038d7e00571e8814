/*
 * Drives the user-area screens (interest tags, messages, settings and feedback) and checks what
 * each shows and does. Each test signs in where needed, launches one activity, and waits for its
 * content to load. It then acts on views and checks the results: view text, toasts, dialogs, the
 * intents the screen starts, and the rows in the store that stored(...) exposes. Tests seed that
 * store and read it back, so they depend on its initial rows (for example, uid 1 starting with the
 * tags 编程 and 摄影). The chips and chip helpers read the two flow layouts of the tags screen as
 * plain text.
 */
package com.teldatec.teldatec.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Service.VersionService;
import com.teldatec.teldatec.view.activity.CustomScanAct;
import com.teldatec.teldatec.view.activity.EventDetailActivity;
import com.teldatec.teldatec.view.activity.FanKuiActivity;
import com.teldatec.teldatec.view.activity.SheZhiActivity;
import com.teldatec.teldatec.view.activity.TagsActivity;
import com.teldatec.teldatec.view.activity.WebLiuLanActivity;
import com.teldatec.teldatec.view.activity.XiaoXiActivity;
import com.teldatec.teldatec.view.activity.XiaoxiViewActivity;
import com.teldatec.teldatec.view.activity.ZixunDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的兴趣, 我的消息, 设置 and 反馈意见. */
public class UserScreensTest extends UserTest {

    /**
     * Joins the children of a flow layout into one space-separated string, giving a TextView its
     * text and any other child "×". For example, two tags with their delete views read "编程 × 摄影
     * ×". trim drops the trailing space, so an empty flow gives "".
     */
    private static String chips(Activity screen, int flowLayout) {
        ViewGroup flow = screen.findViewById(flowLayout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < flow.getChildCount(); i++) {
            View chip = flow.getChildAt(i);
            out.append(chip instanceof TextView ? ((TextView) chip).getText() : "×").append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Returns the first TextView child whose text equals the given string. contentEquals compares
     * the characters of the CharSequence, so styled text still matches. Children that are not
     * TextViews are never matched.
     */
    private static View chip(Activity screen, int flowLayout, String text) {
        ViewGroup flow = screen.findViewById(flowLayout);
        for (int i = 0; i < flow.getChildCount(); i++) {
            View chip = flow.getChildAt(i);
            if (chip instanceof TextView && text.contentEquals(((TextView) chip).getText())) return chip;
        }
        // The failure message lists the flow's whole content, so a missing chip shows what was
        // there instead.
        throw new AssertionError("no chip " + text + " in " + chips(screen, flowLayout));
    }

    private static long memberTags(int uid) {
        // Compares uids as text, so a row's uid matches whether it was stored as a number or a
        // string.
        return stored("memberTags").stream().filter(t -> str(t.get("uid")).equals(String.valueOf(uid))).count();
    }

    @Test
    public void tagsListAllAndMineAddOneAndDeleteOne() throws Exception {
        signIn(1);
        TagsActivity tags = launch(TagsActivity.class, new Intent(app(), TagsActivity.class));
        // Both flows load separately, so the test waits until the all-tags flow has its closing
        // "加载更多" chip and the user's own flow is no longer empty.
        waitUntil(() -> chips(tags, R.id.mFlowLayout).endsWith("加载更多") && chips(tags, R.id.mmFlowLayout).length() > 0);
        assertEquals("编程 摄影 旅行 音乐 电影 读书 加载更多", chips(tags, R.id.mFlowLayout));
        assertEquals("编程 × 摄影 ×", chips(tags, R.id.mmFlowLayout));
        screenshot(tags, "user-tags");
        chip(tags, R.id.mFlowLayout, "加载更多").performClick();
        // The six tags stay and the last chip turns into "没有了", so the first page already held
        // every tag.
        assertEquals("编程 摄影 旅行 音乐 电影 读书 没有了", chips(tags, R.id.mFlowLayout));

        click(tags, R.id.btnAddMemberTags);
        // With the edit box still empty, the add button only shows this toast and stores nothing.
        assertEquals("兴趣内容不能为空", ShadowToast.getTextOfLatestToast());
        chip(tags, R.id.mFlowLayout, "旅行").performClick();
        // Clicking a tag in the all-tags flow copies its text into the edit box, which the add
        // button then submits.
        assertEquals("旅行", ((EditText) tags.findViewById(R.id.editContent)).getText().toString());
        click(tags, R.id.btnAddMemberTags);
        // The new tag is placed first, ahead of the two seeded ones.
        waitUntil(() -> chips(tags, R.id.mmFlowLayout).equals("旅行 × 编程 × 摄影 ×"));
        // 3 = the two tags uid 1 starts with, plus 旅行.
        assertEquals(3, memberTags(1));

        ViewGroup mine = tags.findViewById(R.id.mmFlowLayout);
        // In the order "旅行 × 编程 ×", child 0 is 旅行, 1 its ×, 2 编程 and 3 the × that deletes 编程.
        mine.getChildAt(3).performClick(); // the × after 编程
        waitUntil(() -> chips(tags, R.id.mmFlowLayout).equals("旅行 × 摄影 ×"));
        // The delete must also remove the stored row, not just the chip.
        assertNull(stored("memberTags").stream().filter(t -> "编程".equals(t.get("tag")) && str(t.get("uid")).equals("1")).findAny().orElse(null));
    }

    @Test
    public void myTagsOfferMoreOnlyWhileAPageRemains() {
        signIn(1);
        // 13 more tags for uid 1, on top of the two it starts with, make 15, which is more than
        // one page.
        for (int i = 1; i <= 13; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", 100 + i);
            t.put("uid", 1);
            t.put("tag", "兴趣" + i);
            t.put("addtime", 1706000000 + i);
            t.put("type", 0);
            stored("memberTags").add(t);
        }
        TagsActivity tags = launch(TagsActivity.class, new Intent(app(), TagsActivity.class));
        waitUntil(() -> chips(tags, R.id.mmFlowLayout).endsWith("加载更多"));
        // 21 children are 10 tags, each followed by its ×, plus the "加载更多" chip, so a page holds
        // 10 tags.
        assertEquals(21, ((ViewGroup) tags.findViewById(R.id.mmFlowLayout)).getChildCount());
        chip(tags, R.id.mmFlowLayout, "加载更多").performClick();
        waitUntil(() -> ((ViewGroup) tags.findViewById(R.id.mmFlowLayout)).getChildCount() >= 30);
        // The 15 tags, each with its ×, give 30 children once the second page is in.
        assertEquals(30, ((ViewGroup) tags.findViewById(R.id.mmFlowLayout)).getChildCount());
        // The last page leaves no "加载更多" chip.
        assertFalse(chips(tags, R.id.mmFlowLayout).contains("加载更多"));
    }

    @Test
    public void messagesShowTheNewDotAndARowOpensItMarksItReadAndOpensWhatItNames() throws Exception {
        signIn(1);
        XiaoXiActivity messages = launch(XiaoXiActivity.class, new Intent(app(), XiaoXiActivity.class));
        RecyclerView rows = messages.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows.getChildCount() >= 3); // and the footer once the last page is in
        // Lines that begin with four digits (the time stamp) are cut out, so the check does not
        // depend on the clock.
        assertEquals("推荐阅读\n资讯推荐\n", texts(rows.getChildAt(0)).replaceAll("\\d{4}.*\n", ""));
        // The unread dot appears only after its drawable loads. This waits for it on the first,
        // unread row.
        waitUntil(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
        assertNull(((ImageView) rows.getChildAt(2).findViewById(R.id.img)).getDrawable()); // 欢迎加入, read before
        screenshot(messages, "user-xiaoxi");

        rows.getChildAt(0).findViewById(R.id.rl_item_xiaoxi).performClick();
        XiaoxiViewActivity message = follow(messages);
        assertTrue(texts(message.findViewById(R.id.content_container)).contains("运营商发布年度数据。"));
        // Opening a message records it as read. The row for message 3 appears in reads without
        // blocking the view, hence the wait.
        waitUntil(() -> row("reads", "xiaoxi_id", 3) != null);
        screenshot(message, "user-xiaoxi-view");
        click(message, R.id.ll_view);
        Intent article = shadowOf(message).getNextStartedActivity();
        assertEquals(ZixunDetailActivity.class.getName(), article.getComponent().getClassName());
        // A news message links to its article by aId.
        assertEquals(3, article.getIntExtra("aId", 0));

        rows.getChildAt(1).findViewById(R.id.rl_item_xiaoxi).performClick();
        XiaoxiViewActivity event = follow(messages);
        click(event, R.id.ll_view);
        Intent detail = shadowOf(event).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row is an event message. Its link opens the event detail by id.
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    @Test
    public void aReboundMessageRowShowsTheNewDotOnlyForANewMessage() {
        signIn(1);
        XiaoXiActivity messages = launch(XiaoXiActivity.class, new Intent(app(), XiaoXiActivity.class));
        RecyclerView rows = messages.findViewById(R.id.mRecyclerView);
        // Waits until the dot is drawn on row 1. That row's view is the one later rebound to the
        // read message, so a leftover dot would show there.
        waitUntil(() -> rows.getChildCount() >= 3 && ((ImageView) rows.getChildAt(1).findViewById(R.id.img)).getDrawable() != null);
        rows.getChildAt(0).findViewById(R.id.rl_item_xiaoxi).performClick();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Removing the first item and notifying rebinds the existing row views to other messages.
        // This checks that the dot follows the data, not the recycled view.
        adapter.getData().remove(0); // the rows move up: 报名提醒 (new), 欢迎加入 (read)
        adapter.notifyDataSetChanged();
        waitUntil(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
        assertTrue(rows.getChildAt(0).findViewById(R.id.img).isShown());
        ImageView read = rows.getChildAt(1).findViewById(R.id.img);
        // The read message may hide the dot or clear its drawable. Either passes, but a visible
        // drawn dot fails.
        assertFalse(read.isShown() && read.getDrawable() != null);
    }

    /**
     * Clicks the scan button, checks that CustomScanAct was started for a result, and feeds the
     * given code and data back to the settings screen as that activity's answer.
     */
    private static void scanned(SheZhiActivity settings, int resultCode, Intent data) {
        click(settings, R.id.ewmsaoyisao);
        ShadowActivity.IntentForResult scan = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(CustomScanAct.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(settings).receiveResult(scan.intent, resultCode, data);
    }

    private static Intent scanResult(String contents) {
        // Builds the answer a successful QR scan returns, with its text under SCAN_RESULT.
        return new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
    }

    @Test
    public void settingsClearTheCacheHandleAScanAndOpenTheirPages() throws Exception {
        SheZhiActivity settings = launch(SheZhiActivity.class, new Intent(app(), SheZhiActivity.class));
        // The cache entry shows a computed size, so only its fixed prefix is checked, as with the
        // toast below.
        assertTrue(((TextView) settings.findViewById(R.id.tvCacheSize)).getText().toString().startsWith("清空缓存"));
        screenshot(settings, "user-shezhi");
        click(settings, R.id.clearhuancun);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("清除了"));

        scanned(settings, Activity.RESULT_OK, scanResult("http://www.app.example/app/teldatec.html"));
        // A scanned URL opens the result panel, which offers to open the link in the app's
        // browser.
        assertTrue(settings.findViewById(R.id.ewmjieguo).isShown());
        passTime(Duration.ofMillis(50));
        screenshot(settings, "user-shezhi-scan");
        click(settings, R.id.tiaozhuanweb);
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebLiuLanActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/app/teldatec.html", web.getExtras().getString("url"));
        // Following the link also closes the result panel.
        assertFalse(settings.findViewById(R.id.ewmjieguo).isShown());

        scanned(settings, Activity.RESULT_OK, scanResult("会员码 8848"));
        click(settings, R.id.fuzhi);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Text that is not a link can still be copied: fuzhi puts the scanned text on the system
        // clipboard.
        assertEquals("会员码 8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(settings, R.id.yinsishengming);
        web = shadowOf(settings).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").contains("/type/yinsizhengce/"));
        click(settings, R.id.yonghuxieyi);
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").contains("/type/yonghuxieyi/"));
        click(settings, R.id.fankui);
        assertEquals(FanKuiActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.jiance);
        // The update check starts VersionService. It is looked up on the application's shadow
        // rather than the activity's.
        assertEquals(VersionService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aCancelledScanLeavesTheSettingsAsTheyWere() {
        SheZhiActivity settings = launch(SheZhiActivity.class, new Intent(app(), SheZhiActivity.class));
        // A cancelled scan comes back with no data, which must neither fail nor open the result
        // panel.
        scanned(settings, Activity.RESULT_CANCELED, null);
        assertFalse(settings.findViewById(R.id.ewmjieguo).isShown());
    }

    @Test
    public void feedbackSentByTheEnterKeyIsPostedOnceAndThanked() throws Exception {
        signIn(1);
        FanKuiActivity feedback = launch(FanKuiActivity.class, new Intent(app(), FanKuiActivity.class));
        EditText text = feedback.findViewById(R.id.editTextFanKui);
        text.setText("希望增加夜间模式");
        screenshot(feedback, "user-fankui");
        // A full key press (down, then up) is sent. The store must still hold a single feedback
        // row, so only one of the two events may post.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Waits both on the real clock and on the test clock, so work off the main thread and
        // posted tasks can both finish before the store is read.
        Thread.sleep(500);
        passTime(Duration.ofMillis(500));
        assertEquals(1, stored("feedback").size());
        assertEquals("希望增加夜间模式", stored("feedback").get(0).get("yijian"));
        // The uid is compared through Number, so an Integer or a Long stored value both pass.
        assertEquals(1L, ((Number) stored("feedback").get(0).get("uid")).longValue());

        // Confirming the thank-you dialog must close the feedback screen.
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertNotNull(thanks);
        ((android.support.v7.app.AlertDialog) thanks).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        passTime(Duration.ofMillis(100));
        assertTrue(feedback.isFinishing());
    }
}
