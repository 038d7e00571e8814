/*
 * Drives the points shop's screens end to end under Robolectric. Each test signs in a stored user,
 * launches a screen and waits for the backend's answers to fill its lists. It then taps through
 * and checks both what the screen shows and what the backend's store holds afterwards. The static
 * helpers read views (list sizes, laid-out rows, web view HTML, the load-more row) and the store's
 * users, while launching, waiting and store access come from AppTest. Tests change the store
 * before or during a run to shape each case, and the one test that hooks RxJava's IO scheduler
 * always unhooks it in a finally block.
 */
package com.teldatec.teldatec.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.support.AppTest;
import com.teldatec.teldatec.view.activity.EventActivity;
import com.teldatec.teldatec.view.activity.FenLeiActivity;
import com.teldatec.teldatec.view.activity.IActivity;
import com.teldatec.teldatec.view.activity.MainActivity;
import com.teldatec.teldatec.view.activity.RenWuActivity;
import com.teldatec.teldatec.view.activity.ShangpinViewActivity;
import com.teldatec.teldatec.view.activity.ShopActivity;
import com.teldatec.teldatec.view.activity.ShopCartActivity;
import com.teldatec.teldatec.view.activity.ShopCartJieSuanActivity;
import com.teldatec.teldatec.view.activity.ShopLijiGoumaiActivity;
import com.teldatec.teldatec.view.activity.ShopZhuanJiFenActivity;
import com.teldatec.teldatec.view.activity.WebLiuLanActivity;
import com.teldatec.teldatec.view.activity.WodeDingDanActivity;
import com.teldatec.teldatec.view.activity.WodejiangpinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stub.backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points shop's jobs, each started the way the app starts it, against the backend stand-in. */
public class ShopTest extends AppTest {

    /**
     * Finds the stored user row by uid with a linear scan; uid is read through Number so any
     * numeric type the store holds compares, and a missing uid fails the test instead of returning
     * null.
     */
    private static Map<String, Object> user(int uid) {
        for (Map<String, Object> u : stored("users")) if (((Number) u.get("uid")).intValue() == uid) return u;
        throw new AssertionError("no user " + uid);
    }

    private static int points(int uid) {
        // The user's current points balance as the store holds it, so tests can check credits and
        // debits by number.
        return ((Number) user(uid).get("jifen")).intValue();
    }

    /** The items a list shows (its load-more row aside). */
    private static int rows(Activity a, int listId) {
        // Before the screen sets an adapter the count is 0, which keeps a waitUntil polling
        // instead of failing.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : ((BaseQuickAdapter<?, ?>) adapter).getData().size();
    }

    /** The view of a list row (viewId 0: the row itself), once laid out. */
    private static View row(Activity a, int listId, int position, int viewId) {
        // Lets the list lay out first; a position not yet bound leaves
        // findViewHolderForAdapterPosition null and the next line throws.
        passTime(Duration.ofMillis(50));
        View row = ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
        return viewId == 0 ? row : row.findViewById(viewId);
    }

