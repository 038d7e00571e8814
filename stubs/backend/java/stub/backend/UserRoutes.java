/*
 * The backend stand-in (a small working replacement for the app's servers, which can't be had):
 * routes of the user area, push and version. Password login; WeChat sign-in (a plain stand-in of
 * WeChat's OAuth host: codes, tokens and profiles come from the store) and the app's own
 * WeChat login; binding a mobile with an SMS code (the code is kept in the store's "sms" list,
 * nothing is sent); profile fields and avatar; tags; messages; feedback; device registration and
 * the push stream; the version file and the APK it names.
 */
package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.backend.StubBackend.*;

final class UserRoutes {
    static final String LOGININFO = "uid# nickname email mobile gender# qq resideprovince residecity bio interest password headerurl "
            + "company position realname birthyear birthmonth birthday";
    static final String[] PROFILE = {"nickname", "qq", "realname", "email", "company", "position", "bio", "interest", "gender",
            "resideprovince", "residecity", "birthyear", "birthmonth", "birthday"};
    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static void register() {
        route("App/I/applogin", r -> {
            Map<String, Object> u = r.s("mobile").trim().isEmpty() ? null : one("users", "mobile", r.s("mobile").trim());
            return u != null && same(u.get("password"), r.s("password"))
                    ? obj("jg", 1, "logininfo", loginInfo(u), "tishi", "登录成功") : obj("jg", 0, "tishi", "用户名或密码错误");
        });
        // Unlike WeChat's real endpoint, which also requires appid, secret and grant_type and
        // accepts each code only once, this stub reads nothing but code and never uses a code up.
        // Its tokens are built from the openid, so the same code always gives the same token pair.
        route("/sns/oauth2/access_token", r -> {
            Map<String, Object> w = r.s("code").isEmpty() ? null : one("wechat", "code", r.s("code"));
            // The expires_in of 7200 is only reported: unlike WeChat, this stub never expires the
            // access token or refresh token it hands out.
            return w == null ? obj("errcode", 40029, "errmsg", "invalid code") : obj("access_token", "wxat-" + w.get("openid"), "expires_in", 7200,
                    "refresh_token", "wxrt-" + w.get("openid"), "openid", w.get("openid"), "scope", "snsapi_userinfo", "unionid", w.get("unionid"));
        });
        // WeChat checks that the access token was issued for this openid and has not expired; here
        // the token only has to equal "wxat-" plus the stored openid. The reply also has no
        // privilege list, which WeChat's userinfo reply carries.
        route("/sns/userinfo", r -> {
            Map<String, Object> w = one("wechat", "openid", r.s("openid"));
            return w == null || !r.s("access_token").equals("wxat-" + w.get("openid")) ? obj("errcode", 40001, "errmsg", "invalid credential")
                    : shape(w, "openid nickname sex# province city country headimgurl unionid");
        });
        route("App/I/appwxlogin", UserRoutes::wxLogin);
        route("App/I/appbangdingmobile", r -> {
            Map<String, Object> u = user(r);
            return u == null ? res(0, "登录信息有误") : s(u.get("mobile")).isEmpty() ? res(1, "请验证手机号") : res(0, "已绑定手机号");
        });
        route("App/I/appfasongyanzhengma", UserRoutes::sendCode);
        route("App/I/appyanzhengyzm", r -> {
            if (user(r) == null) return res(0, "登录信息有误", "id", 0);
            return code(r) == null ? res(0, "验证码错误", "id", r.i("id")) : res(1, "验证成功", "id", r.i("id"));
        });
        route("App/I/appwanshanxinxi", UserRoutes::completeInfo);
        route("App/I/apptaglist", r -> page(tags(), r.i("p"), 10));
        route("App/I/appmembertagslist", r -> page(user(r) == null ? new ArrayList<>()
                : sortBy(where("memberTags", t -> n(t.get("uid")) == r.i("uid")), "id", true), r.i("p"), 10));
        route("App/I/appaddmembertags", UserRoutes::addTag);
        route("App/I/appdelmembertags", r -> user(r) == null ? res(0, "请先登录")
                : all("memberTags").removeIf(t -> n(t.get("uid")) == r.i("uid") && same(t.get("tag"), r.s("tag").trim()))
                ? res(1, "已删除") : res(0, "没有这个兴趣"));
        route("App/I/appxiaoxilist", UserRoutes::messages);
        route("App/I/appxiaoxiview", r -> {
            Map<String, Object> x = one("messages", "id", r.i("id"));
            if (user(r) == null) return res(0, "请先登录");
            if (x == null || !(n(x.get("t_uid")) == r.i("uid") || n(x.get("t_uid")) == 0)) return res(0, "消息不存在");
            if (read(r.i("uid"), x)) return res(1, "已读");
            add("reads", "id", "uid", r.i("uid"), "xiaoxi_id", x.get("id"), "addtime", now());
            return res(1, "已读");
        });
        route("App/I/appeditprofile", r -> editProfile(r, user(r)));
        route("App/I/appeditheaderimg", r -> avatar(r, user(r)));
        // The older profile screen's paths carry no password.
        route("Home/Index/get_member_by_uid", r -> {
            Map<String, Object> u = one("users", "uid", r.i("uid"));
            return u == null ? obj("jg", 0) : shape(u, "uid# nickname mobile qq gender# resideprovince residecity bio interest email realname company position");
        });
        route("Home/Index/editprofile", r -> {
            if (r.p.containsKey("occupation")) r.p.put("position", r.s("occupation"));
            return editProfile(r, r.i("uid") > 0 ? one("users", "uid", r.i("uid")) : null);
        });
        route("Home/Index/editheaderimg", r -> avatar(r, r.i("uid") > 0 ? one("users", "uid", r.i("uid")) : null));
        route("/uc_server/avatar.php", r -> {
            Map<String, Object> u = one("users", "uid", r.i("uid"));
            String pic = u == null ? "" : s(u.get("avatar"));
            return pic.isEmpty() ? png("avatar" + r.i("uid"), 120, 120) : new Raw("image/jpeg", Base64.getDecoder().decode(pic));
        });
        route("Home/Index/fankuiyijian", r -> {
            if (r.s("yijian").trim().isEmpty()) return obj("jg", 0, "tishi", "请填写意见");
            add("feedback", "id", "uid", r.i("uid"), "yijian", r.s("yijian").trim(), "addtime", now());
            return obj("jg", 1, "tishi", "提交成功");
        });
        route("User/Server/androidshebeizhuce", UserRoutes::registerDevice);
        route("User/Server/androidpush", UserRoutes::pushStream);
        route("User/Server/updatepush", r -> {
            Map<String, Object> p = one("pushes", "id", r.i("id"));
            if (p == null) return res(0, "推送不存在");
            p.put("pushed", 1);
            return res(1, "已推送");
        });
        route("/app/version.xml", r -> {
            Map<String, Object> v = map("version");
            return raw("text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n  <version>" + esc(v.get("version"))
                    + "</version>\n  <url>" + esc(v.get("url")) + "</url>\n  <description>" + esc(v.get("description"))
                    + "</description>\n  <url_server>" + esc(v.get("url_server")) + "</url_server>\n</update>\n");
        });
        route("*.apk", UserRoutes::apk);
    }

