/*
 * Covers the app's start: the splash screen with its consent panel, guide and timed ad, then the
 * main screen's tabs, banners, started services and toolbar, and the first news tab's paging,
 * refresh, search and banner clicks. Start-up state lives in two SharedPreferences files whose
 * string flags record whether the guide and the consent panel were seen; previousRun writes both
 * and has App load them, so it must run before splash() launches the screen. Timed steps are
 * driven with passTime and checked through the queue of started activities. Two reflection helpers
 * reach into PtrFrameLayout and BGABanner fields those libraries keep private.
 */
package com.teldatec.teldatec.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.teldatec.teldatec.App;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Service.PushService;
import com.teldatec.teldatec.Service.VersionMainService;
import com.teldatec.teldatec.adapter.ZixunAdapter;
import com.teldatec.teldatec.data.model.banner.Banner;
import com.teldatec.teldatec.support.AppTest;
import com.teldatec.teldatec.view.activity.EventDetailActivity;
import com.teldatec.teldatec.view.activity.MainActivity;
import com.teldatec.teldatec.view.activity.SearchActivity;
import com.teldatec.teldatec.view.activity.ShopActivity;
import com.teldatec.teldatec.view.activity.SplashScreen;
import com.teldatec.teldatec.view.activity.WebLiuLanActivity;
import com.teldatec.teldatec.view.activity.ZhiboActivity;
import com.teldatec.teldatec.view.activity.ZixunDetailActivity;
import com.teldatec.teldatec.view.fragment.ShujuFragment;
import com.teldatec.teldatec.view.fragment.ZixunFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash screen, main screen and the news tabs. */
public class NewsStartTest extends AppTest {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A later start: the flags as App loads them from a previous run. */
    static void previousRun(String carousel, String privacy) {
        // commit writes synchronously, so the values are in place before App loads them on the
        // next lines.
        prefs("shoucilunbotu").edit().putString("islunbo", carousel).commit();
        prefs("shoucitanchuyinsizhengce").edit().putString("istanchuyinsizhengce", privacy).commit();
        App app = (App) RuntimeEnvironment.getApplication();
        // The flags are loaded into App only after both writes, as a fresh start would load them.
        app.loadCarouselFlag();
        app.loadPrivacyFlag();
    }

