// Stand-in for the app's cloud server (not available): keeps each user's shelf in memory and
// answers a folder's list, upload and sync on loopback, on the port given (0: a free one).
package com.elnoren.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudServer implements HttpHandler {
    final Map<String, List<JSONObject>> shelves = new HashMap<String, List<JSONObject>>();
    final HttpServer server;

    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/resource/", this);
        server.start();
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds shelves given as {"uid":[{"cataid":..,"key":..,"cfid":..,"order":..,"content":".."}, ..], ..}. */
    public synchronized void load(String json) throws JSONException {
        JSONObject users = new JSONObject(json);
        for (Iterator<String> uids = users.keys(); uids.hasNext();) {
            String uid = uids.next();
            JSONArray list = users.getJSONArray(uid);
            for (int i = 0; i < list.length(); i++) {
                shelf(uid).add(list.getJSONObject(i));
            }
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> fields = fields(exchange);
            List<JSONObject> shelf = shelf(fields.get("uid"));
            if (path.endsWith("/list")) {
                JSONArray data = new JSONArray();
                for (JSONObject resource : shelf) {
                    if (String.valueOf(resource.optLong("cfid", -1)).equals(fields.get("folderId"))) {
                        data.put(resource);
                    }
                }
                answer.put("result", 1).put("msg", "操作成功").put("data", data);
            } else if (path.endsWith("/upload")) {
                JSONObject stored = new JSONObject().put("cataid", fields.get("cataid")).put("key", fields.get("key"))
                        .put("cfid", Long.parseLong(fields.get("cfid"))).put("order", shelf.size() + 1)
                        .put("content", fields.get("content"));
                take(Collections.singleton(shelf), stored.getString("cataid"), stored.getString("key"));
                shelf.add(stored);
                answer.put("result", 1).put("msg", stored);
            } else if (path.endsWith("/sync")) {
                // Moves each pair to the uid's shelf; result 1 only when every pair was found.
                boolean moved = true;
                JSONArray pairs = new JSONArray(fields.get("data"));
                for (int i = 0; i < pairs.length(); i++) {
                    JSONObject found = take(shelves.values(), pairs.getJSONObject(i).getString("cataid"), pairs.getJSONObject(i).getString("key"));
                    if (found == null) {
                        moved = false;
                    } else {
                        shelf.add(found);
                    }
                }
                answer.put("result", moved ? 1 : 0).put("msg", moved ? "操作成功" : "操作失败");
            }
        } catch (JSONException | RuntimeException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    List<JSONObject> shelf(String uid) {
        if (!shelves.containsKey(uid)) {
            shelves.put(uid, new ArrayList<JSONObject>());
        }
        return shelves.get(uid);
    }

    /** Removes the resource of this cataid and key from whichever of the shelves holds it. */
    static JSONObject take(Collection<List<JSONObject>> shelves, String cataid, String key) {
        for (List<JSONObject> shelf : shelves) {
            for (JSONObject resource : shelf) {
                if (cataid.equals(resource.optString("cataid")) && key.equals(resource.optString("key"))) {
                    shelf.remove(resource);
                    return resource;
                }
            }
        }
        return null;
    }

    /** The query's fields, or the posted multipart form's. */
    static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("boundary=")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0];
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int name = part.indexOf("name=\"");
                int value = part.indexOf("\r\n\r\n");
                if (name >= 0 && value >= 0) {
                    fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(value + 4, part.length() - 2));
                }
            }
        }
        return fields;
    }
}
