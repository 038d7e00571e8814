/*
 * Exercises the news article, related list, search, in-app browser, data tab and live screens,
 * mostly by launching a screen, waiting for its lists or web content, and then checking which
 * activity it starts next. Sharing is observed by swapping the application's WeChat API object for
 * a dynamic proxy that records each sendReq request in sent; share() opens a screen's own menu
 * through reflection, and shared() checks the last recorded request. Search results are checked
 * with all(), which requires the keyword in every row's joined text. Some tests hold the RxJava IO
 * scheduler or remove the network to check late replies and the offline page.
 */
package com.teldatec.teldatec.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldatec.teldatec.App;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.adapter.ViewPagerAdapter;
import com.teldatec.teldatec.adapter.ZhiboAdapter;
import com.teldatec.teldatec.adapter.ZixunAdapter;
import com.teldatec.teldatec.data.model.zhibo.Zhibo;
import com.teldatec.teldatec.data.model.zixun.Zixun;
import com.teldatec.teldatec.support.AppTest;
import com.teldatec.teldatec.view.activity.MainActivity;
import com.teldatec.teldatec.view.activity.SearchActivity;
import com.teldatec.teldatec.view.activity.WebActivity;
import com.teldatec.teldatec.view.activity.WebLiuLanActivity;
import com.teldatec.teldatec.view.activity.XiangguanZixunActivity;
import com.teldatec.teldatec.view.activity.ZhiboActivity;
import com.teldatec.teldatec.view.activity.ZixunDetailActivity;
import com.teldatec.teldatec.view.fragment.ShujuFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news article, related list, search, in-app browser, data page, live list and live page. */
public class PagesTest extends AppTest {
    /**
     * Requests the proxy recorded, in send order; JUnit 4 makes a new test object for each test
     * method, so the list starts empty in every test.
     */
    final List<BaseReq> sent = new ArrayList<>();

