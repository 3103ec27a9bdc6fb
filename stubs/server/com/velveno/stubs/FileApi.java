package com.velveno.stubs;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads. The app asks for an object store (/file/getAssumeRole) and object names (/file/getFileName), then uploads
 * with the Aliyun OSS SDK: this server is also that store (endpoint = its own address, path-style
 * PUT /bucket/key) and answers the upload with what the store's callback (/file/ossCallback) returns, as OSS does.
 * Uploaded objects stay in {@link #objects}, readable at GET /bucket/key.
 */
public final class FileApi {
    static final String BUCKET = "app-files";
    /** object key -> bytes */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** picId -> the callback body of each stored file */
    public static final Map<Integer, JsonObject> files = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(1000);

    private FileApi() {}

    static void register() {
        objects.clear();
        files.clear();
        route("GET", "/file/getAssumeRole", false, c -> {
            Map<String, Object> role = new LinkedHashMap<>();
            role.put("accessKeyId", "stand-in-key");
            role.put("accessKeySecret", "stand-in-secret");
            role.put("expiration", "2099-12-31T00:00:00Z");
            role.put("securityToken", "stand-in-token");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("callBackUrl", StubServer.url() + "/file/ossCallback");
            d.put("endpoint", StubServer.url());
            d.put("bucketName", BUCKET);
            d.put("assumeRole", role);
            return ok(d);
        });
        // [{type, oldName, localFile}] -> one object name per file
        route("POST", "/file/getFileName", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.json().getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                String old = in.get("oldName").getAsString();
                String suffix = old.contains(".") ? old.substring(old.lastIndexOf('.')) : "";
                String name = java.util.UUID.randomUUID().toString().replace("-", "") + suffix;
                String key = "/upload/" + in.get("type").getAsInt() + "/" + name;
                JsonObject p = new JsonObject();
                p.addProperty("oldName", old);
                p.addProperty("oldNameSuffix", old);
                p.addProperty("name", name);
                p.addProperty("suffix", suffix);
                p.addProperty("type", in.get("type").getAsInt());
                p.addProperty("picFilepath", key);
                p.addProperty("picPath", StubServer.url() + "/" + BUCKET + key);
                p.addProperty("downloadUrl", StubServer.url() + "/" + BUCKET + key);
                out.add(p);
            }
            return ok(out);
        });
        // what the store posts after an upload: the callback body the app gave, sizes filled in
        route("POST", "/file/ossCallback", true, c -> callback(c.json().getAsJsonObject()));
        route("PUT", "/" + BUCKET + "/*", true, c -> {
            String key = c.path.substring(BUCKET.length() + 2);
            objects.put(key, c.bytes);
            String cb = c.header("x-oss-callback");
            if (cb == null) return "";
            JsonObject spec = JsonParser.parseString(new String(Base64.getDecoder().decode(cb), StandardCharsets.UTF_8)).getAsJsonObject();
            String body = spec.get("callbackBody").getAsString().replace("${size}", String.valueOf(c.bytes.length));
            return callback(JsonParser.parseString(body).getAsJsonObject());
        });
        route("GET", "/" + BUCKET + "/*", true, c -> c.raw(objects.get(c.path.substring(BUCKET.length() + 2))));
    }

    /** Records the file and answers as the app's callback does: {code:"200", msg, data: PicArr}. */
    private static Map<String, Object> callback(JsonObject pic) {
        int id = ids.incrementAndGet();
        files.put(id, pic);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("type", pic.get("type").getAsInt());
        d.put("picId", id);
        d.put("picPath", pic.get("picPath").getAsString());
        d.put("picFilepath", pic.get("picFilepath").getAsString());
        d.put("picUrl", pic.get("picPath").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("msg", "上传成功");
        m.put("data", d);
        return m;
    }
}
