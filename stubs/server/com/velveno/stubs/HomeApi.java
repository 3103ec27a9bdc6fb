package com.velveno.stubs;

import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonObject;

/** The workbench: menu and version check. */
final class HomeApi {
    private HomeApi() {}

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/menu/getRouters", false, c -> ok(s.list("menu")));
        // forceUpdate: 0 nothing, 1 forced, 2 optional; the seed's "version" says what the newest version is.
        route("GET", "/tgsAPI/version/checkVersion", true, c -> {
            JsonObject v = s.seed.getAsJsonObject("version").deepCopy();
            if (v.get("version").getAsString().equals(c.p("version"))) v.addProperty("forceUpdate", 0);
            return ok(v);
        });
    }
}
