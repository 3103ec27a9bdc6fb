package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads: the object store (its own address as OSS endpoint, path-style bucket "tgs") and the file names.
 * The app's OSS SDK PUTs each object here with a callback; the upload's answer is what the callback would give.
 */
final class FileApi {
    private FileApi() {}

    /** Stored objects by key ("tgs/aefi/x.jpg"). */
    static final Map<String, byte[]> OBJECTS = new LinkedHashMap<>();

    static void register() {
        OBJECTS.clear();
        route("GET", "/file/getAssumeRole", false, c -> {
            JsonObject role = new JsonObject();
            role.addProperty("accessKeyId", "stub");
            role.addProperty("accessKeySecret", "stub");
            role.addProperty("expiration", "2099-12-31T00:00:00Z");
            role.addProperty("securityToken", UUID.randomUUID().toString());
            JsonObject o = new JsonObject();
            o.addProperty("callBackUrl", StubServer.url() + "/file/callback");
            o.addProperty("endpoint", StubServer.url());
            o.addProperty("bucketName", "tgs");
            o.add("assumeRole", role);
            return ok(o);
        });
        // [{type, oldName, localFile}] -> the names to store them under
        route("POST", "/file/getFileName", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.json().getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject(), o = new JsonObject();
                String old = in.get("oldName").getAsString();
                String suffix = old.contains(".") ? old.substring(old.lastIndexOf('.')) : "";
                String name = UUID.randomUUID().toString().replace("-", "") + suffix;
                String path = "/" + in.get("type").getAsInt() + "/" + name;
                o.addProperty("name", name);
                o.addProperty("oldName", old);
                o.addProperty("oldNameSuffix", old);
                o.addProperty("suffix", suffix);
                o.add("type", in.get("type"));
                o.addProperty("picFilepath", path);
                o.addProperty("picPath", StubServer.url() + "/tgs" + path);
                o.addProperty("downloadUrl", StubServer.url() + "/tgs" + path);
                out.add(o);
            }
            return ok(out);
        });
        route("PUT", "/tgs/*", true, c -> {
            String key = c.path.substring(1);
            OBJECTS.put(key, c.raw);
            String cb = c.headers.getFirst("x-oss-callback");
            if (cb == null) return "";
            JsonObject callback = JsonParser.parseString(new String(Base64.getDecoder().decode(cb), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject pic = JsonParser.parseString(callback.get("callbackBody").getAsString()
                .replace("${size}", String.valueOf(c.raw.length))).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("type", pic.get("type"));
            data.add("picPath", pic.get("picPath"));
            data.add("picUrl", pic.get("picPath"));
            data.addProperty("picId", OBJECTS.size());
            return ok(data);
        });
        route("GET", "/tgs/*", true, c -> {
            byte[] b = OBJECTS.get(c.path.substring(1));
            return b != null ? b : fail(404, "no such object");
        });
    }
}
