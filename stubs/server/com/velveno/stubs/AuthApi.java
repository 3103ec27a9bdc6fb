package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/** Login and the user's own data. */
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
    }

    /** The user as the app's ResultUserInfoData sees it (no password). */
    static JsonObject info(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        return o;
    }
}