    static Map<String, Object> loginInfo(Map<String, Object> u) {
        Map<String, Object> m = shape(u, LOGININFO);
        m.put("username", s(u.get("nickname")));
        return m;
    }

    /** The app's login after WeChat's: finds the user by unionid, or makes one (no mobile or password of their own yet). */
    static Object wxLogin(Req r) {
        if (r.s("unionid").isEmpty()) return obj("jg", 0, "tishi", "微信登录失败");
        Map<String, Object> u = one("users", "unionid", r.s("unionid"));
        if (u == null) {
            u = add("users", "uid", "unionid", r.s("unionid"), "openid", r.s("openid"), "nickname", r.s("nickname"),
                    "headerurl", r.s("headimgurl"), "gender", n(r.s("sex")), "resideprovince", r.s("province"),
                    "residecity", r.s("city"), "mobile", "", "password", Long.toHexString(RANDOM.nextLong()), "jifen", 0);
        }
        return obj("jg", 1, "logininfo", loginInfo(u), "tishi", "登录成功");
    }

    static Object sendCode(Req r) {
        String mobile = r.s("mobile").trim();
        if (user(r) == null) return res(0, "登录信息有误", "id", 0);
        if (!mobile.matches("1\\d{10}")) return res(0, "手机号格式不正确", "id", 0);
        Map<String, Object> other = one("users", "mobile", mobile);
        if (other != null && n(other.get("uid")) != r.i("uid")) return res(0, "该手机号已被绑定", "id", 0);
        Map<String, Object> sms = add("sms", "id", "uid", r.i("uid"), "mobile", mobile,
                "code", String.format("%06d", RANDOM.nextInt(1000000)), "addtime", now());
        System.out.println("stand-in SMS to " + mobile + ": " + sms.get("code"));
        return res(1, "验证码已发送", "id", sms.get("id"));
    }

    /** The code record id/yzm of this user, not older than 10 minutes. */
    static Map<String, Object> code(Req r) {
        Map<String, Object> c = one("sms", "id", r.i("id"));
        return c != null && n(c.get("uid")) == r.i("uid") && same(c.get("code"), r.s("yzm").trim()) && now() - n(c.get("addtime")) <= 600 ? c : null;
    }

    /** Binds the verified mobile and sets the password the user chose. */
    static Object completeInfo(Req r) {
        Map<String, Object> u = user(r), c = code(r);
        if (u == null) return res(0, "登录信息有误", "id", 0);
        if (c == null || !same(c.get("mobile"), r.s("mobile").trim())) return res(0, "验证码错误", "id", 0);
        String pw = r.s("etpassword");
        if (pw.length() < 6 || pw.length() > 16) return res(0, "密码为6-16位", "id", 0);
        if (!pw.equals(r.s("etrepassword"))) return res(0, "两次密码不一致", "id", 0);
        u.put("mobile", c.get("mobile"));
        u.put("password", pw);
        all("sms").remove(c);
        return res(1, "信息已完善", "id", u.get("uid"));
    }

