package com.velveno.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's data: the seed (every stubs/server/seed/*.json, one file per area, their top-level keys
 * merged; -Dstub.seed=DIR for another folder) and what the app stores, all in memory.
 */
public final class Store {
    public final JsonObject seed;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** SMS codes sent: "phone/type" -> code (what the user would read on the phone). */
    public final Map<String, String> sms = new HashMap<>();

    Store() throws Exception {
        seed = new JsonObject();
        File[] files = new File(System.getProperty("stub.seed", "stubs/server/seed")).listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no seed folder (run from the project folder)");
        for (File f : files) {
            JsonObject part = JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String k : part.keySet()) seed.add(k, part.get(k));
        }
    }

    public JsonArray list(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    /** The seeded user whose userName or phone number is this, or null. */
    public JsonObject user(String login) {
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (login.equals(u.get("userName").getAsString()) || login.equals(u.get("phonenumber").getAsString())) return u;
        }
        return null;
    }

    /** A new login token for the user. */
    public String login(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user);
        return t;
    }

    public JsonObject userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Forgets every token of the user (logout, password change). */
    public void logout(JsonObject user) {
        tokens.values().removeIf(u -> u == user);
    }
}
