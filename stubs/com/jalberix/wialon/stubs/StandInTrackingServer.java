/*
 * Stand-in for the vehicle-tracking server, which can't be had here: a small HTTP server
 * keeping units, unit groups, notifications, geofences and the user's password in memory,
 * seeded from stubs/server-data.json and changed by the ops it serves.
 *
 * POST {base}api with {"op":"<name>","params":{...}} answers 200 with a JSON object;
 * a refusal is {"error":code,"reason":"..."}: 1 unknown op / bad request body,
 * 4 invalid parameters, 5 unknown id, 7 wrong password.
 * GET {base}icons/<file> serves the PNG stubs/icons/<file> (404 when missing).
 */
package com.jalberix.wialon.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StandInTrackingServer {

    public static final String DEFAULT_DATA_FILE = "stubs/server-data.json";

    private final File iconsDir;
    private final JsonObject user;
    private final int version;
    private final JsonArray units;
    private final JsonArray groups;
    private final JsonArray notifications;
    private final JsonArray geofences;
    private final JsonArray geofenceGroups;
    private int nextNotificationId;
    private HttpServer server;

    /** Refusal carried up to the dispatch, answered as {"error":code,"reason":...}. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** Loads state from the data file; icons are served from the "icons" folder beside it. */
    public StandInTrackingServer(File dataFile) {
        JsonObject data;
        try {
            data = JsonParser.parseString(Files.readString(dataFile.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + dataFile.getAbsolutePath(), e);
        }
        File parent = dataFile.getAbsoluteFile().getParentFile();
        iconsDir = new File(parent, "icons");
        user = data.getAsJsonObject("user");
        version = data.get("version").getAsInt();
        units = data.getAsJsonArray("units");
        groups = data.getAsJsonArray("groups");
        notifications = data.getAsJsonArray("notifications");
        geofences = data.getAsJsonArray("geofences");
        geofenceGroups = data.getAsJsonArray("geofenceGroups");
        int max = 0;
        for (JsonElement n : notifications) {
            max = Math.max(max, n.getAsJsonObject().get("id").getAsInt());
        }
        nextNotificationId = max + 1;
    }

    public static StandInTrackingServer start(int port) {
        return start(port, new File(DEFAULT_DATA_FILE));
    }

    public static StandInTrackingServer start(int port, File dataFile) {
        StandInTrackingServer s = new StandInTrackingServer(dataFile);
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        s.server.createContext("/api", s::serveApi);
        s.server.createContext("/icons/", s::serveIcon);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInTrackingServer s = start(port);
        System.out.println(s.getBaseUrl());
    }

    // ---- dispatch ----

    public synchronized JsonObject handle(String op, JsonObject params) {
        JsonObject p = params == null ? new JsonObject() : params;
        try {
            switch (op == null ? "" : op) {
                case "units": return units(p);
                case "notifications": return notifications(p);
                case "notification_create": return notificationCreate(p);
                case "notification_update": return notificationUpdate(p);
                case "notification_delete": return notificationDelete(p);
                case "last_message_params": return lastMessageParams(p);
                case "geofences": return geofences();
                case "version": return one("version", new JsonPrimitive(version));
                case "change_password": return changePassword(p);
                default: throw new Refusal(1, "unknown op: " + op);
            }
        } catch (Refusal r) {
            return error(r.code, r.getMessage());
        }
    }

    private JsonObject units(JsonObject p) {
        boolean wantGroups = optBool(p, "groups", false);
        JsonArray items = new JsonArray();
        for (JsonElement e : wantGroups ? groups : units) {
            items.add(view(e.getAsJsonObject(), wantGroups));
        }
        return one("items", items);
    }

    private JsonObject notifications(JsonObject p) {
        JsonArray items = new JsonArray();
        for (JsonElement e : notifications) {
            JsonObject n = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String k : new String[] {"id", "name", "description", "type", "params", "actions"}) {
                out.add(k, n.get(k));
            }
            JsonArray refs = new JsonArray();
            for (JsonElement r : n.getAsJsonArray("items")) {
                JsonObject ref = r.getAsJsonObject();
                boolean group = ref.get("group").getAsBoolean();
                JsonObject target = find(group ? groups : units, ref.get("id").getAsInt());
                if (target != null) {
                    refs.add(view(target, group));
                }
            }
            out.add("items", refs);
            items.add(out);
        }
        JsonObject answer = one("measure", user.get("measure"));
        answer.add("items", items);
        return answer;
    }

    private JsonObject notificationCreate(JsonObject p) {
        JsonObject n = validNotification(object(p, "notification"), nextNotificationId);
        nextNotificationId++;
        notifications.add(n);
        return one("id", n.get("id"));
    }

    private JsonObject notificationUpdate(JsonObject p) {
        JsonObject in = object(p, "notification");
        int id = intValue(in, "id");
        notifications.set(notificationIndex(id), validNotification(in, id));
        return one("id", new JsonPrimitive(id));
    }

    private JsonObject notificationDelete(JsonObject p) {
        notifications.remove(notificationIndex(intValue(p, "id")));
        return new JsonObject();
    }

    private JsonObject lastMessageParams(JsonObject p) {
        JsonArray ids = array(p, "units");
        JsonObject merged = new JsonObject();
        for (JsonElement e : ids) {
            int id = asInt(e, "units");
            JsonObject unit = find(units, id);
            if (unit == null) {
                throw new Refusal(5, "unknown unit id: " + id);
            }
            JsonObject last = unit.getAsJsonObject("lastMessage");
            if (last != null) {
                for (String name : last.keySet()) {
                    if (!merged.has(name)) {
                        merged.add(name, last.get(name));
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String name : merged.keySet()) {
            JsonObject param = new JsonObject();
            param.addProperty("name", name);
            param.addProperty("value", merged.get(name).getAsString());
            list.add(param);
        }
        return one("params", list);
    }

    private JsonObject geofences() {
        JsonObject answer = one("geofences", geofences.deepCopy());
        answer.add("groups", geofenceGroups.deepCopy());
        return answer;
    }

    private JsonObject changePassword(JsonObject p) {
        String old = optString(p, "old");
        String neu = optString(p, "new");
        if (old == null || neu == null || neu.isBlank()) {
            throw new Refusal(4, "old and a non-blank new password are required");
        }
        if (!old.equals(user.get("password").getAsString())) {
            throw new Refusal(7, "wrong password");
        }
        user.addProperty("password", neu);
        return new JsonObject();
    }

    // ---- helpers ----

    /** Checks params.notification and returns its stored form with the given id. */
    private JsonObject validNotification(JsonObject in, int id) {
        String name = optString(in, "name");
        if (name == null || name.isBlank()) {
            throw new Refusal(4, "name is blank");
        }
        JsonArray refs = new JsonArray();
        if (in.has("items")) {
            for (JsonElement e : array(in, "items")) {
                int itemId = intValue(e.getAsJsonObject(), "id");
                boolean group = optBool(e.getAsJsonObject(), "group", false);
                if (find(group ? groups : units, itemId) == null) {
                    throw new Refusal(5, "unknown " + (group ? "group" : "unit") + " id: " + itemId);
                }
                JsonObject ref = new JsonObject();
                ref.addProperty("id", itemId);
                ref.addProperty("group", group);
                refs.add(ref);
            }
        }
        String description = optString(in, "description");
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("name", name);
        n.addProperty("description", description == null ? "" : description);
        n.addProperty("type", optString(in, "type"));
        n.addProperty("params", optString(in, "params"));
        n.addProperty("actions", optString(in, "actions"));
        n.add("items", refs);
        return n;
    }

    /** The answer form of a unit or a unit group. */
    private JsonObject view(JsonObject item, boolean group) {
        JsonObject out = new JsonObject();
        out.add("id", item.get("id"));
        out.add("name", item.get("name"));
        out.addProperty("icon", "icons/" + (group ? "group.png" : item.get("icon").getAsString()));
        out.addProperty("group", group);
        JsonArray members = new JsonArray();
        if (group) {
            for (JsonElement m : item.getAsJsonArray("units")) {
                if (find(units, m.getAsInt()) != null) {
                    members.add(m.getAsInt());
                }
            }
        }
        out.add("units", members);
        return out;
    }

    private int notificationIndex(int id) {
        int index = indexOf(notifications, id);
        if (index < 0) {
            throw new Refusal(5, "unknown notification id: " + id);
        }
        return index;
    }

    private static JsonObject find(JsonArray list, int id) {
        int i = indexOf(list, id);
        return i < 0 ? null : list.get(i).getAsJsonObject();
    }

    private static int indexOf(JsonArray list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject object(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || !e.isJsonObject()) {
            throw new Refusal(4, key + " must be an object");
        }
        return e.getAsJsonObject();
    }

    private static JsonArray array(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || !e.isJsonArray()) {
            throw new Refusal(4, key + " must be an array");
        }
        return e.getAsJsonArray();
    }

    private static int intValue(JsonObject p, String key) {
        return asInt(p.get(key), key);
    }

    private static int asInt(JsonElement e, String key) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) {
                return (int) d;
            }
        }
        throw new Refusal(4, key + " must be an integer");
    }

    private static boolean optBool(JsonObject p, String key, boolean dflt) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return dflt;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
            throw new Refusal(4, key + " must be a boolean");
        }
        return e.getAsBoolean();
    }

    private static String optString(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            throw new Refusal(4, key + " must be a string");
        }
        return e.getAsString();
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject error(int code, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("reason", reason);
        return o;
    }

    // ---- HTTP ----

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod()) || !"/api".equals(ex.getRequestURI().getPath())) {
                send(ex, "POST".equals(ex.getRequestMethod()) ? 404 : 405, "text/plain", new byte[0]);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer;
            JsonObject request = null;
            try {
                JsonElement e = JsonParser.parseString(body);
                request = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException bad) {
                // falls through to error 1
            }
            JsonElement op = request == null ? null : request.get("op");
            JsonElement params = request == null ? null : request.get("params");
            if (op == null || !op.isJsonPrimitive() || !op.getAsJsonPrimitive().isString()
                    || (params != null && !params.isJsonNull() && !params.isJsonObject())) {
                answer = error(1, "bad request body");
            } else {
                answer = handle(op.getAsString(),
                        params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject());
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveIcon(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/icons/".length());
            File file = new File(iconsDir, name);
            if (!file.isFile()) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