    /** The HTML a web view shows whole ('#' and '%' in it stay as they are). */
    private static String html(Activity a, int webViewId) {
        // Reads the shadow's record of the last loadDataWithBaseURL call, so content loaded any
        // other way does not appear here.
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    private static View loadMoreRow(Activity a) {
        RecyclerView list = a.findViewById(R.id.mjoinRecyclerView);
        // The last adapter position is the load-more row; before it is laid out the holder is null
        // and the whole list is returned instead, so texts() still finds its message.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return row == null ? list : row.itemView;
    }

    private static void tap(View view) {
        // The extra 10 ms lets the work the click posts run before the test reads the result.
        view.performClick();
        passTime(Duration.ofMillis(10));
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts: INVISIBLE and GONE both read as not shown, and an id missing from
        // the layout throws.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // Shop home: banners, new and featured products; the featured header opens its product, the
    // toolbar's shop button goes back to the main screen, the bottom bar opens the shop's screens.
    @Test
    public void shopHome() throws Exception {
        signIn(1);
        ShopActivity shop = launch(ShopActivity.class, new Intent());
        // The store yields 6 new and 2 featured products; waiting on both lists makes sure both
        // requests have answered.
        waitUntil(() -> rows(shop, R.id.mxinpintuijianRecyclerView) == 6 && rows(shop, R.id.mjingpintuijianRecyclerView) == 2);
        assertEquals("蓝牙耳机", text(shop, R.id.jingpin_name));
        screenshot(shop, "shop-home");
        // The featured header leads to product 1, the 蓝牙耳机 checked above, passed as the int extra
        // id.
        click(shop, R.id.item_shop_jingpin_top);
        Intent product = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShangpinViewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1, product.getIntExtra("id", 0));
        click(shop, R.id.toolbar_shop);
        assertEquals(MainActivity.class.getName(), started(shop));
        // Each bottom-bar button is paired by index with the screen it must start, including the
        // shop button starting ShopActivity again.
        int[] bar = {R.id.imageBtnShopHome, R.id.imageBtnFenLei, R.id.imageBtnEvent, R.id.imageBtnRenWu, R.id.imageBtnI};
        Class<?>[] screens = {ShopActivity.class, FenLeiActivity.class, EventActivity.class, RenWuActivity.class, IActivity.class};
        for (int i = 0; i < bar.length; i++) {
            click(shop, bar[i]);
            assertEquals(screens[i].getName(), started(shop));
        }
    }

    // Categories: the grid, then the chosen category's products.
    @Test
    public void categories() throws Exception {
        signIn(1);
        FenLeiActivity fenlei = launch(FenLeiActivity.class, new Intent());
        // 3 categories in the grid and all 7 products listed before any category is chosen.
        waitUntil(() -> rows(fenlei, R.id.mRecyclerView) == 3 && rows(fenlei, R.id.mshangpinlistRecyclerView) == 7);
        // Position 1 is the second category; the product list then shrinks to its 2 products.
        tap(row(fenlei, R.id.mRecyclerView, 1, R.id.rl_item_shop_shoptype));
        waitUntil(() -> rows(fenlei, R.id.mshangpinlistRecyclerView) == 2);
        String shown = texts(fenlei.findViewById(R.id.mshangpinlistRecyclerView));
        assertTrue(shown, shown.contains("保温杯") && shown.contains("帆布包") && !shown.contains("蓝牙耳机"));
        screenshot(fenlei, "shop-categories");
    }

    // A category whose query failed does not leave the other categories busy.
    @Test
    public void categoryQueryFailureFreesTheGrid() {
        signIn(1);
        FenLeiActivity fenlei = launch(FenLeiActivity.class, new Intent());
        waitUntil(() -> rows(fenlei, R.id.mRecyclerView) == 3 && rows(fenlei, R.id.mshangpinlistRecyclerView) == 7);
        // Products of type 3 get a non-numeric price so that category's query fails, as the toast
        // below confirms.
        for (Map<String, Object> g : stored("products")) if (((Number) g.get("type_id")).intValue() == 3) g.put("jiazhi", "x");
        tap(row(fenlei, R.id.mRecyclerView, 2, R.id.rl_item_shop_shoptype));
        // String.valueOf turns a missing toast into "null", so startsWith stays false until the
        // error toast appears.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("出错了"));
        // Category 0 must still load its 3 products after the other category's failure.
        tap(row(fenlei, R.id.mRecyclerView, 0, R.id.rl_item_shop_shoptype));
        waitUntil(() -> rows(fenlei, R.id.mshangpinlistRecyclerView) == 3
                && texts(fenlei.findViewById(R.id.mshangpinlistRecyclerView)).contains("无线路由器"));
        // The failed category's label, at position 2, must have background 0xFFEEEEEE once another
        // category was chosen.
        assertEquals(0xFFEEEEEE, ((ColorDrawable) row(fenlei, R.id.mRecyclerView, 2, R.id.tv_item_shop_type).getBackground()).getColor());
    }

    // Tasks: banners and the tasks that earn points; a task opens its page.
    @Test
    public void tasks() throws Exception {
        signIn(1);
        RenWuActivity renwu = launch(RenWuActivity.class, new Intent());
        // The store holds 3 tasks, all fitting on the first page.
        waitUntil(() -> rows(renwu, R.id.mjoinRecyclerView) == 3);
        assertTrue(texts(renwu.findViewById(R.id.mjoinRecyclerView)).contains("可赚豆币：100"));
        screenshot(renwu, "shop-tasks");
        // The first task (id 1) is opened; its whole record travels as JSON in renwuJson beside
        // its id.
        tap(row(renwu, R.id.mjoinRecyclerView, 0, R.id.rl_item_shop_renwu_top));
        Intent task = shadowOf(renwu).getNextStartedActivity();
        assertEquals(ShopZhuanJiFenActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(1, task.getIntExtra("id", 0));
        assertTrue(task.getStringExtra("renwuJson").contains("注册合作网站"));
    }

    // A further page of tasks that the server fails says so in the list's last row; a tap there
    // asks for that page again.
    @Test
    public void failedTaskPageCanBeAskedAgain() throws Exception {
        signIn(1);
        // Four copies of the first task, ids 10 to 13, raise the count from 3 to 7 so a second
        // page exists.
        for (int id = 10; id < 14; id++) {
            Map<String, Object> copy = new java.util.HashMap<>(stored("tasks").get(0));
            copy.put("id", id);
            stored("tasks").add(copy);
        }
        rx.schedulers.TestScheduler held = new rx.schedulers.TestScheduler(); // requests wait here
        // RxJavaHooks is global, so every IO subscription of the app now waits on held until
        // triggerActions runs it.
        rx.plugins.RxJavaHooks.setOnIOScheduler(io -> held);
        try {
            RenWuActivity renwu = launch(RenWuActivity.class, new Intent());
            // Releases the first page's request; 5 of the 7 tasks arrive, so a further page
            // remains.
            held.triggerActions();
            waitUntil(() -> rows(renwu, R.id.mjoinRecyclerView) == 5);
            RecyclerView list = renwu.findViewById(R.id.mjoinRecyclerView);
            // Scrolling to the last adapter position binds the load-more row, which asks for the
            // next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            passTime(Duration.ofMillis(100)); // the last row asks for page 1
            Object tasks = StubBackend.store().put("tasks", "unreadable"); // page 1 fails (500)
            // The page-1 request runs only now, against the broken store, and fails.
            held.triggerActions();
            waitUntil(() -> texts(loadMoreRow(renwu)).contains("加载失败，点击重试"));
            screenshot(renwu, "shop-tasks-failed-page");
            // Putting the saved list back lets the retry succeed.
            StubBackend.store().put("tasks", tasks);
            // Unhooked here so the retry's request runs without a manual trigger.
            rx.plugins.RxJavaHooks.setOnIOScheduler(null);
            tap(loadMoreRow(renwu));
            // 5 + 2 = 7 rows once page 1 arrives.
            waitUntil(() -> rows(renwu, R.id.mjoinRecyclerView) == 7);
        } finally {
            // Unhooks again even when an assertion failed, so later tests do not inherit the held
            // scheduler.
            rx.plugins.RxJavaHooks.setOnIOScheduler(null);
        }
    }

    // A task's page (with its real dates), then the phone number that records it: a malformed
    // one is refused, a good one earns the points and opens the task's site.
    @Test
    public void earnPoints() throws Exception {
        signIn(1);
        RenWuActivity renwu = launch(RenWuActivity.class, new Intent());
        waitUntil(() -> rows(renwu, R.id.mjoinRecyclerView) == 3);
        tap(row(renwu, R.id.mjoinRecyclerView, 0, R.id.rl_item_shop_renwu_top));
        ShopZhuanJiFenActivity task = follow(renwu);
        // The earn button shows only once the task's data has loaded.
        waitUntil(() -> shown(task, R.id.btn_lijizhuanqu));
        assertEquals("可赚豆币：100", text(task, R.id.tv_addjifen));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) task.findViewById(R.id.content_webView)).getSettings().getMixedContentMode());
        assertTrue(html(task, R.id.content_webView).contains("按页面提示完成即可获得豆币"));
        assertTrue(text(task, R.id.tv_starttime), text(task, R.id.tv_starttime).contains("2024-01-01"));
        assertTrue(text(task, R.id.tv_endtime), text(task, R.id.tv_endtime).contains("2037-"));
        screenshot(task, "shop-task");
        click(task, R.id.btn_lijizhuanqu);
        // Five digits are refused, with the message in the fl_Tishi panel.
        type(task, R.id.editTextPassword, "12345");
        click(task, R.id.btnSure);
        waitUntil(() -> shown(task, R.id.fl_Tishi));
        assertEquals("手机号格式不正确", text(task, R.id.tv_Tishixinxi));
        // Closing the panel and reopening the dialog lets the same flow run again with a valid
        // number.
        click(task, R.id.btnClose);
        click(task, R.id.btn_lijizhuanqu);
        type(task, R.id.editTextPassword, "13800000001");
        click(task, R.id.btnSure);
        waitUntil(task::isFinishing);
        assertEquals(WebLiuLanActivity.class.getName(), started(task));
        // The task's 100 points are credited: 500 + 100 = 600.
        assertEquals(600, points(1));
    }

    // A product's page: 加入购物车 adds it (the cart's row counts one more), 立即购买 opens the
    // buy screen with the product.
    @Test
    public void productPage() throws Exception {
        signIn(1);
        // Product 3 costs 120 points; user 1's balance covers it, so the buy row ll_goumai shows.
        ShangpinViewActivity view = launch(ShangpinViewActivity.class, new Intent().putExtra("id", 3));
        waitUntil(() -> shown(view, R.id.ll_goumai));
        assertEquals("单价：120豆币", text(view, R.id.tv_jiazhi));
        // Both web views must refuse mixed http content.
        for (int web : new int[]{R.id.content_webView, R.id.duihuanliucheng_webView}) {
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) view.findViewById(web)).getSettings().getMixedContentMode());
        }
        assertTrue(html(view, R.id.content_webView).contains("保温杯的详细介绍"));
        assertTrue(html(view, R.id.duihuanliucheng_webView).contains("七个工作日内发货"));
        screenshot(view, "shop-product");
        click(view, R.id.btn_lijigoumai);
        Intent buy = shadowOf(view).getNextStartedActivity();
        assertEquals(ShopLijiGoumaiActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("shangpinviewJson").contains("保温杯"));
        // Product 3 is already the first stored cart row, so adding it raises that row's quantity
        // to 2 instead of adding a row.
        click(view, R.id.btn_addshopcart);
        waitUntil(() -> shown(view, R.id.tanchuceng));
        assertEquals(2, ((Number) stored("carts").get(0).get("shuliang")).intValue());
        // The popup's confirm leads on to the cart screen.
        click(view, R.id.btnSure);
        assertEquals(ShopCartActivity.class.getName(), started(view));
    }

    // With fewer points than the price, the page offers the tasks instead.
    @Test
    public void productPageWithTooFewPointsOffersTasks() {
        // User 2 holds 50 points, under product 3's 120, so the earn row rl_zhuanqu replaces the
        // buy row.
        signIn(2);
        ShangpinViewActivity view = launch(ShangpinViewActivity.class, new Intent().putExtra("id", 3));
        waitUntil(() -> shown(view, R.id.rl_zhuanqu));
        assertFalse(shown(view, R.id.ll_goumai));
        assertEquals("50豆币", text(view, R.id.tv_doubi));
        click(view, R.id.btn_lijizhuanqu);
        assertEquals(RenWuActivity.class.getName(), started(view));
    }

    /**
     * Opens the page of product productId and follows 立即购买 to the buy screen, returning once its
     * single stored address is listed.
     */
    private ShopLijiGoumaiActivity buyNow(int productId) {
        ShangpinViewActivity view = launch(ShangpinViewActivity.class, new Intent().putExtra("id", productId));
        waitUntil(() -> shown(view, R.id.ll_goumai));
        click(view, R.id.btn_lijigoumai);
        ShopLijiGoumaiActivity buy = follow(view);
        waitUntil(() -> rows(buy, R.id.mdizhiRecyclerView) == 1);
        return buy;
    }

    // Buy now: a saved address, the contact phone, a wait dialog while the order is posted; the
    // order is stored and paid in points.
    @Test
    public void buyNow() throws Exception {
        signIn(1);
        ShopLijiGoumaiActivity buy = buyNow(3);
        // Choosing the saved address hides the new-address form.
        tap(row(buy, R.id.mdizhiRecyclerView, 0, R.id.rl_item_shop_kehudizhi));
        assertFalse(shown(buy, R.id.xindizhiLinearLayout));
        type(buy, R.id.et_lxdh, "13800000001");
        screenshot(buy, "shop-buy-now");
        // The latest dialog before the click is kept so the wait dialog can be told apart by
        // identity.
        Dialog before = ShadowDialog.getLatestDialog();
        click(buy, R.id.btn_lijigoumai);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait != before);
        waitUntil(buy::isFinishing);
        // 500 − 120 = 380 points left, and the order count goes from 1 to 2.
        assertEquals("兑换成功，扣除120豆币", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored("orders").size());
        assertEquals(380, points(1));
        // The wait dialog must be dismissed once the order is done.
        assertFalse(wait.isShowing());
    }

    // Buy now to a new address: the wait dialog shows too, and the address is stored with the order.
    @Test
    public void buyNowToNewAddress() {
        signIn(1);
        ShopLijiGoumaiActivity buy = buyNow(3);
        // With no saved address chosen, the typed name, phone and address form a new one.
        type(buy, R.id.et_kehuname, "李四");
        type(buy, R.id.et_kehudianhua, "13900000002");
        type(buy, R.id.et_kehudizhi, "北京市海淀区中关村大街 2 号");
        type(buy, R.id.et_lxdh, "13900000002");
        Dialog before = ShadowDialog.getLatestDialog();
        click(buy, R.id.btn_lijigoumai);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        waitUntil(buy::isFinishing);
        // The new address is appended after the one already stored, at index 1.
        assertEquals("李四", stored("addresses").get(1).get("kehuname"));
    }

    // Points spent meanwhile: the stand-in refuses the order and the screen says why.
    @Test
    public void buyNowWithTooFewPointsIsRefused() {
        signIn(1);
        ShopLijiGoumaiActivity buy = buyNow(3);
        // The balance drops to 100 after the screen has loaded, so only the backend's own check
        // can refuse the 120-point order.
        user(1).put("jifen", 100);
        tap(row(buy, R.id.mdizhiRecyclerView, 0, R.id.rl_item_shop_kehudizhi));
        type(buy, R.id.et_lxdh, "13800000001");
        click(buy, R.id.btn_lijigoumai);
        waitUntil(() -> "豆币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and no order is added: still 1.
        assertFalse(buy.isFinishing());
        assertEquals(1, stored("orders").size());
    }

    /**
     * Appends a cart row cloned from the first stored one, so fields not set here match it; the
     * caller must pick an unused cartId.
     */
    private static void addToCart(int cartId, int productId, int quantity) {
        Map<String, Object> row = new java.util.LinkedHashMap<>(stored("carts").get(0));
        row.put("id", cartId);
        row.put("shangpin_id", productId);
        row.put("shuliang", quantity);
        stored("carts").add(row);
    }

    // The cart: its rows under the column titles; a row deleted, then 结算 posts the rest and
    // opens the checkout.
    @Test
    public void cart() throws Exception {
        signIn(1);
        // Cart 2 holds product 4; with the first stored row this makes 2 items plus the titles row
        // at position 0, hence 3.
        addToCart(2, 4, 1);
        ShopCartActivity cart = launch(ShopCartActivity.class, new Intent());
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 3);
        assertTrue(texts(cart.findViewById(R.id.mRecyclerView)).contains("帆布包"));
        screenshot(cart, "shop-cart");
        // Deleting position 1 removes one stored row, leaving 1.
        tap(row(cart, R.id.mRecyclerView, 1, R.id.btn_del));
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 2);
        assertEquals(1, stored("carts").size());
        click(cart, R.id.btn_jiesuan);
        waitUntil(cart::isFinishing);
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(ShopCartJieSuanActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout receives the updatetime that the posted rows now carry in the store.
        assertEquals(((Number) stored("carts").get(0).get("updatetime")).intValue(), checkout.getIntExtra("updatetime", 0));
    }

    // A row unchecked keeps its choice when rows are drawn again and when a row above it is
    // deleted; 结算 posts only the checked rows.
    @Test
    public void cartRowsKeepTheirChoice() {
        signIn(1);
        addToCart(2, 4, 1);
        // Carts 1, 2 and 3 plus the titles row make 4; the final assertions hold with position 1
        // showing cart 3 and position 3 showing cart 1.
        addToCart(3, 7, 1);
        ShopCartActivity cart = launch(ShopCartActivity.class, new Intent());
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 4);
        // Tapping the row toggles its checkbox off.
        tap(row(cart, R.id.mRecyclerView, 3, R.id.rl_item_shop_shopcart));
        ((RecyclerView) cart.findViewById(R.id.mRecyclerView)).getAdapter().notifyDataSetChanged(); // as a scroll back rebinds
        assertFalse(((CheckBox) row(cart, R.id.mRecyclerView, 3, R.id.cb_xuanze)).isChecked());
        assertTrue(((CheckBox) row(cart, R.id.mRecyclerView, 2, R.id.cb_xuanze)).isChecked());
        // Deleting position 1 shifts the rows below it up, and their choices must survive the
        // shift.
        tap(row(cart, R.id.mRecyclerView, 1, R.id.btn_del));
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 3);
        click(cart, R.id.btn_jiesuan);
        waitUntil(cart::isFinishing);
        // Only checked rows are posted and get an updatetime: cart 2 was, while cart 1, unchecked,
        // stays at 0.
        assertTrue(((Number) row("carts", "id", 2).get("updatetime")).intValue() > 0);
        assertEquals(0, ((Number) row("carts", "id", 1).get("updatetime")).intValue());
    }

    // A row gone from the cart elsewhere, then a pull to refresh: 结算 posts the rows shown.
    @Test
    public void refreshedCartChecksOut() {
        signIn(1);
        addToCart(2, 4, 1);
        ShopCartActivity cart = launch(ShopCartActivity.class, new Intent());
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 3);
        // The second stored row vanishes without the screen knowing.
        stored("carts").remove(1);
        cart.updateData(); // as a pull to refresh does
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 2);
        // 结算 must post only the 2 rows now shown and still finish.
        click(cart, R.id.btn_jiesuan);
        waitUntil(cart::isFinishing);
    }

    // The bottom row deleted, then 结算: the checkout opens with the rows left.
    @Test
    public void lastRowDeletedChecksOut() {
        signIn(1);
        addToCart(2, 4, 1);
        ShopCartActivity cart = launch(ShopCartActivity.class, new Intent());
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 3);
        // Position 2 is the bottom row of the 3.
        tap(row(cart, R.id.mRecyclerView, 2, R.id.btn_del));
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 2);
        click(cart, R.id.btn_jiesuan);
        waitUntil(cart::isFinishing);
    }

    // A checkout request that fails leaves 结算 usable for another try.
    @Test
    public void failedCheckoutCanBeRetried() {
        signIn(1);
        ShopCartActivity cart = launch(ShopCartActivity.class, new Intent());
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 2);
        Object carts = StubBackend.store().put("carts", "unreadable"); // the server fails (500)
        click(cart, R.id.btn_jiesuan);
        // The button turns clickable again only after the failed request has been handled.
        waitUntil(() -> cart.findViewById(R.id.btn_jiesuan).isClickable());
        StubBackend.store().put("carts", carts);
        click(cart, R.id.btn_jiesuan);
        waitUntil(cart::isFinishing);
    }

    // The checkout: the total counts each row's quantity, the cart keeps its titles beside the
    // address list, and the order is posted with the quantities.
    @Test
    public void checkout() throws Exception {
        signIn(1);
        // Doubling the single row's quantity (product 3 at 120) makes the total 2 × 120 = 240.
        stored("carts").get(0).put("shuliang", 2);
        ShopCartActivity cart = launch(ShopCartActivity.class, new Intent());
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 2);
        click(cart, R.id.btn_jiesuan);
        waitUntil(cart::isFinishing);
        ShopCartJieSuanActivity checkout = follow(cart);
        // Two rows: the titles and the single cart row.
        waitUntil(() -> rows(checkout, R.id.mRecyclerView) == 2 && rows(checkout, R.id.mdizhiRecyclerView) == 1);
        assertEquals("总计: 240 豆币", text(checkout, R.id.tv_zongji));
        // Position 0 is the titles row, whose count column reads 数量.
        assertEquals("数量", ((TextView) row(checkout, R.id.mRecyclerView, 0, R.id.tv_count)).getText().toString());
        screenshot(checkout, "shop-checkout");
        tap(row(checkout, R.id.mdizhiRecyclerView, 0, R.id.rl_item_shop_kehudizhi));
        type(checkout, R.id.et_lxdh, "13800000001");
        click(checkout, R.id.btn_lijigoumai);
        waitUntil(checkout::isFinishing);
        // The quantity is stored as the string "2" in the new order at index 1.
        assertEquals("2", stored("orders").get(1).get("shuliang"));
        // 500 − 240 = 260 points left.
        assertEquals(260, points(1));
        // Checked-out rows leave the cart.
        assertTrue(stored("carts").isEmpty());
    }

    // With fewer points than the total, the checkout says so and offers the tasks.
    @Test
    public void checkoutWithTooFewPointsOffersTasks() {
        signIn(2);
        // The stored cart row moves to user 2, whose 50 points fall short of its 120.
        stored("carts").get(0).put("uid", 2);
        ShopCartActivity cart = launch(ShopCartActivity.class, new Intent());
        waitUntil(() -> rows(cart, R.id.mRecyclerView) == 2);
        click(cart, R.id.btn_jiesuan);
        waitUntil(cart::isFinishing);
        ShopCartJieSuanActivity checkout = follow(cart);
        waitUntil(() -> rows(checkout, R.id.mRecyclerView) == 2);
        assertEquals("总计: 120 豆币，您的豆币为：50 不足购买！", text(checkout, R.id.tv_zongji));
        click(checkout, R.id.btn_lijigoumai);
        assertTrue(shown(checkout, R.id.tanchuceng));
        click(checkout, R.id.btnSure);
        assertEquals(RenWuActivity.class.getName(), started(checkout));
        // No order is added.
        assertEquals(1, stored("orders").size());
    }

    // My orders: 确认收货 marks that order received, and only that one.
    @Test
    public void myOrders() throws Exception {
        signIn(1);
        // A second order (id 2) with an empty shipping note, cloned from the first.
        Map<String, Object> second = new java.util.LinkedHashMap<>(stored("orders").get(0));
        second.put("id", 2);
        second.put("bianhao", "202402102");
        second.put("fahuoshuoming", "");
        stored("orders").add(second);
        WodeDingDanActivity orders = launch(WodeDingDanActivity.class, new Intent());
        waitUntil(() -> rows(orders, R.id.mRecyclerView) == 2);
        // Position 1 holds the first stored order, as the shouhuo check below shows.
        tap(row(orders, R.id.mRecyclerView, 1, R.id.btn_querenshouhuo));
        waitUntil(() -> shown(orders, R.id.fasongneirong));
        assertEquals("已确认收货，谢谢！", text(orders, R.id.jiangpinxinxi));
        assertEquals(1, ((Number) stored("orders").get(0).get("shouhuo")).intValue());
        click(orders, R.id.btnClose);
        ((RecyclerView) orders.findViewById(R.id.mRecyclerView)).getAdapter().notifyDataSetChanged(); // as a scroll back rebinds
        assertEquals("已确认收货", ((TextView) row(orders, R.id.mRecyclerView, 1, R.id.tv_shouhuo)).getText().toString());
        assertEquals("未确认收货", ((TextView) row(orders, R.id.mRecyclerView, 0, R.id.tv_shouhuo)).getText().toString());
        // The unconfirmed order keeps its 确认收货 button.
        assertTrue(row(orders, R.id.mRecyclerView, 0, R.id.btn_querenshouhuo).getVisibility() == View.VISIBLE);
        screenshot(orders, "shop-orders");
        // Order details render as HTML in the row's web view.
        assertTrue(shadowOf((WebView) row(orders, R.id.mRecyclerView, 0, R.id.wb_name)).getLastLoadDataWithBaseURL().data.contains("数量"));
        RecyclerView list = orders.findViewById(R.id.mRecyclerView);
        // The holder that showed order 1's shipping note is bound to position 0's order, whose
        // note is empty; the old text must be cleared, not left behind.
        RecyclerView.ViewHolder noted = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(noted, 0); // recycled for the order without a note
        assertEquals("", ((TextView) noted.itemView.findViewById(R.id.tv_fahuoshuoming)).getText().toString());
    }

    // A receipt the server refuses leaves the order unconfirmed.
    @Test
    public void refusedReceiptLeavesTheOrderOpen() {
        signIn(1);
        WodeDingDanActivity orders = launch(WodeDingDanActivity.class, new Intent());
        waitUntil(() -> rows(orders, R.id.mRecyclerView) == 1);
        // Changing the stored password after sign-in makes the receipt request be refused.
        user(1).put("password", "changed-elsewhere");
        tap(row(orders, R.id.mRecyclerView, 0, R.id.btn_querenshouhuo));
        waitUntil(() -> shown(orders, R.id.fasongneirong));
        click(orders, R.id.btnClose);
        // The label still reads 未确认收货 after the dialog closes.
        assertEquals("未确认收货", ((TextView) row(orders, R.id.mRecyclerView, 0, R.id.tv_shouhuo)).getText().toString());
    }

    // My prizes: 查看奖品 with a mobile number sends the prize there and tells what it is.
    @Test
    public void myPrizes() throws Exception {
        signIn(1);
        WodejiangpinActivity prizes = launch(WodejiangpinActivity.class, new Intent());
        waitUntil(() -> rows(prizes, R.id.mRecyclerView) == 1);
        screenshot(prizes, "shop-prizes");
        // The prize's button opens a popup asking for a number.
        tap(row(prizes, R.id.mRecyclerView, 0, R.id.btn_chakanjiangpin));
        assertTrue(shown(prizes, R.id.tanchuceng));
        type(prizes, R.id.editTextPassword, "13800000001");
        click(prizes, R.id.btnSure);
        waitUntil(() -> shown(prizes, R.id.fasongneirong));
        assertEquals("奖品：一等奖，数码相机一台，已发送至13800000001", text(prizes, R.id.jiangpinxinxi));
        // The stored prize is marked as sent.
        assertEquals("已发送", stored("prizes").get(0).get("fasongstatus"));
    }
}
