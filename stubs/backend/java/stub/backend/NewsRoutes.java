/*
 * The backend stand-in (a small working replacement for the app's servers, which can't be had):
 * routes of the news, live and start area. News tabs, article lists / detail / related lists,
 * search keywords, banners, the live list, the splash ad, agreement pages and the data page.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.*;

final class NewsRoutes {
    static final String ZIXUN = "aid# catid# title uid# username author from summary pic cover_count# cover2 cover3 keywords dateline tag";
    static final String BANNER = "id# picid# murl url category# title description status# create_time# paixu# shuoming zan# fanzan# start_time# end_time# qukuaibianhao# pic urltype";
    static final String ZHIBO = "id# name cover_id# category_id# moban url type# jianjie paixu# status# addtime# bgcolor appname streamname "
            + "starttime# endtime# zhiboad pic itedouurl keywords shareurl";

    private NewsRoutes() {
    }

    static void register() {
        route("App/Index/appzixuntab", r -> obj("tablist", all("tabs")));
        route("App/Index/appzixunlist", NewsRoutes::zixunList);
        route("App/Index/appxiangguanzixunlist", NewsRoutes::related);
        route("App/Index/appzixundetail", NewsRoutes::detail);
        route("App/Index/appkeywordslist", r -> page(sortBy(where("keywords", k -> true), "num", true), r.i("p"), 10));
        route("App/Index/appgetbannerlistbycq", NewsRoutes::bannersOf);
        route("App/Zhibo/appgetbannerlistbycq", NewsRoutes::bannersOf);
        route("App/Zhibo/appzhibotypelist", r -> obj("list", all("liveCategories")));
        route("App/Zhibo/appzhibolist", r -> page(lives(r.i("category_id")), r.i("p"), 5));
        route("App/Zhibo/appzhibojijiangzhibo", r -> nextLive());
        route("App/Index/appqdad", NewsRoutes::splashAds);
        route("App/Index/share", NewsRoutes::sharePage);
        route("About/Index/index", r -> {
            Map<String, Object> page = (Map<String, Object>) map("pages").get(r.s("type"));
            return page == null ? null : html(s(page.get("title")), s(page.get("body")));
        });
        route("App/Shuju/index", r -> dataPage());
    }

    /** Articles of a tab (category_id, 0 = all), a catid and/or a keyword, newest first. */
    static List<Map<String, Object>> articles(int tab, int catid, String keyword) {
        return sortBy(where("articles", a -> (tab == 0 || n(a.get("catid")) == tab) && (catid == 0 || n(a.get("catid")) == catid)
                && (noKeyword(keyword) || has(a.get("title"), keyword) || has(a.get("summary"), keyword)
                || has(a.get("keywords"), keyword) || has(a.get("tag"), keyword))), "aid", true);
    }

    static Map<String, Object> zixun(Map<String, Object> a) {
        Map<String, Object> z = shape(a, ZIXUN);
        int covers = 0;
        for (String f : new String[]{"pic", "cover2", "cover3"}) if (!s(a.get(f)).isEmpty()) covers++;
        z.put("cover_count", covers);
        return z;
    }

    static List<Map<String, Object>> zixuns(List<Map<String, Object>> articles) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : articles) out.add(zixun(a));
        return out;
    }

    /** News list, search and the live page's related news (that form has no category_id). */
    static Object zixunList(Req r) {
        String kw = r.s("keywords").trim();
        if (!noKeyword(kw) && r.i("p") == 0) countSearch(r, kw);
        return page(zixuns(articles(r.i("category_id"), r.i("catid"), kw)), r.i("p"), 5, "keywordsuid", searchesOf(r.i("uid")));
    }

    /** A first-page search counts for the hot keywords and, for a signed-in user, in their own list. */
    static void countSearch(Req r, String kw) {
        Map<String, Object> k = one("keywords", "keyword", kw);
        if (k == null) add("keywords", "id", "keyword", kw, "num", 1);
        else k.put("num", n(k.get("num")) + 1);
        if (user(r) == null) return;
        for (Map<String, Object> m : all("searches")) {
            if (n(m.get("uid")) == r.i("uid") && same(m.get("keyword"), kw)) {
                m.put("num", n(m.get("num")) + 1);
                m.put("updatetime", now());
                return;
            }
        }
        add("searches", "id", "uid", r.i("uid"), "keyword", kw, "num", 1, "addtime", now(), "updatetime", now());
    }

    static List<Map<String, Object>> searchesOf(int uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : sortBy(where("searches", m -> n(m.get("uid")) == uid && uid > 0), "updatetime", true)) {
            out.add(shape(m, "id# keyword num# addtime# uid# updatetime#"));
        }
        return out.size() > 10 ? out.subList(0, 10) : out;
    }

    /** Articles related to aid: same catid or a shared keyword, most shared keywords first. */
    static Object related(Req r) {
        Map<String, Object> art = one("articles", "aid", r.i("aid"));
        int catid = r.i("catid") > 0 ? r.i("catid") : art == null ? 0 : (int) n(art.get("catid"));
        List<String> words = art == null ? new ArrayList<>() : words(art.get("keywords"));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> a : articles(0, 0, "")) {
            List<String> shared = words(a.get("keywords"));
            shared.retainAll(words);
            a = new LinkedHashMap<>(a);
            a.put("shared", shared.size());
            if (n(a.get("aid")) != r.i("aid") && (n(a.get("catid")) == catid || !shared.isEmpty())) hits.add(a);
        }
        hits.sort((x, y) -> Long.compare(n(y.get("shared")), n(x.get("shared"))));
        return page(zixuns(hits), r.i("p"), 5, "keywordsuid", searchesOf(r.i("uid")));
    }

    static List<String> words(Object keywords) {
        List<String> out = new ArrayList<>();
        for (String w : s(keywords).replace("，", ",").split(",")) if (!w.trim().isEmpty()) out.add(w.trim());
        return out;
    }

    static Object detail(Req r) {
        Map<String, Object> a = one("articles", "aid", r.i("aid"));
        if (a == null) return null;
        Map<String, Object> d = shape(a, "aid# catid# title uid# username author from summary pic keywords dateline tag content");
        d.put("share_url", url(r, "/index.php/App/Index/share/type/zixun/id/" + r.i("aid")));
        d.put("js", map("site").getOrDefault("js", new ArrayList<>()));
        d.put("css", map("site").getOrDefault("css", new ArrayList<>()));
        return d;
    }

    /** Active banners of a category and block (block 0: any), page p of 10. */
    static Object bannersOf(Req r) {
        return page(banners(r.i("category"), r.i("qukuaibianhao")), r.i("p"), 10);
    }

    static List<Map<String, Object>> banners(int category, int block) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : sortBy(where("banners", b -> n(b.get("status")) == 0 && n(b.get("category")) == category
                && (block == 0 || n(b.get("qukuaibianhao")) == block)), "paixu", false)) {
            out.add(banner(b));
        }
        return out;
    }

    /** A banner as the app reads it; an event banner's murl carries the event as JSON. */
    static Map<String, Object> banner(Map<String, Object> b) {
        Map<String, Object> m = shape(b, BANNER);
        Map<String, Object> e = b == null || !"event".equals(b.get("urltype")) ? null : one("events", "id", b.get("event_id"));
        if (e != null) m.put("murl", json(EventRoutes.event(e)));
        return m;
    }

    static List<Map<String, Object>> lives(int category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> z : sortBy(where("lives", z -> category == 0 || n(z.get("category_id")) == category), "starttime", true)) {
            out.add(shape(z, ZHIBO));
        }
        return out;
    }

    /** The next live to start (else the latest), as the banner the live page shows. */
    static Object nextLive() {
        Map<String, Object> next = null;
        for (Map<String, Object> z : sortBy(where("lives", z -> true), "starttime", false)) {
            next = z;
            if (n(z.get("starttime")) > now()) break;
        }
        if (next == null) return shape(null, BANNER);
        return shape(obj("id", next.get("id"), "title", next.get("name"), "pic", next.get("pic"), "url", next.get("url"),
                "murl", next.get("url"), "description", next.get("jianjie"), "start_time", next.get("starttime"),
                "end_time", next.get("endtime"), "urltype", "zhibo"), BANNER);
    }

    /** Splash ads, their pictures sized to the screen the app reports. */
    static Object splashAds(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ad : all("ads")) {
            Map<String, Object> a = shape(ad, "id date title topicFrom topic imgUrl ad targetUrl");
            a.put("imgUrl", s(ad.get("imgUrl")) + "?w=" + r.i("tmpw") + "&h=" + r.i("tmph"));
            out.add(a);
        }
        return out;
    }

    /** The page a share link opens: an article, event, product or task. */
    static Object sharePage(Req r) {
        String type = r.s("type");
        Map<String, Object> m = type.equals("zixun") ? one("articles", "aid", r.i("id"))
                : one(type.equals("event") ? "events" : type.equals("shangpin") ? "products" : "tasks", "id", r.i("id"));
        if (m == null) return null;
        return html(s(m.containsKey("title") ? m.get("title") : m.get("name")),
                s(m.containsKey("content") ? m.get("content") : m.get("introduction")));
    }

    /** The data page: what the store holds now, counted. */
    static Object dataPage() {
        StringBuilder b = new StringBuilder("<table>");
        for (Map<String, Object> t : all("tabs")) {
            b.append("<tr><td>").append(esc(t.get("name"))).append("</td><td>")
                    .append(articles((int) n(t.get("id")), 0, "").size()).append(" 篇</td></tr>");
        }
        for (String st : new String[]{"jinxing", "jijiang", "jieshu"}) {
            b.append("<tr><td>").append(st.equals("jinxing") ? "进行中活动" : st.equals("jijiang") ? "即将开始活动" : "已结束活动")
                    .append("</td><td>").append(EventRoutes.events(st).size()).append(" 个</td></tr>");
        }
        b.append("<tr><td>直播</td><td>").append(all("lives").size()).append(" 个</td></tr>");
        b.append("<tr><td>商品</td><td>").append(all("products").size()).append(" 件</td></tr>");
        return html("数据", b.append("</table>").toString());
    }
}
