/*
 * The backend stand-in (a small working replacement for the app's servers, which can't be had):
 * routes of the shop area. Categories, products, banners, points (豆币), cart, orders, addresses,
 * tasks that earn points and their records, and the prizes a user has won.
 */
package stub.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.*;

final class ShopRoutes {
    static final String SHANGPIN = "id# name jiazhi# pic type_id# category#";
    static final String VIEW = SHANGPIN + " xiangguan content status# kucun# danwei uid# paixu# addtime# xiangou# shiwu# shoucang# description keyword duihuanliucheng";
    static final String RENWU = "id# name addjifen# starttime# endtime# addtime# content pic uid# status# url murl paixu# isend#";

    private ShopRoutes() {
    }

    static void register() {
        route("App/Shop/appshoptypelist", r -> obj("list", types()));
        route("App/Shop/appshangpinlist", r -> page(products(r.i("type_id"), r.s("keyword")), r.i("p"), 5));
        route("App/Shop/appnewlist", r -> {
            List<Map<String, Object>> l = products(0, "");
            sortBy(l, "addtime", true);
            return page(l, 0, 6);
        });
        route("App/Shop/appjingpinlist", ShopRoutes::featured);
        route("App/Shop/appbannerlist", r -> {
            List<Map<String, Object>> l = NewsRoutes.banners(r.i("category"), r.i("qukuaibianhao"));
            return obj("count", l.size(), "p", 0, "list", l);
        });
        route("App/Shop/appshangpinview", r -> {
            Map<String, Object> g = one("products", "id", r.i("id"));
            return g == null ? null : obj("shangpinview", view(r, g), "uidjifen", points(r.i("uid")));
        });
        route("App/Shop/appaddshopcart", ShopRoutes::addToCart);
        route("App/Shop/appshopcart", ShopRoutes::cart);
        route("App/Shop/appdelshopcat", r -> {
            if (user(r) == null) return res(0, "请先登录");
            return all("carts").removeIf(c -> n(c.get("id")) == r.i("id") && n(c.get("uid")) == r.i("uid") && n(c.get("status")) == 0)
                    ? res(1, "已删除") : res(0, "购物车里没有这件商品");
        });
        route("App/Shop/appupdateshopcat", ShopRoutes::updateCart);
        route("App/Shop/appkehudizhilist", r -> page(user(r) == null ? new ArrayList<>()
                : sortBy(where("addresses", a -> n(a.get("uid")) == r.i("uid")), "id", true), r.i("p"), 5));
        route("App/Shop/apppostgoumaijilu", ShopRoutes::order);
        route("App/Shop/appwodedingdanlist", ShopRoutes::orders);
        route("App/Shop/appquerenshouhuo", ShopRoutes::confirmReceipt);
        route("App/Shop/apprenwulist", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : sortBy(where("tasks", t -> noKeyword(r.s("keyword")) || has(t.get("name"), r.s("keyword"))), "paixu", false)) {
                l.add(task(r, t));
            }
            return page(l, r.i("p"), 5);
        });
        route("App/Shop/apprenwuviewlist", r -> {
            Map<String, Object> t = one("tasks", "id", r.i("id"));
            return t == null ? null : obj("renwu", task(r, t), "uidjifen", points(r.i("uid")));
        });
        route("App/Shop/apprenwujilu", ShopRoutes::taskRecord);
        route("App/I/appjiangpinlist", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> z : sortBy(where("prizes", z -> n(z.get("uid")) == r.i("uid") && r.i("uid") > 0), "id", true)) {
                l.add(shape(z, "id# event_id# title name fasongstatus zhuli uid img fasongtime#"));
            }
            return page(l, r.i("p"), 5);
        });
        route("App/I/appgetjiangpin", ShopRoutes::claimPrize);
    }

    static List<Map<String, Object>> types() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : sortBy(where("shopTypes", t -> true), "paixu", false)) {
            Map<String, Object> m = shape(t, "id# name pid# paixu# count#");
            m.put("count", products((int) n(t.get("id")), "").size());
            out.add(m);
        }
        return out;
    }

    /** Products on sale of a type (0: all) matching a keyword, as list rows. */
    static List<Map<String, Object>> products(int type, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : sortBy(where("products", g -> n(g.get("status")) == 0 && (type == 0 || n(g.get("type_id")) == type)
                && (noKeyword(keyword) || has(g.get("name"), keyword) || has(g.get("keyword"), keyword))), "paixu", false)) {
            out.add(shape(g, SHANGPIN + " addtime#"));
        }
        return out;
    }

    static Map<String, Object> view(Req r, Map<String, Object> g) {
        Map<String, Object> v = shape(g, VIEW);
        v.put("js", map("site").getOrDefault("js", new ArrayList<>()));
        v.put("css", map("site").getOrDefault("css", new ArrayList<>()));
        v.put("share_url", url(r, "/index.php/App/Index/share/type/shangpin/id/" + g.get("id")));
        return v;
    }

    /** Featured (jingpin) products, as the banners the shop home shows (murl: the product id). */
    static Object featured(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : sortBy(where("products", g -> n(g.get("jingpin")) == 1 && n(g.get("status")) == 0), "paixu", false)) {
            out.add(shape(obj("id", g.get("id"), "murl", s(g.get("id")), "title", g.get("name"), "description", g.get("description"),
                    "pic", g.get("pic"), "urltype", "shangpin", "category", 906), NewsRoutes.BANNER));
        }
        return obj("count", out.size(), "p", 0, "list", out);
    }

    static long points(int uid) {
        Map<String, Object> u = one("users", "uid", uid);
        return u == null ? 0 : n(u.get("jifen"));
    }

    static Object addToCart(Req r) {
        Map<String, Object> g = one("products", "id", r.i("id"));
        if (user(r) == null) return res(0, "请先登录");
        if (g == null || n(g.get("status")) != 0) return res(0, "商品已下架");
        for (Map<String, Object> c : all("carts")) {
            if (n(c.get("uid")) == r.i("uid") && same(c.get("shangpin_id"), g.get("id")) && n(c.get("status")) == 0) {
                c.put("shuliang", n(c.get("shuliang")) + 1);
                return res(1, "已加入购物车");
            }
        }
        add("carts", "id", "uid", r.i("uid"), "shangpin_id", g.get("id"), "shuliang", 1, "addtime", now(), "status", 0, "updatetime", 0);
        return res(1, "已加入购物车");
    }

    /** The not-signed-in answer of the lists that need a password: p 809 (no uid) or 808 (wrong password). */
    static int notSignedIn(Req r) {
        return r.i("uid") <= 0 ? 809 : 808;
    }

    /** The user's cart, 5 a page; updatetime > 0 keeps the batch marked for checkout at that time. */
    static Object cart(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return obj("count", 0, "p", notSignedIn(r), "uidjifen", 0, "list", new ArrayList<>());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : sortBy(where("carts", c -> n(c.get("uid")) == r.i("uid") && n(c.get("status")) == 0
                && (r.i("updatetime") == 0 || n(c.get("updatetime")) == r.i("updatetime"))), "id", true)) {
            Map<String, Object> m = shape(c, "id# uid# shangpin_id# shuliang# addtime# status# updatetime#");
            m.put("shangpinview", view(r, one("products", "id", c.get("shangpin_id"))));
            out.add(m);
        }
        return page(out, r.i("p"), 5, "uidjifen", n(u.get("jifen")));
    }

    /** updatestring: "cartId A productId A quantity A time", entries joined by "L". */
    static Object updateCart(Req r) {
        if (user(r) == null) return res(0, "请先登录", "updatetime", 0);
        int done = 0;
        long time = 0;
        for (String entry : r.s("updatestring").split("L")) {
            String[] f = entry.split("A");
            if (f.length < 4) continue;
            for (Map<String, Object> c : all("carts")) {
                if (same(c.get("id"), f[0].trim()) && n(c.get("uid")) == r.i("uid") && n(c.get("status")) == 0) {
                    c.put("shuliang", Math.max(1, n(f[2])));
                    c.put("updatetime", time = n(f[3]));
                    done++;
                }
            }
        }
        return done == 0 ? res(0, "请选择要结算的商品", "updatetime", 0) : res(1, "已更新购物车", "updatetime", time);
    }

    /** An order paid in points: products and quantities as comma lists; physical goods need an address. */
    static Object order(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) return res(0, "请先登录");
        List<String> ids = Arrays.asList(r.s("shangpin_id").split(",")), qty = Arrays.asList(r.s("shuliang").split(","));
        long total = 0;
        boolean physical = false;
        List<Map<String, Object>> goods = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Map<String, Object> g = one("products", "id", ids.get(i).trim());
            long q = i < qty.size() ? Math.max(1, n(qty.get(i))) : 1;
            if (g == null || n(g.get("status")) != 0) return res(0, "商品已下架");
            if (n(g.get("kucun")) < q) return res(0, g.get("name") + " 库存不足");
            total += n(g.get("jiazhi")) * q;
            physical |= n(g.get("shiwu")) == 0;
            goods.add(g);
        }
        if (goods.isEmpty()) return res(0, "请选择商品");
        if (n(u.get("jifen")) < total) return res(0, "豆币不足");
        if (r.s("lxdh").trim().isEmpty()) return res(0, "请填写联系电话");
        int dizhi = r.i("dizhi_id");
        if (physical && (dizhi <= 0 || where("addresses", a -> n(a.get("id")) == r.i("dizhi_id") && n(a.get("uid")) == r.i("uid")).isEmpty())) {
            if (r.s("kehuname").trim().isEmpty() || r.s("kehudianhua").trim().isEmpty() || r.s("kehudizhi").trim().isEmpty()) return res(0, "请填写收货地址");
            dizhi = (int) n(add("addresses", "id", "uid", r.i("uid"), "kehudianhua", r.s("kehudianhua"), "kehuname", r.s("kehuname"),
                    "kehudizhi", r.s("kehudizhi"), "addtime", now(), "status", 0).get("id"));
        }
        for (int i = 0; i < goods.size(); i++) {
            Map<String, Object> g = goods.get(i);
            g.put("kucun", n(g.get("kucun")) - (i < qty.size() ? Math.max(1, n(qty.get(i))) : 1));
            all("carts").removeIf(c -> n(c.get("uid")) == r.i("uid") && same(c.get("shangpin_id"), g.get("id")) && n(c.get("status")) == 0);
        }
        u.put("jifen", n(u.get("jifen")) - total);
        LocalDateTime t = LocalDateTime.now();
        Map<String, Object> o = add("orders", "id", "shangpin_id", r.s("shangpin_id"), "uid", r.i("uid"), "jiazhi", total, "kuaidifei", "0",
                "dizhi_id", physical ? dizhi : 0, "fahuo", 0, "addtime", t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "shouhuo", 0, "fukuanfangshi", "豆币", "kuaidiname", "", "kuaididanhao", "", "lxdh", r.s("lxdh"), "liuyan", r.s("liuyan"),
                "shuliang", r.s("shuliang"), "status", 0, "koujifen", s(total), "fahuoshuoming", "");
        o.put("bianhao", t.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + o.get("id"));
        return res(1, "兑换成功，扣除" + total + "豆币");
    }

    static Object orders(Req r) {
        if (user(r) == null) return obj("count", 0, "p", notSignedIn(r), "list", new ArrayList<>());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : sortBy(where("orders", o -> n(o.get("uid")) == r.i("uid")), "id", true)) {
            Map<String, Object> m = shape(o, "id# shangpin_id uid# jiazhi# kuaidifei dizhi_id# fahuo# bianhao addtime shouhuo# fukuanfangshi "
                    + "kuaidiname kuaididanhao lxdh liuyan shuliang status# koujifen fahuoshuoming");
            List<Map<String, Object>> goods = new ArrayList<>();
            for (String id : s(o.get("shangpin_id")).split(",")) goods.add(shape(one("products", "id", id.trim()), SHANGPIN));
            m.put("shangpinarr", goods);
            m.put("shuliangarr", Arrays.asList(s(o.get("shuliang")).split(",")));
            out.add(m);
        }
        return page(out, r.i("p"), 5);
    }

    static Object confirmReceipt(Req r) {
        if (user(r) == null) return res(0, "请先登录");
        Map<String, Object> o = one("orders", "id", r.i("id"));
        if (o == null || n(o.get("uid")) != r.i("uid")) return res(0, "订单不存在");
        if (n(o.get("fahuo")) != 1) return res(0, "订单还没有发货");
        if (n(o.get("shouhuo")) == 1) return res(0, "已确认过收货");
        o.put("shouhuo", 1);
        return res(1, "已确认收货，谢谢！");
    }

    static Map<String, Object> task(Req r, Map<String, Object> t) {
        Map<String, Object> m = shape(t, RENWU);
        m.put("isend", n(t.get("endtime")) < now() ? 1 : 0);
        m.put("js", map("site").getOrDefault("js", new ArrayList<>()));
        m.put("css", map("site").getOrDefault("css", new ArrayList<>()));
        m.put("share_url", url(r, "/index.php/App/Index/share/type/renwu/id/" + t.get("id")));
        return m;
    }

    /** Doing a task (with the phone it asks for) records it once per user and earns its points. */
    static Object taskRecord(Req r) {
        Map<String, Object> u = user(r), t = one("tasks", "id", r.i("id"));
        if (u == null) return res(0, "请先登录");
        if (t == null) return res(0, "任务不存在");
        if (n(t.get("endtime")) < now() || n(t.get("starttime")) > now()) return res(0, "任务不在进行中");
        if (r.s("phone").trim().isEmpty()) return res(0, "请填写手机号");
        if (!r.s("phone").trim().matches("1\\d{10}")) return res(0, "手机号格式不正确");
        if (!where("taskRecords", k -> n(k.get("uid")) == r.i("uid") && same(k.get("renwu_id"), t.get("id"))).isEmpty()) return res(0, "您已经做过这个任务了");
        add("taskRecords", "id", "uid", r.i("uid"), "renwu_id", t.get("id"), "phone", r.s("phone").trim(), "addtime", now());
        u.put("jifen", n(u.get("jifen")) + n(t.get("addjifen")));
        return res(1, "任务完成，获得" + n(t.get("addjifen")) + "豆币");
    }

    /** Viewing a won prize sends it to the given mobile and tells what it is. */
    static Object claimPrize(Req r) {
        Map<String, Object> z = one("prizes", "id", r.i("id"));
        if (user(r) == null) return res(0, "请先登录");
        if (z == null || n(z.get("uid")) != r.i("uid")) return res(0, "奖品不存在");
        if (r.s("mobile").trim().isEmpty()) return res(0, "请填写手机号");
        if (n(z.get("fasongtime")) == 0) z.put("fasongtime", now());
        z.put("mobile", r.s("mobile").trim());
        z.put("fasongstatus", "已发送");
        return res(1, "奖品：" + s(z.get("name")) + "，" + s(z.get("content")) + "，已发送至" + r.s("mobile").trim());
    }
}