    /** WeChat itself is not here: its API object records what the app asks it to send. */
    void recordWeChat() {
        ((App) RuntimeEnvironment.getApplication()).setWxApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    // Only sendReq is recorded; every other call gets a default answer: true for
                    // boolean, 0 for int, null otherwise.
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return method.getReturnType() == boolean.class ? true : method.getReturnType() == int.class ? 0 : null;
                }));
    }

    /** Opens the screen's share menu from its toolbar button and picks an item, as a user would. */
    static void share(Activity screen, int item) {
        // The share button is clicked before the screen's private menu field is read, and the
        // chosen item is then performed through MenuBuilder as a menu selection.
        screen.findViewById(R.id.fenxiangImageButton).performClick();
        try {
            // getDeclaredField searches only the runtime class, so the screen class itself must
            // declare the menu field.
            Field field = screen.getClass().getDeclaredField("menu");
            field.setAccessible(true);
            Menu menu = (Menu) field.get(screen);
            ((MenuBuilder) menu).performItemAction(menu.findItem(item), 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static SendMessageToWX.Req shared(List<BaseReq> sent, int scene, String url) {
        // Only the last recorded request is checked; it must be a web-page message with the given
        // scene and URL and a non-empty thumbnail, and a request of any other type fails the cast.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertEquals(scene, req.scene);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
        return req;
    }

    static List<Zixun> rows(RecyclerView list) {
        return ((ZixunAdapter) list.getAdapter()).getData();
    }

    static boolean all(List<Zixun> rows, String keyword) {
        // Title, summary, keywords and tag are joined with no separator before the keyword is
        // looked for; an empty list passes.
        for (Zixun z : rows) if (!(z.getTitle() + z.getSummary() + z.getKeywords() + z.getTag()).contains(keyword)) return false;
        return true;
    }

    static String texts(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        // Every child must be a TextView or the cast fails; texts are joined by single spaces with
        // the last one trimmed, so chips "5G" and "通信" give "5G 通信".
        for (int i = 0; i < group.getChildCount(); i++) out.append(((TextView) group.getChildAt(i)).getText()).append(' ');
        return out.toString().trim();
    }

    /** The screen {@code from} started last (a null screen: a link handed to the system). */
    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // start not yet seen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (screen == null) assertEquals(Intent.ACTION_VIEW, intent.getAction());
        else assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void articleShowsItsPageKeywordsRelatedNewsAndBannerAndShares() throws Exception {
        recordWeChat();
        ZixunDetailActivity article = launch(ZixunDetailActivity.class,
                new Intent().putExtra("aId", 1).putExtra("zixunTitle", "5G 网络进入千家万户"));
        RecyclerView related = article.findViewById(R.id.recyclerView_zixundata);
        TextView bannerTitle = article.findViewById(R.id.btn_banner_title);
        // The related list's adapter and rows and the banner title load separately, so all three
        // are waited for together.
        waitUntil(() -> related.getAdapter() != null && rows(related).size() > 0 && bannerTitle.getText().length() > 0);
        WebView web = article.findViewById(R.id.zixun_web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("5G 网络进入千家万户：正文"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The page load is completed by hand through the chrome client's progress callback at 100,
        // after which the section below the page must be visible.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page has loaded
        assertTrue(article.findViewById(R.id.webviewyixia).isShown());
        ViewGroup chips = article.findViewById(R.id.mFlowLayout);
        assertEquals("5G 通信", texts(chips));
        // Related rows must leave out the article itself (aid 1) and keep to its category 1.
        for (Zixun z : rows(related)) assertTrue(z.getAid() != 1 && z.getCatid() == 1);
        assertEquals("智能网关限时兑换", bannerTitle.getText().toString());
        passTime(java.time.Duration.ofMillis(100));
        screenshot(article, "news-article");

        // The first keyword chip searches for its keyword alone, the see-more link passes both the
        // article id and the category, and the banner opens the in-app browser on its share page.
        chips.getChildAt(0).performClick();
        assertEquals("5G", next(article, SearchActivity.class).getStringExtra("keywords"));
        click(article, R.id.tv_ckgd);
        Intent more = next(article, XiangguanZixunActivity.class);
        assertEquals(1, more.getIntExtra("aId", 0));
        assertEquals(1, more.getIntExtra("catid", 0));
        click(article, R.id.banner_pic);
        assertTrue(next(article, WebLiuLanActivity.class).getStringExtra("url").endsWith("/share/type/zixun/id/4"));

        // The chat share carries the title from the intent, and the timeline share goes to the
        // same share URL for id 1.
        share(article, R.id.wxfx);
        assertEquals("5G 网络进入千家万户", shared(sent, SendMessageToWX.Req.WXSceneSession,
                "http://www.sampleapp.example/index.php/App/Index/share/type/zixun/id/1").message.title);
        share(article, R.id.wxpyqfx);
        shared(sent, SendMessageToWX.Req.WXSceneTimeline, "http://www.sampleapp.example/index.php/App/Index/share/type/zixun/id/1");

        // the next article asks for the same banner page again: the banner's id is not a page
        ZixunDetailActivity second = launch(ZixunDetailActivity.class, new Intent().putExtra("aId", 2).putExtra("zixunTitle", ""));
        TextView secondBanner = second.findViewById(R.id.btn_banner_title);
        waitUntil(() -> secondBanner.getText().length() > 0);
        assertEquals("智能网关限时兑换", secondBanner.getText().toString());
    }

    @Test
    public void relatedNewsListsPagesWithoutTheArticleAndRefreshes() {
        // The related list for article 1 in category 1.
        XiangguanZixunActivity related = launch(XiangguanZixunActivity.class, new Intent().putExtra("aId", 1).putExtra("catid", 1));
        RecyclerView list = related.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(list).size() > 0);
        assertEquals("相关文章", ((TextView) related.findViewById(R.id.toolbar_center_title)).getText().toString());
        for (Zixun z : rows(list)) assertTrue(z.getAid() != 1);
        // After a pull-to-refresh the list must come back to this same size, so a refresh replaces
        // rows instead of adding to them.
        int first = rows(list).size();
        NewsStartTest.pullDown(related.findViewById(R.id.store_house_ptr_frame));
        waitUntil(() -> rows(list).size() == first);
    }

    @Test
    public void searchShowsKeywordsAndResultsForTheTypedOrTappedKeyword() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The uid and password set on the stored user info count as signed in here, which the
        // user's own keyword list checked below needs.
        app.getUserInfo().setUid(1); // signed in
        app.getUserInfo().setPassword("zhang123");
        SearchActivity search = launch(SearchActivity.class, new Intent().putExtra("keywords", "5G"));
        RecyclerView results = search.findViewById(R.id.mRecyclerView);
        ViewGroup chips = search.findViewById(R.id.mFlowLayout);
        waitUntil(() -> rows(results).size() > 0 && chips.getChildCount() > 0);
        assertTrue(all(rows(results), "5G"));
        String top = ((TextView) chips.getChildAt(0)).getText().toString();
        // The first hot keyword chip must also be saved in the zuiresousuo preferences and kept in
        // App as the recent search.
        assertEquals(top, RuntimeEnvironment.getApplication().getSharedPreferences("zuiresousuo", Context.MODE_PRIVATE).getString("zuiresousuo", ""));
        assertEquals(top, ((App) search.getApplication()).getRecentSearch());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ffSearchres).getVisibility());
        screenshot(search, "news-search");

        RecyclerView mine = search.findViewById(R.id.mKeywordsuidRecyclerView);
        // The user's keyword list holds two entries with "5G" first; tapping the second reruns the
        // search, and every result must then hold that keyword.
        waitUntil(() -> search.getMKeywordsuidAdapter().getData().size() == 2);
        assertEquals("5G", search.getMKeywordsuidAdapter().getData().get(0).getKeyword());
        mine.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> rows(results).size() > 0 && all(rows(results), "安卓"));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("云计算", true);
        waitUntil(() -> rows(results).size() > 0 && all(rows(results), "云计算"));
        chips.getChildAt(1).performClick();
        String tapped = ((TextView) chips.getChildAt(1)).getText().toString();
        waitUntil(() -> rows(results).size() > 0 && all(rows(results), tapped));
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("没有这个词", true);
        waitUntil(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(results).isEmpty());
    }

    @Test
    public void searchWithoutOrWithAnEmptyKeywordSearchesTheRecentSearch() {
        // Runs twice, once without the keywords extra and once with an empty one; both must fall
        // back to the recent search set on App before each launch.
        for (Intent intent : new Intent[]{new Intent(), new Intent().putExtra("keywords", "")}) {
            app().setRecentSearch("云计算");
            SearchActivity search = launch(SearchActivity.class, intent);
            RecyclerView results = search.findViewById(R.id.mRecyclerView);
            waitUntil(() -> rows(results).size() > 0);
            assertTrue(all(rows(results), "云计算"));
        }
    }

    @Test
    public void aNewSearchTakesNoLateReplyOfTheOlderKeyword() {
        SearchActivity search = launch(SearchActivity.class, new Intent().putExtra("keywords", "5G"));
        RecyclerView results = search.findViewById(R.id.mRecyclerView);
        SearchView box = search.findViewById(R.id.searchView);
        waitUntil(() -> rows(results).size() > 0);
        // A TestScheduler runs nothing until triggerActions, so the request made while the IO hook
        // points at it stays pending.
        rx.schedulers.TestScheduler held = new rx.schedulers.TestScheduler(); // 技术's request waits here
        rx.plugins.RxJavaHooks.setOnIOScheduler(io -> held);
        box.setQuery("技术", true);
        // The hook is reset before the second query, so that query runs on the normal IO
        // scheduler.
        rx.plugins.RxJavaHooks.setOnIOScheduler(null);
        box.setQuery("云计算", true);
        waitUntil(() -> rows(results).size() > 0 && all(rows(results), "云计算"));
        held.triggerActions(); // 技术 answers late
        // Half a second of real time lets the late answer reach the screen; the rows must still be
        // for the newer keyword, and getP() must return 1.
        long end = System.nanoTime() + 500_000_000L;
        waitUntil(() -> System.nanoTime() > end);
        assertTrue(all(rows(results), "云计算"));
        assertEquals(1, search.getP());
    }

    @Test
    public void browserLoadsThePageAsksBeforeAnApkGoesBackAndShares() {
        recordWeChat();
        String url = "http://www.sampleapp.example/index.php/App/Index/share/type/zixun/id/4";
        WebLiuLanActivity browser = launch(WebLiuLanActivity.class, new Intent().putExtra("url", url)
                .putExtra("imageUrl", "").putExtra("title", "智能网关限时兑换").putExtra("description", ""));
        WebView web = browser.findViewById(R.id.webView);
        // The URL extra is loaded as given, and mixed content is never allowed.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // A link to an .apk file asks first; confirming hands the URL to the system with
        // ACTION_VIEW, and the main looper is idled so work posted by the dialog click has run
        // before the queue is read.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.sampleapp.example/app.apk");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.sampleapp.example/app.apk", view.getDataString());

        // With history present, back goes back once inside the WebView instead of finishing the
        // screen.
        shadowOf(web).setCanGoBack(true); // a link was followed
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        share(browser, R.id.wxpyqfx);
        shared(sent, SendMessageToWX.Req.WXSceneTimeline, url);
        // The return button starts MainActivity and finishes the browser.
        click(browser, R.id.fanhuiImageButton);
        next(browser, MainActivity.class);
        assertTrue(browser.isFinishing());

        // A URL that is just "#" is refused with a toast.
        launch(WebLiuLanActivity.class, new Intent().putExtra("url", "#"));
        assertEquals("网址为空或#！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataPageLoadsAndItsBridgeOpensLinksOrTheOfflinePage() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        waitUntil(() -> main.getMViewPager().getAdapter() != null);
        // Tab 4 is selected and the test waits until the data fragment has a view before reading
        // its WebView.
        main.getMViewPager().setCurrentItem(4);
        ShujuFragment data = (ShujuFragment) ((ViewPagerAdapter) main.getMViewPager().getAdapter()).getItem(4);
        waitUntil(() -> data.getView() != null);
        WebView web = data.getWebView();
        assertEquals("http://www.exampleapp.example/index.php/App/Shuju/index", shadowOf(web).getLastLoadedUrl());
        // A link to another host is not loaded in the WebView: it goes to the system with
        // ACTION_VIEW, and the loaded URL stays on the data index.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.outside.example/a.html");
        assertEquals("http://www.outside.example/a.html", next(main, null).getDataString());
        assertEquals("http://www.exampleapp.example/index.php/App/Shuju/index", shadowOf(web).getLastLoadedUrl());

        // The JavaScript bridge registered under the name Teldatec; its OnClick takes two strings
        // and an int and is called here by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("Teldatec");
        Method onClick = bridge.getClass().getMethod("OnClick", String.class, String.class, int.class);
        onClick.setAccessible(true);
        // With int 2, a URL on the share host loads in the WebView, while an outside URL goes to
        // the system and leaves the page on /id/3.
        onClick.invoke(bridge, "行业", "http://www.sampleapp.example/index.php/App/Index/share/type/zixun/id/3", 2);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().endsWith("/id/3"));
        onClick.invoke(bridge, "外站", "http://www.outside.example/b.html", 2);
        passTime(java.time.Duration.ofMillis(20));
        assertEquals("http://www.outside.example/b.html", next(main, null).getDataString());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/id/3"));
        // With no active network, the same kind of call loads the bundled offline page instead.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        onClick.invoke(bridge, "行业", "http://www.sampleapp.example/index.php/App/Index/share/type/zixun/id/5", 2);
        waitUntil(() -> "file:///android_asset/wuwangluo.html".equals(shadowOf(web).getLastLoadedUrl()));
        // With int 1 the loaded URL must stay on the offline page.
        onClick.invoke(bridge, "行业", "http://www.sampleapp.example/", 1);
        waitUntil(() -> true);
        assertEquals("file:///android_asset/wuwangluo.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void liveListShowsCategoriesBannersAndOpensALivePage() throws Exception {
        recordWeChat();
        ZhiboActivity live = launch(ZhiboActivity.class, new Intent());
        RecyclerView categories = live.findViewById(R.id.mCategoryRecyclerView);
        RecyclerView lives = live.findViewById(R.id.mRecyclerView);
        ZhiboAdapter rows = (ZhiboAdapter) lives.getAdapter();
        // Waits for 3 categories, 4 lives, one banner item and the upcoming-lives section all at
        // once.
        waitUntil(() -> categories.getAdapter().getItemCount() == 3 && rows.getData().size() == 4
                && live.getMBanner().getItemCount() == 1 && live.findViewById(R.id.ll_jijiangzhibo).isShown());
        assertEquals("直播预告", live.getMBanner().getTips().get(0));
        screenshot(live, "news-live");

        // The category at position 1 narrows the list to 2 lives, both with category_id 2.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> rows.getData().size() == 2 && rows.getData().get(0).getCategory_id() == 2 && rows.getData().get(1).getCategory_id() == 2);
        // 50 ms pass before row 0's holder is looked up, and its data is taken before the click.
        passTime(java.time.Duration.ofMillis(50));
        Zhibo zhibo = rows.getData().get(0);
        lives.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebActivity page = follow(live);

        // The live page must show the live's name as its title and load the live's URL in the
        // video WebView.
        assertEquals(zhibo.getName(), page.getSupportActionBar().getTitle().toString());
        assertEquals(zhibo.getUrl(), shadowOf((WebView) page.findViewById(R.id.videoWebView)).getLastLoadedUrl());
        // Opening the related-news tab shows its frame and hides the intro; its rows must all hold
        // the first of the live's comma-separated keywords, and see-more searches for that
        // keyword.
        click(page, R.id.tv_xiangguanzixun_title);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_xiangguanzixun_fl).getVisibility());
        assertFalse(page.findViewById(R.id.tv_jianjie_fl).isShown());
        RecyclerView related = page.findViewById(R.id.recyclerView_zixundata);
        waitUntil(() -> rows(related).size() > 0);
        String keyword = zhibo.getKeywords().split(",")[0];
        assertTrue(all(rows(related), keyword));
        click(page, R.id.tv_ckgd);
        assertEquals(keyword, next(page, SearchActivity.class).getStringExtra("keywords"));
        // A chat share must send the live's share URL.
        share(page, R.id.wxfx);
        shared(sent, SendMessageToWX.Req.WXSceneSession, zhibo.getShareurl());
        screenshot(page, "news-live-page");
    }
}