    static SplashScreen splash() {
        Context context = RuntimeEnvironment.getApplication();
        // Launched with the package's launcher intent, as the system would start the app.
        return launch(SplashScreen.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void firstStartAsksConsentThenTheGuideOpensTheMainScreen() {
        SplashScreen splash = splash();
        // With no previous run, the consent panel shows first.
        View panel = splash.findViewById(R.id.yinsizhengce);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The privacy statement link starts the in-app browser on a URL with the privacy-policy
        // path.
        click(splash, R.id.yinsishengming);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebLiuLanActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/type/yinsizhengce/"));

        // Agreeing hides the panel and stores "yes" in the consent flag; skipping the guide then
        // stores "yes" in the guide flag and starts MainActivity.
        click(splash, R.id.tongyi);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("yes", prefs("shoucitanchuyinsizhengce").getString("istanchuyinsizhengce", ""));
        click(splash, R.id.tv_guide_skip);
        assertEquals("yes", prefs("shoucilunbotu").getString("islunbo", ""));
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void laterStartShowsTheAdThenTheMainScreenAfterFiveSeconds() throws Exception {
        // Both flags are "yes": the consent panel stays hidden and the ad layout shows instead.
        previousRun("yes", "yes");
        SplashScreen splash = splash();
        assertEquals(View.GONE, splash.findViewById(R.id.yinsizhengce).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearLayout01).getVisibility());
        // At 4 seconds nothing has started yet; one more second reaches the 5-second mark, at
        // which MainActivity starts.
        passTime(Duration.ofSeconds(4));
        assertNull(started(splash));
        passTime(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), started(splash));
        screenshot(splash, "news-splash-ad");
    }

    @Test
    public void aTapOnTheAdOpensItsPageAndNotTheMainScreen() {
        previousRun("yes", "yes");
        SplashScreen splash = splash();
        // A one-element array lets the lambda keep the started intent, since a local captured by a
        // lambda must be effectively final.
        Intent[] page = new Intent[1];
        // The click is repeated inside the wait until some click starts an activity, so the test
        // does not depend on when the ad becomes clickable.
        waitUntil(() -> {
            splash.findViewById(R.id.wordpress_logo).performClick();
            return (page[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(WebLiuLanActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("http://www.sampleapp.example/index.php/App/Index/share/type/zixun/id/4", page[0].getStringExtra("url"));
        // Once the ad's page has opened, the 5-second timer must no longer start MainActivity.
        passTime(Duration.ofSeconds(5));
        assertNull(started(splash));
    }

    @Test
    public void refusingConsentClosesWithoutOpeningTheMainScreen() {
        // Guide seen but consent refused before, so the panel shows again.
        previousRun("yes", "no");
        SplashScreen splash = splash();
        // Refusing finishes the splash screen; even 6 seconds later nothing is started, and the
        // flag stays "no".
        click(splash, R.id.butongyi);
        assertTrue(splash.isFinishing());
        passTime(Duration.ofSeconds(6));
        assertNull(started(splash));
        assertEquals("no", prefs("shoucitanchuyinsizhengce").getString("istanchuyinsizhengce", ""));
    }

    @Test
    public void mainScreenShowsTheNewsTabsTheDataPageAndTheBanners() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        // The pager adapter and the banner items fill in asynchronously, so both are waited for.
        waitUntil(() -> main.getMViewPager().getAdapter() != null && main.getMBanner().getItemCount() > 0);
        PagerAdapter pages = main.getMViewPager().getAdapter();
        StringBuilder titles = new StringBuilder();
        // Each title is followed by a space, hence the trailing space in the expected string.
        for (int i = 0; i < pages.getCount(); i++) titles.append(pages.getPageTitle(i)).append(' ');
        assertEquals("推荐 行业 技术 产品 数据 ", titles.toString());
        // Tab 2 must be a news fragment for category 2, and tab 4 the data fragment.
        assertEquals(2, ((ZixunFragment) ((com.teldatec.teldatec.adapter.ViewPagerAdapter) pages).getItem(2)).getCategoryId());
        assertTrue(((com.teldatec.teldatec.adapter.ViewPagerAdapter) pages).getItem(4) instanceof ShujuFragment);
        assertEquals("本周资讯精选", main.getMBanner().getTips().get(0));
        // getNextStartedService takes services off the queue one at a time, so the push service
        // must have started before the version service.
        assertEquals(PushService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(VersionMainService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        screenshot(main, "news-main");

        click(main, R.id.toolbar_youxi);
        assertEquals(ZhiboActivity.class.getName(), started(main));
        // Back twice: the first press only shows the press-again toast and leaves the screen open,
        // the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        click(main, R.id.toolbar_shop);
        assertEquals(ShopActivity.class.getName(), started(main));
    }

    @Test
    public void newsTabPagesItsListAndOpensArticlesBannersAndSearch() {
        MainActivity main = launch(MainActivity.class, new Intent());
        waitUntil(() -> main.getMViewPager().getAdapter() != null);
        ZixunFragment first = (ZixunFragment) ((com.teldatec.teldatec.adapter.ViewPagerAdapter) main.getMViewPager().getAdapter()).getItem(0);
        RecyclerView list = first.getView().findViewById(R.id.rv_news_list);
        ZixunAdapter rows = (ZixunAdapter) list.getAdapter();
        // The first page holds 5 rows and the banner 3 items; each scroll to the last row loads
        // one more page, 5 then 2 rows, for 5, 10 and finally 12.
        waitUntil(() -> rows.getData().size() == 5 && first.getMBanner().getItemCount() == 3);
        assertEquals(12, rows.getData().get(0).getAid());
        list.scrollToPosition(rows.getItemCount() - 1);
        waitUntil(() -> rows.getData().size() == 10);
        list.scrollToPosition(rows.getItemCount() - 1);
        waitUntil(() -> rows.getData().size() == 12);

        // After scrolling back to the top, 50 ms pass before the holder is looked up; adapter
        // position 1 opens data row 0 (aid 12), so adapter positions run one ahead of data rows.
        list.scrollToPosition(0);
        passTime(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ZixunDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(12, article.getIntExtra("aId", 0));
        assertEquals(rows.getData().get(0).getTitle(), article.getStringExtra("zixunTitle"));

        // Closing the search bar hides it; the pull-to-refresh reloads page one, back to 5 rows,
        // and shows the bar again.
        first.getView().findViewById(R.id.ll_search_del).performClick();
        assertFalse(first.getLlSearch().isShown());
        pullDown(first.getMPtrFrame());
        waitUntil(() -> rows.getData().size() == 5 && first.getLlSearch().isShown());

        TextView hint = first.getView().findViewById(R.id.tv_zuiresousuo);
        // The hint is a fixed prefix followed by the keyword, and tapping the search box opens
        // SearchActivity with only that keyword.
        assertEquals("大家都在搜索:电影", hint.getText().toString());
        first.getView().findViewById(R.id.ll_search_k).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("电影", search.getStringExtra("keywords"));

        // The three banners open an article, an event and a web page in that order; the first two
        // pass id 1, the third the banner's own URL.
        List<Banner> banners = bannerModels(first.getMBanner());
        String[] targets = {ZixunDetailActivity.class.getName(), EventDetailActivity.class.getName(), WebLiuLanActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            // The click callback is called directly with a null item view, so it must not need
            // that view.
            first.onBannerItemClick(first.getMBanner(), null, banners.get(i), i);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i], opened.getComponent().getClassName());
            if (i == 0) assertEquals(1, opened.getIntExtra("aId", 0));
            if (i == 1) assertEquals(1, opened.getIntExtra("id", 0));
            if (i == 2) assertEquals(banners.get(2).getMurl(), opened.getStringExtra("url"));
        }
    }

    @Test
    public void aNewsTabLeftWhileItsListLoadsTakesNoLateReply() {
        // Built through a controller so the test keeps it and can destroy the screen.
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        waitUntil(() -> main.getMViewPager().getAdapter() != null);
        ZixunFragment first = (ZixunFragment) ((com.teldatec.teldatec.adapter.ViewPagerAdapter) main.getMViewPager().getAdapter()).getItem(0);
        ZixunAdapter rows = (ZixunAdapter) ((RecyclerView) first.getView().findViewById(R.id.rv_news_list)).getAdapter();
        waitUntil(() -> rows.getData().size() == 5);
        pullDown(first.getMPtrFrame());
        // The refresh is started just before the destroy, so its reply can only arrive afterwards.
        screen.pause().stop().destroy(); // the user leaves before the refresh answers
        // The wait turns true only after one second of real time (10^9 ns), giving a late reply
        // time to be delivered; after it the rows must be empty, holding neither the earlier 5
        // rows nor the refreshed page.
        long end = System.nanoTime() + 1_000_000_000L;
        waitUntil(() -> System.nanoTime() > end);
        assertTrue(rows.getData().isEmpty());
    }

    /** What a pull on the list starts (the frame's own scrolling never settles under a paused clock). */
    static void pullDown(View frame) {
        // Reads the frame's private mPtrHandler and calls onRefreshBegin on it directly, skipping
        // the gesture and header animation; if the field is missing, the reflection error is
        // rethrown as an AssertionError.
        try {
            java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            ((in.srain.cube.views.ptr.PtrHandler) handler.get(frame)).onRefreshBegin((in.srain.cube.views.ptr.PtrFrameLayout) frame);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The models a banner shows (BGABanner keeps them to itself). */
    @SuppressWarnings("unchecked")
    static List<Banner> bannerModels(View banner) {
        try {
            // getDeclaredField searches only the runtime class itself, so a subclass that does not
            // declare mModels fails with NoSuchFieldException, rethrown as an AssertionError.
            java.lang.reflect.Field models = banner.getClass().getDeclaredField("mModels");
            models.setAccessible(true);
            // The banner's own list object is returned, and the cast does not check its element
            // type.
            return (List<Banner>) models.get(banner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
