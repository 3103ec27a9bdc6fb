package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/** Login, the user's own data, switching organisation, the forgotten password. */
final class AuthApi {
    private AuthApi() {}

    static void register() {
        Store s = StubServer.store;
        route("POST", "/auth/tgsApiLogin", true, c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject u = s.user(in.get("userName").getAsString());
            if (u == null || !u.get("password").getAsString().equals(in.get("password").getAsString())) {
                return fail(500, "用户名或密码错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("access_token", s.login(u));
            data.put("expires_in", 720);
            return ok(data);
        });
        route("POST", "/tgsAPI/user/userInfo", false, c -> ok(info(c.user)));
        // switching organisation: the user works in orgId from now on, under a new token
        route("GET", "/tgsAPI/user/changeLogin", false, c -> {
            int orgId = c.pi("orgId", -1);
            for (JsonElement e : c.user.getAsJsonArray("orgList")) {
                if (e.getAsJsonObject().get("orgId").getAsInt() != orgId) continue;
                c.user.addProperty("orgId", orgId);
                c.user.add("orgName", e.getAsJsonObject().get("orgName"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("access_token", s.login(c.user));
                data.put("expires_in", 720);
                return ok(data);
            }
            return fail(500, "无此机构");
        });

        // forgotten password: organisations of a phone number, an SMS code (kept here), the new password
        route("GET", "/tgsAPI/user/selectUserOrg", true, c -> {
            JsonObject u = s.user(c.p("phonenumber"));
            return ok(u == null ? new JsonArray() : u.getAsJsonArray("orgList"));
        });
        route("POST", "/tgsAPI/user/send", true, c -> {
            // type 3 (a new phone number for the logged-in user) goes to a number no one has yet
            boolean known = s.user(c.p("phonenumber")) != null;
            if ("3".equals(c.p("type")) ? known : !known) return fail(500, known ? "手机号已注册" : "手机号未注册");
            s.sms.put(c.p("phonenumber") + "/" + c.p("type"), String.format("%06d", new Random().nextInt(1_000_000)));
            return ok(null);
        });
        route("POST", "/tgsAPI/user/checkCode", true, c -> {
            String code = s.sms.get(c.p("phonenumber") + "/" + c.p("type"));
            return code != null && code.equals(c.p("code")) ? ok(null) : fail(500, "验证码错误");
        });
        route("PUT", "/tgsAPI/user/findPwd", true, c -> {
            JsonObject u = s.user(c.p("phonenumber"));
            if (u == null || !s.sms.containsKey(c.p("phonenumber") + "/2")) return fail(500, "请先获取验证码");
            s.sms.remove(c.p("phonenumber") + "/2");
            u.addProperty("password", c.p("password"));
            s.logout(u);
            return ok(null);
        });
    }

    /** The user as the app's ResultUserInfoData sees it (no password). */
    static JsonObject info(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        return o;
    }
}
