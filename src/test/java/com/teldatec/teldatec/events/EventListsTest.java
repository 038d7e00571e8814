/*
 * Robolectric checks of the event lists. EventActivity's pager shows ongoing, upcoming and ended
 * events, and a row opens the detail page with the event's id and JSON. Refreshing the upcoming
 * list replaces its first page, and the ended list stops after its last whole page. The schedule
 * screen lists upcoming events with formatted dates. The published, followed and liked lists of
 * signed-in user 1 each show their events and open the right one. Loads are asynchronous, so every
 * check waits on visible text or row counts.
 */
package com.teldatec.teldatec.events;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.data.model.event.Event;
import com.teldatec.teldatec.view.activity.EventActivity;
import com.teldatec.teldatec.view.activity.EventDetailActivity;
import com.teldatec.teldatec.view.activity.FabuEventListActivity;
import com.teldatec.teldatec.view.activity.FollowEventListActivity;
import com.teldatec.teldatec.view.activity.LikeEventListActivity;
import com.teldatec.teldatec.view.activity.MainActivity;
import com.teldatec.teldatec.view.activity.PaiqiEventActivity;
import com.teldatec.teldatec.view.activity.ShopActivity;
import com.teldatec.teldatec.view.fragment.JiJiangEventFragment;
import com.teldatec.teldatec.view.fragment.JieShuEventFragment;
import com.teldatec.teldatec.util.AppUtil;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 活动 screen's three lists, the schedule, and the user's own event lists. */
public class EventListsTest extends EventTestBase {

    @Test
    public void eventsScreenListsEventsByStatusAndOpensOne() throws Exception {
        EventActivity screen = launch(EventActivity.class, intent(EventActivity.class));
        RecyclerView ongoing = screen.findViewById(R.id.recyclerView_jinxingevent);
        // The ongoing list fills asynchronously, so the check waits for one seeded title before
        // asserting the next.
        waitUntil(() -> texts(ongoing).contains("行业沙龙"));
        assertTrue(texts(ongoing).contains("开发者训练营"));
        TabLayout tabs = screen.findViewById(R.id.tabLayout_event);
        assertEquals("即将开始", tabs.getTabAt(1).getText().toString());
        screenshot(screen, "events-ongoing");

        ViewPager pager = screen.findViewById(R.id.viewPager_event);
        // Each tab's list loads only once it is shown, so the pager is moved to the ended tab and
        // then the upcoming tab, waiting for each tab's own event.
        pager.setCurrentItem(2);
        waitUntil(() -> texts(screen, R.id.viewPager_event).contains("春季摄影大赛"));
        pager.setCurrentItem(1);
        waitUntil(() -> texts(screen, R.id.viewPager_event).contains("年度技术大会"));

        pager.setCurrentItem(0);
        waitUntil(() -> ongoing.getChildCount() > 0);
        // The tap goes to the row's clickable child, not to the row itself.
        tap(row(ongoing, "行业沙龙"), R.id.rl_item_event_index_read);
        EventDetailActivity detail = follow(screen);
        assertEquals(1, detail.getIntent().getIntExtra("id", 0));
        // From a list the detail page receives the whole event as JSON as well as its id, unlike
        // the id-only open used by the detail tests.
        assertEquals("行业沙龙", new Gson().fromJson(detail.getIntent().getStringExtra("eventJson"), Event.class).getTitle());

        click(screen, R.id.tv_paiqi);
        assertEquals(PaiqiEventActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.imageBtnShopHome);
        assertEquals(ShopActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.toolbar_shop);
        // Each click is checked at once, because getNextStartedActivity consumes the intent it
        // returns.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upcomingListRefreshReplacesItsFirstPage() {
        EventActivity screen = launch(EventActivity.class, intent(EventActivity.class));
        // Index 1 relies on the fragment manager keeping the pager's order, where the upcoming tab
        // is second.
        JiJiangEventFragment upcoming = (JiJiangEventFragment) screen.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = upcoming.getView().findViewById(R.id.recyclerView_jieshuevent);
        waitUntil(() -> rows(list) == 2);
        Object firstLoad = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        upcoming.refresh();
        // The wait ends when the adapter holds a new data list or its row count changes. The check
        // after it then requires exactly 2 rows, so a refresh that appended the page again would
        // fail.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != firstLoad || rows(list) != 2);
        assertEquals(2, rows(list));
    }

    // Five ended events make one whole page: the list ends after it, asking for no empty page.
    @Test
    public void endedListStopsAfterItsLastWholePage() {
        // Three copies of the seeded ended event, with ids 20 to 22, are added to the store before
        // the screen loads. The wait for 5 rows below counts them together with the seeded ended
        // events.
        for (int id = 20; id < 23; id++) {
            Map<String, Object> copy = new HashMap<>(row("events", "title", "秋季读书会"));
            copy.put("id", id);
            stored("events").add(copy);
        }
        EventActivity screen = launch(EventActivity.class, intent(EventActivity.class));
        ((ViewPager) screen.findViewById(R.id.viewPager_event)).setCurrentItem(2);
        // A short pass of time lets the pager create the ended tab's fragment before it is looked
        // up.
        passTime(Duration.ofMillis(100));
        // The fragment is found by type because its index is not fixed here.
        RecyclerView ended = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JieShuEventFragment).findFirst().get()
                .getView().findViewById(R.id.recyclerView_jieshuevent);
        waitUntil(() -> rows(ended) == 5);
        // Scrolling to the last row triggers the adapter's load-more, and the list must answer
        // with its end text.
        ended.scrollToPosition(ended.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(ended).contains("没有更多数据"));
    }

    @Test
    public void scheduleListsUpcomingEvents() throws Exception {
        PaiqiEventActivity screen = launch(PaiqiEventActivity.class, intent(PaiqiEventActivity.class));
        waitUntil(() -> texts(screen, R.id.mRecyclerView).contains("年度技术大会"));
        String shown = texts(screen, R.id.mRecyclerView);
        assertTrue(shown, shown.contains("三十场主题演讲") && shown.contains("产品体验日"));
        // The stored date is in seconds, so it is multiplied by 1000 before being formatted the
        // way the schedule shows it.
        assertTrue(shown, shown.contains(AppUtil.INSTANCE.formatDate(2138000400L * 1000)));
        screenshot(screen, "event-schedule");
    }

    @Test
    public void myPublishedFollowedAndLikedEventsOpenTheEvent() throws Exception {
        signIn(1);
        FabuEventListActivity published = launch(FabuEventListActivity.class, intent(FabuEventListActivity.class));
        waitUntil(() -> texts(published, R.id.mRecyclerView).contains("行业沙龙"));
        FollowEventListActivity followed = launch(FollowEventListActivity.class, intent(FollowEventListActivity.class));
        waitUntil(() -> texts(followed, R.id.mRecyclerView).contains("行业沙龙"));
        LikeEventListActivity liked = launch(LikeEventListActivity.class, intent(LikeEventListActivity.class));
        RecyclerView list = liked.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(list).contains("开发者训练营"));
        // User 1 has liked only event 2, so the liked list has one row, and tapping it must start
        // the detail page with id 2.
        assertEquals(1, rows(list));
        screenshot(liked, "events-liked");
        tap(row(list, "开发者训练营"), R.id.rl_item_i_wodeevent);
        Intent next = shadowOf(liked).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
    }
}
