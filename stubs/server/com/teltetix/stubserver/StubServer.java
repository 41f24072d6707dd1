/*
 * Stand-in for the organisation's server: NOT part of the app. It runs in-process (tests and the
 * start) on a port of this machine, serves the *.php endpoints of APIInterface from a JSON data
 * file, stores what the app uploads and answers in the shapes the app parses.
 */
package com.teltetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    // Download endpoint -> {key of the reply's data, key of the data file's array}.
    private static final Map<String, String[]> DOWNLOADS = new HashMap<>();
    static {
        DOWNLOADS.put("getEmployeeTerminal.php", new String[]{"employee", "employee"});
        DOWNLOADS.put("getUpdatedEmpImagesTerminalBeta.php", new String[]{"employee_img", "employee_img"});
        DOWNLOADS.put("getDeletedEmpImages.php", new String[]{"employee_img", "deleted_img"});
        DOWNLOADS.put("getShiftTerminal.php", new String[]{"shift", "shift"});
        DOWNLOADS.put("getShiftTypeTerminal.php", new String[]{"shift", "shift_type"});
        DOWNLOADS.put("getJobTypeTerminal.php", new String[]{"job", "job"});
        DOWNLOADS.put("getDesignationTerminal.php", new String[]{"designation", "designation"});
        DOWNLOADS.put("getHolidays.php", new String[]{"holiday", "holiday"});
    }
    private static final List<String> UPLOADS = Arrays.asList("UpdateAttendanceLogs.php",
            "UpdateAttendanceTempLogs.php", "addIdentifiedLogs.php", "UpdateLocation.php",
            "uploadLoginLogs.php");

    private final JsonObject file;
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    private volatile boolean failing;
    private HttpServer server;

    public StubServer(File dataFile) {
        try {
            file = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Port 0 takes any free port. */
    public void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Request bodies stored for an endpoint, e.g. "UpdateAttendanceLogs.php", oldest first. */
    public List<JsonObject> received(String endpoint) {
        List<JsonObject> list = received.get(endpoint);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** While true every endpoint rejects its request and stores nothing. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

        if (!DOWNLOADS.containsKey(endpoint) && !UPLOADS.contains(endpoint)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }

        JsonObject reply = new JsonObject();
        if (failing) {
            reply.addProperty("status", "error");
            reply.addProperty("message", "Rejected by server");
        } else if (DOWNLOADS.containsKey(endpoint)) {
            String[] keys = DOWNLOADS.get(endpoint);
            JsonArray rows = file.has(keys[1]) ? file.getAsJsonArray(keys[1]) : new JsonArray();
            JsonObject data = new JsonObject();
            data.add(keys[0], rows);
            reply.addProperty("status", "success");
            reply.addProperty("message", rows.size() + " records found");
            reply.add("data", data);
        } else {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            received.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>()).add(request);
            JsonObject data = uploadData(request.getAsJsonArray("data"));
            reply.addProperty("status", "success");
            reply.addProperty("message", data.getAsJsonArray("inserted").size() + " logs uploaded");
            reply.add("data", data);
        }

        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // "inserted" lists every row's local id; the first row's fields are added for the callers.
    private static JsonObject uploadData(JsonArray rows) {
        JsonObject data = new JsonObject();
        JsonArray inserted = new JsonArray();
        if (rows != null) {
            for (JsonElement e : rows) {
                JsonElement id = field(e.getAsJsonObject(), "local_id", "id");
                if (id != null) inserted.add(id.getAsString());
            }
        }
        data.add("inserted", inserted);
        if (rows != null && rows.size() > 0) {
            JsonObject first = rows.get(0).getAsJsonObject();
            put(data, "empid", field(first, "empid", null));
            put(data, "date", field(first, "date", "entrydate"));
            JsonElement id = field(first, "local_id", "id");
            put(data, "local_id", id);
            put(data, "sqlid", id);
        }
        return data;
    }

    // The row's value for name, or for fallback when name is absent or null.
    private static JsonElement field(JsonObject row, String name, String fallback) {
        JsonElement v = row.get(name);
        if ((v == null || v.isJsonNull()) && fallback != null) v = row.get(fallback);
        return v == null || v.isJsonNull() ? null : v;
    }

    private static void put(JsonObject data, String key, JsonElement value) {
        if (value != null) data.addProperty(key, value.getAsString());
    }
}