    /** All tags, most chosen first; num counts the users who chose each. */
    static List<Map<String, Object>> tags() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : all("tags")) {
            out.add(obj("id", t.get("id"), "tag", t.get("tag"), "num", where("memberTags", m -> same(m.get("tag"), t.get("tag"))).size()));
        }
        return sortBy(out, "num", true);
    }

    static Object addTag(Req r) {
        String tag = r.s("tag").trim();
        if (user(r) == null) return res(0, "请先登录");
        if (tag.isEmpty()) return res(0, "请输入兴趣");
        if (!where("memberTags", t -> n(t.get("uid")) == r.i("uid") && same(t.get("tag"), tag)).isEmpty()) return res(0, "已有这个兴趣");
        if (one("tags", "tag", tag) == null) add("tags", "id", "tag", tag);
        add("memberTags", "id", "uid", r.i("uid"), "tag", tag, "addtime", now(), "type", 0);
        return res(1, "已添加");
    }

    static boolean read(int uid, Map<String, Object> x) {
        return !where("reads", k -> n(k.get("uid")) == uid && same(k.get("xiaoxi_id"), x.get("id"))).isEmpty();
    }

    /** The user's messages (and those to everyone, t_uid 0), newest first, 5 a page; isnew 0: unread. */
    static Object messages(Req r) {
        if (user(r) == null) return obj("count", 0, "p", r.i("p"), "tishi", "请先登录", "list", new ArrayList<>());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : sortBy(where("messages", x -> n(x.get("t_uid")) == r.i("uid") || n(x.get("t_uid")) == 0), "addtime", true)) {
            Map<String, Object> m = shape(x, "id# title content f_uid# t_uid# isnew# ispush# addtime# type# event_id# aid# typename");
            m.put("isnew", read(r.i("uid"), x) ? 1 : 0);
            out.add(m);
        }
        return page(out, r.i("p"), 5, "tishi", out.isEmpty() ? "暂无消息" : "");
    }

    static Object editProfile(Req r, Map<String, Object> u) {
        if (u == null) return obj("status", 0, "jg", 0, "tishi", "请先登录");
        int changed = 0;
        for (String f : PROFILE) {
            if (!r.p.containsKey(f)) continue;
            u.put(f, f.equals("gender") ? (Object) n(r.s(f)) : r.s(f));
            changed++;
        }
        return changed == 0 ? obj("status", 0, "jg", 0, "tishi", "没有要修改的内容") : obj("status", 1, "jg", 1, "tishi", "修改成功");
    }

    /** An uploaded avatar (file field pic) replaces the picture avatar.php serves for the user. */
    static Object avatar(Req r, Map<String, Object> u) {
        byte[] pic = r.files.get("pic");
        if (u == null) return obj("status", 0, "jg", 0, "tishi", "请先登录");
        if (pic == null || pic.length == 0) return obj("status", 0, "jg", 0, "tishi", "没有收到图片");
        u.put("avatar", Base64.getEncoder().encodeToString(pic));
        u.put("headerurl", url(r, "/uc_server/avatar.php?uid=" + u.get("uid") + "&size=middle"));
        return obj("status", 1, "jg", 1, "tishi", "头像已更新");
    }

    /** Registers (or updates) a device id and the user it is signed in as. */
    static Object registerDevice(Req r) {
        String id = r.s("androidsbid").trim();
        if (id.isEmpty()) return res(0, "设备号为空");
        Map<String, Object> d = one("devices", "androidsbid", id);
        if (d == null) d = add("devices", "id", "androidsbid", id, "addtime", now());
        d.put("uid", r.i("dquid"));
        d.put("updatetime", now());
        return res(1, "设备已登记", "id", d.get("id"));
    }

    /**
     * The pending pushes (not yet marked by updatepush) for a device: those naming it, and those
     * naming the user it is registered for. One event each ("data:{json}" and the blank line that
     * ends an event), then the stream ends.
     */
    static Object pushStream(Req r) {
        String device = r.s("shebeizhuce_id");
        Map<String, Object> d = one("devices", "androidsbid", device);
        long uid = d == null ? 0 : n(d.get("uid"));
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> p : where("pushes", p -> n(p.get("pushed")) == 0
                && (same(p.get("device"), device) || uid > 0 && n(p.get("uid")) == uid))) {
            b.append("data:").append(json(shape(p, "id# title content aid# event_id# type xiaoxi_id#"))).append("\n\n");
        }
        return raw("text/event-stream", b.toString());
    }

    /** The APK the version file names: a small zip carrying the version. */
    static Object apk(Req r) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(s(map("version").get("version")).getBytes(UTF_8));
            zip.closeEntry();
        }
        return new Raw("application/vnd.android.package-archive", out.toByteArray());
    }
}
