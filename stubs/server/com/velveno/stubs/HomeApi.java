package com.velveno.stubs;

import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The workbench: menu and version check. */
final class HomeApi {
    private HomeApi() {}

    static void register() {
        Store s = StubServer.store;
        // each item's icon is an image of the object store
        route("GET", "/tgsAPI/menu/getRouters", false, c -> {
            FileApi.objects.putIfAbsent("icons/menu.png", Files.readAllBytes(Paths.get("stubs/server/files/menu-icon.png")));
            JsonArray menu = new JsonArray();
            for (JsonElement e : s.list("menu")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("icon", StubServer.url() + "/" + FileApi.BUCKET + "/icons/menu.png");
                menu.add(item);
            }
            return ok(menu);
        });
        // forceUpdate: 0 nothing, 1 forced, 2 optional; the seed's "version" says what the newest version is (its name,
        // and its code); an update is offered only when that code is greater than the one the app sends.
        route("GET", "/tgsAPI/version/checkVersion", true, c -> {
            JsonObject v = s.seed.getAsJsonObject("version").deepCopy();
            if (v.get("versionCode").getAsInt() <= c.pi("version", 0)) v.addProperty("forceUpdate", 0);
            return ok(v);
        });
    }
}
