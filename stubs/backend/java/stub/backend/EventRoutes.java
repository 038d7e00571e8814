/*
 * The backend stand-in (a small working replacement for the app's servers, which can't be had):
 * routes of the events area. Event lists by status (from the dates), the schedule, details,
 * sign-ups, participants and their boosts, likes and follows, comments, replies and votes, and
 * the "my events" lists.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.*;

final class EventRoutes {
    static final String EVENT = "id# pic uid# duty_name like_num# join_num# category_id# type_id# title city address addtime# "
            + "jianglixingshi# prize# tags host isend# start_date# joinend_date# bmxz";

    private EventRoutes() {
    }

    static void register() {
        route("App/Event/appeventlist", r -> page(shapes(events(r.s("jinxingjieshu"))), r.i("p"), 5));
        route("App/I/apphuodongpaiqilist", EventRoutes::schedule);
        route("App/Event/appeventdetail", EventRoutes::detail);
        route("App/Event/appjoin", EventRoutes::join);
        route("App/Event/appzllist", EventRoutes::participants);
        route("App/Event/appaddtuijianzhishu", EventRoutes::boost);
        route("App/Event/appdian", EventRoutes::dian);
        route("App/Event/appcommentlist", EventRoutes::comments);
        route("App/Event/appaddcomment", r -> comment(r, "comments", "event_id", one("events", "id", r.i("id"))));
        route("App/Event/appaddcommenthf", r -> comment(r, "replies", "comment_id", one("comments", "id", r.i("id"))));
        route("App/Event/event_comment_zan", r -> vote(r, "comments", "zan"));
        route("App/Event/event_comment_fanzan", r -> vote(r, "comments", "fanzan"));
        route("App/Event/event_guanggaozan", r -> vote(r, "banners", "zan"));
        route("App/Event/event_guanggaofanzan", r -> vote(r, "banners", "fanzan"));
        for (String type : new String[]{"fabu", "follow", "like"}) route("App/I/app" + type + "eventlist", r -> mine(r, type));
    }

    /** jinxing: started and not over; jijiang: not started; jieshu: over. From the dates, against now. */
    static List<Map<String, Object>> events(String status) {
        int now = now();
        List<Map<String, Object>> out = where("events", e -> status.equals(n(e.get("end_date")) < now ? "jieshu"
                : n(e.get("start_date")) > now ? "jijiang" : "jinxing"));
        return sortBy(out, "start_date", !status.equals("jijiang"));
    }

    static Map<String, Object> event(Map<String, Object> e) {
        Map<String, Object> m = shape(e, EVENT);
        m.put("like_num", where("likes", l -> same(l.get("event_id"), e.get("id"))).size());
        m.put("join_num", where("joins", j -> same(j.get("event_id"), e.get("id"))).size());
        m.put("isend", n(e.get("end_date")) < now() ? 1 : 0);
        return m;
    }

    static List<Map<String, Object>> shapes(List<Map<String, Object>> events) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : events) out.add(event(e));
        return out;
    }

    static Object schedule(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : events("jijiang")) {
            out.add(obj("id", e.get("id"), "time", e.get("start_date"), "type", s(e.get("type")), "name", e.get("title"),
                    "liangdian", s(e.get("liangdian"))));
        }
        return page(out, r.i("p"), 5);
    }

    static boolean marked(String list, int uid, Object eventId) {
        return !where(list, m -> n(m.get("uid")) == uid && same(m.get("event_id"), eventId)).isEmpty();
    }

    static Object detail(Req r) {
        Map<String, Object> e = one("events", "id", r.i("id"));
        if (e == null) return null;
        Map<String, Object> ev = event(e);
        int uid = r.i("uid");
        Map<String, Object> banner = one("banners", "id", e.get("banner_id"));
        return obj("id", e.get("id"), "introduction", s(e.get("introduction")), "event_id", e.get("id"),
                "js", map("site").getOrDefault("js", new ArrayList<>()), "css", map("site").getOrDefault("css", new ArrayList<>()),
                "isend", ev.get("isend"), "isjoin", uid > 0 && marked("joins", uid, e.get("id")) ? 1 : 0,
                "share_url", url(r, "/index.php/App/Index/share/type/event/id/" + e.get("id")),
                "follow", where("follows", f -> same(f.get("event_id"), e.get("id"))).size(),
                "like_num", ev.get("like_num"), "join_num", ev.get("join_num"),
                "is_like_num", uid > 0 && marked("likes", uid, e.get("id")) ? 1 : 0,
                "is_follow", uid > 0 && marked("follows", uid, e.get("id")) ? 1 : 0,
                "bmxz", s(e.get("bmxz")), "banner_id", banner == null ? 0 : banner.get("id"),
                "banner", NewsRoutes.banner(banner == null ? obj("status", 1) : banner), "event", ev);
    }

    /** The ad shown after a sign-up or a boost: the event's banner, else the first active one. */
    static Map<String, Object> adFor(Object eventId) {
        Map<String, Object> e = one("events", "id", eventId);
        Map<String, Object> b = e == null ? null : one("banners", "id", e.get("banner_id"));
        if (b == null) b = one("banners", "status", 0);
        return NewsRoutes.banner(b);
    }

    static Object join(Req r) {
        Map<String, Object> e = one("events", "id", r.i("event_id"));
        Map<String, Object> ad = adFor(r.i("event_id"));
        if (e == null) return res(0, "活动不存在", "banner", ad);
        if (r.i("uid") <= 0 || one("users", "uid", r.i("uid")) == null) return res(0, "请先登录", "banner", ad);
        if (n(e.get("end_date")) < now()) return res(0, "活动已结束", "banner", ad);
        if (marked("joins", r.i("uid"), e.get("id"))) return res(0, "您已报名", "banner", ad);
        for (String f : new String[]{"name", "mobile", "email", "city", "company", "position"}) {
            if (r.s(f).trim().isEmpty()) return res(0, "请填写完整的报名信息", "banner", ad);
        }
        add("joins", "id", "event_id", e.get("id"), "uid", r.i("uid"), "name", r.s("name"), "mobile", r.s("mobile"),
                "email", r.s("email"), "city", r.s("city"), "company", r.s("company"), "position", r.s("position"), "addtime", now());
        return res(1, "报名成功", "banner", ad);
    }

    /** Participants by boosts, 10 a page; isend here is 0 once the event is over (the list's rows read it so). */
    static Object participants(Req r) {
        Map<String, Object> e = one("events", "id", r.i("event_id"));
        if (e == null) return obj("count", 0, "p", r.i("p"), "list", new ArrayList<>(), "prize", 0, "jlxs", 0);
        String name = noKeyword(r.s("name")) ? "" : r.s("name");
        int isend = n(e.get("end_date")) < now() ? 0 : 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : sortBy(where("joins", j -> same(j.get("event_id"), e.get("id")) && has(j.get("name"), name)), "zhuli", true)) {
            String mobile = s(j.get("mobile"));
            out.add(obj("id", j.get("id"), "name", j.get("name"), "mobile", mobile.length() > 7
                    ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile, "zhuli", n(j.get("zhuli")), "isend", isend, "prize", n(e.get("prize"))));
        }
        return page(out, r.i("p"), 10, "prize", n(e.get("prize")), "jlxs", n(e.get("jianglixingshi")));
    }

    /** "加油": one boost per signed-in user and participant while the event runs. */
    static Object boost(Req r) {
        Map<String, Object> j = one("joins", "id", r.i("id"));
        Map<String, Object> ad = adFor(j == null ? 0 : j.get("event_id"));
        Map<String, Object> e = j == null ? null : one("events", "id", j.get("event_id"));
        if (e == null) return obj("status", 0, "zhishu", 0, "banner", ad, "tishi", "参与者不存在");
        int zhishu = (int) n(j.get("zhuli"));
        if (user(r) == null) return obj("status", 0, "zhishu", zhishu, "banner", ad, "tishi", "请先登录");
        if (n(e.get("end_date")) < now()) return obj("status", 0, "zhishu", zhishu, "banner", ad, "tishi", "活动已结束");
        if (!where("boosts", b -> n(b.get("uid")) == r.i("uid") && same(b.get("join_id"), j.get("id"))).isEmpty()) {
            return obj("status", 0, "zhishu", zhishu, "banner", ad, "tishi", "您已经为TA加过油了");
        }
        add("boosts", "id", "uid", r.i("uid"), "join_id", j.get("id"), "addtime", now());
        j.put("zhuli", zhishu + 1);
        return obj("status", 1, "zhishu", zhishu + 1, "banner", ad, "tishi", "加油成功");
    }

    /** Like (type like_num) or follow (type follow) toggles: status 1 now set, 2 now unset. */
    static Object dian(Req r) {
        String type = r.s("type"), list = type.equals("follow") ? "follows" : "likes";
        Map<String, Object> e = one("events", "id", r.i("id"));
        if (e == null || !(type.equals("follow") || type.equals("like_num"))) return obj("status", 0, "num", 0, "type", type, "tishi", "参数有误");
        int uid = r.i("uid");
        if (uid <= 0 || one("users", "uid", uid) == null) {
            return obj("status", 0, "num", where(list, m -> same(m.get("event_id"), e.get("id"))).size(), "type", type, "tishi", "请先登录");
        }
        boolean was = marked(list, uid, e.get("id"));
        if (was) all(list).removeIf(m -> n(m.get("uid")) == uid && same(m.get("event_id"), e.get("id")));
        else add(list, "id", "uid", uid, "event_id", e.get("id"), "addtime", now());
        String what = type.equals("follow") ? "收藏" : "喜欢";
        return obj("status", was ? 2 : 1, "num", where(list, m -> same(m.get("event_id"), e.get("id"))).size(), "type", type,
                "tishi", was ? "已取消" + what : what + "成功");
    }

    static String nickname(Object uid) {
        Map<String, Object> u = one("users", "uid", uid);
        return u == null ? "游客" : s(u.get("nickname"));
    }

    /** An event's comments, newest first, 10 a page, each with its replies and the event's top counts. */
    static Object comments(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        long maxzan = 0, maxfanzan = 0, maxhuifu = 0;
        for (Map<String, Object> c : sortBy(where("comments", c -> n(c.get("event_id")) == r.i("id")), "id", true)) {
            List<Map<String, Object>> hf = new ArrayList<>();
            for (Map<String, Object> h : sortBy(where("replies", h -> same(h.get("comment_id"), c.get("id"))), "id", true)) {
                hf.add(obj("id", h.get("id"), "comment_id", h.get("comment_id"), "content", h.get("content"), "uid", h.get("uid"),
                        "addtime", h.get("addtime"), "ava", "http://www.examplesite.example/uc_server/avatar.php?uid=" + s(h.get("uid")) + "&size=middle",
                        "nickname", nickname(h.get("uid"))));
            }
            Map<String, Object> m = shape(c, "id# event_id# content uid# addtime# zan# status# huifu# fanzan#");
            m.put("huifu", hf.size());
            m.put("nickname", nickname(c.get("uid")));
            m.put("commenthf_list", hf);
            maxzan = Math.max(maxzan, n(m.get("zan")));
            maxfanzan = Math.max(maxfanzan, n(m.get("fanzan")));
            maxhuifu = Math.max(maxhuifu, hf.size());
            out.add(m);
        }
        for (Map<String, Object> m : out) m.putAll(obj("maxzan", maxzan, "maxfanzan", maxfanzan, "maxhuifu", maxhuifu));
        return page(out, r.i("p"), 10, "maxzan", maxzan, "maxfanzan", maxfanzan, "maxhuifu", maxhuifu);
    }

    /** A comment on an event, or a reply to a comment (form fields id, uid, content). */
    static Object comment(Req r, String list, String parentField, Map<String, Object> parent) {
        if (parent == null) return res(0, "内容不存在");
        if (r.s("content").trim().length() < (list.equals("comments") ? 4 : 1)) return res(0, "内容不能太短！");
        add(list, "id", parentField, parent.get("id"), "uid", r.i("uid"), "content", r.s("content").trim(), "addtime", now(), "status", 0);
        return res(1, list.equals("replies") ? "回复成功" : "评论成功");
    }

    /** Zan or fanzan on a comment or a banner: once per signed-in user and item. */
    static Object vote(Req r, String list, String field) {
        Map<String, Object> item = one(list, "id", r.i("id"));
        if (item == null) return res(0, "内容不存在", field, 0);
        long count = n(item.get(field));
        if (r.i("uid") <= 0 || one("users", "uid", r.i("uid")) == null) return res(0, "请先登录", field, count);
        String what = list + "/" + field;
        if (!where("votes", v -> n(v.get("uid")) == r.i("uid") && same(v.get("what"), what) && same(v.get("item"), item.get("id"))).isEmpty()) {
            return res(0, "您已经评价过了", field, count);
        }
        add("votes", "id", "uid", r.i("uid"), "what", what, "item", item.get("id"), "addtime", now());
        item.put(field, count + 1);
        return res(1, field.equals("zan") ? "点赞成功" : "踩成功", field, count + 1);
    }

    /** The user's published (fabu), followed or liked events, 5 a page. */
    static Object mine(Req r, String type) {
        int uid = r.i("uid");
        List<Map<String, Object>> out = uid <= 0 ? new ArrayList<>() : where("events", e -> type.equals("fabu")
                ? n(e.get("uid")) == uid : marked(type.equals("follow") ? "follows" : "likes", uid, e.get("id")));
        return page(shapes(sortBy(out, "start_date", true)), r.i("p"), 5);
    }
}
