package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Academic meetings (学术会议): list by state and source with paging, create (save or submit), edit, submit, cancel,
 * details. Meetings are kept in the seed's "meetings" list in the details shape (ResultMeetingDetailsData: isOnline
 * "0" online, "1" offline). The activity types and attachment modules are EducationApi's (type 2, module 2).
 */
final class MeetingApi {
    private MeetingApi() {}

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/conference/list", false, c ->
                EducationApi.page(EducationApi.list(s, "meetings", "conferenceSource", c), c.pi("current", 1), c.pi("pageSize", 10)));
        // the add screen saves a draft here and submits through /conference/submit; the edit screen uses /edit and /submit
        route("POST", "/tgsAPI/meetingBusiness/saveData", false, c -> save(s, c, null));
        route("PUT", "/tgsAPI/conference/edit", false, c -> save(s, c, null));
        route("PUT", "/tgsAPI/conference/submit", false, c -> save(s, c, 1));
        route("PUT", "/tgsAPI/conference/cancel", false, c -> EducationApi.cancel(s, "meetings", "conferenceId", c));
        route("GET", "/tgsAPI/conference/*", false, c -> EducationApi.details(s, "meetings", "conferenceId", c));
    }

    private static Object save(Store s, StubServer.Call c, Integer state) {
        JsonObject in = c.json().getAsJsonObject();
        for (String k : new String[] {"conferenceType", "conferenceSource", "provinceId", "cityId", "countyId", "skuId", "personCount", "completionState"}) {
            EducationApi.number(in, k);
        }
        if (in.get("conferenceType").isJsonNull()) return fail(500, "请选择会议类型");
        JsonObject type = EducationApi.find(s.list("onlineTypes"), "onlineTypeId", in.get("conferenceType").getAsInt());
        if (type == null || type.get("type").getAsInt() != 2) return fail(500, "会议类型不存在");
        in.addProperty("conferenceTypeName", type.get("name").getAsString());
        in.addProperty("isOnline", type.get("isOnline").getAsString());
        if (in.get("personCount").isJsonNull() == false && in.get("personCount").getAsInt() > 1000) return fail(500, "参会人数不能超过1000人");
        if (in.get("conferenceSource").isJsonNull()) in.addProperty("conferenceSource", 0);
        if (!in.has("fileVos") || in.get("fileVos").isJsonNull()) in.add("fileVos", new JsonArray());
        if (state != null) in.addProperty("completionState", state);
        if (in.get("completionState").isJsonNull()) in.addProperty("completionState", 0);
        for (JsonElement e : in.getAsJsonArray("fileVos")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.has("fileVos") || f.get("fileVos").isJsonNull()) f.add("fileVos", new JsonArray());
        }
        return EducationApi.store(s, "meetings", "conferenceId", in, c) == null ? fail(500, "会议不存在或已结束") : ok(null);
    }
}
