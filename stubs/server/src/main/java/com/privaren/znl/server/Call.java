/* Part of the server stand-in: one decoded request (its parameters and uploaded files). */
package com.privaren.znl.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns one HTTP exchange into a parameter map, starting with the query pairs. A multipart body
 * adds its text fields to the map and its file parts to uploads; any other body adds its
 * URL-encoded pairs. The whole map is then replaced by the decrypted JSON when an .ashx call
 * carries s, or otherwise when aesEntity is present. Handlers read the map through str, has and
 * integer, look members up in the shared Store, and build replies with ok and fail.
 */
public class Call {

    /** One uploaded file part. */
    public static class Upload {
        public final String key;
        public final String filename;
        public final byte[] data;

        Upload(String key, String filename, byte[] data) {
            this.key = key;
            this.filename = filename;
            this.data = data;
        }
    }

    private final Map<String, Object> params;
    private final List<Upload> uploads;
    private final Store store;

    Call(Map<String, Object> params, List<Upload> uploads, Store store) {
        this.params = params;
        this.uploads = uploads;
        this.store = store;
    }

    static Call read(HttpExchange exchange, byte[] body, String name, Store store) throws Exception {
        Map<String, Object> fields = new LinkedHashMap<>();
        List<Upload> uploads = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            fields.putAll(form(query));
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), fields, uploads);
            return new Call(fields, uploads, store);
        }
        fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
        String json = null;
        if (name.endsWith(".ashx") && fields.containsKey("s")) {
            json = Crypto.decrypt((String) fields.get("s"), ZnlServer.ASHX_KEY, ZnlServer.ASHX_IV);
        } else if (fields.containsKey("aesEntity")) {
            json = Crypto.decrypt((String) fields.get("aesEntity"), ZnlServer.API_KEY, ZnlServer.API_KEY);
        }
        if (json != null) {
            Map<String, Object> decoded = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
            return new Call(decoded, uploads, store);
        }
        return new Call(fields, uploads, store);
    }

    private static Map<String, Object> form(String body) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void multipart(byte[] body, String boundary, Map<String, Object> fields, List<Upload> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            // partStart skips the delimiter and its CRLF, and a part's data ends two bytes before
            // the next delimiter, which drops the CRLF in front of it. The closing delimiter has
            // no later match, so the loop stops there.
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String key = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                uploads.add(new Upload(key, filename, data));
            } else {
                fields.put(key, new String(data, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public Map<String, Object> params() {
        return params;
    }

    public boolean has(String key) {
        return params.get(key) != null && !str(key).isEmpty();
    }

    /** A parameter as text; JSON numbers such as 8.0 come back as "8"; absent gives "". */
    public String str(String key) {
        Object value = params.get(key);
        return value == null ? "" : text(value);
    }

    /** A value as the app sends it back: JSON numbers such as 8.0 as "8". */
    static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    public int integer(String key, int otherwise) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public List<Upload> uploads() {
        return uploads;
    }

    /** Stores every uploaded file and gives their URLs, in order. */
    public List<String> saveUploads() {
        List<String> urls = new ArrayList<>();
        for (Upload upload : uploads) {
            urls.add(store.saveFile(upload.filename, upload.data));
        }
        return urls;
    }

    /** The member that the call's loginId names, or null. */
    public Map<String, Object> member() {
        return store.find("members", "loginId", str("loginId"));
    }

    /** The member that the call's login_id names (the shop's name for loginId), or null. */
    public Map<String, Object> shopMember() {
        return store.find("members", "loginId", str("login_id"));
    }

    /** {resultStatu: "true", resultMsg: msg} and the given extra pairs. */
    public static Map<String, Object> ok(String msg, Object... pairs) {
        Map<String, Object> reply = reply("true", msg);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            reply.put((String) pairs[i], pairs[i + 1]);
        }
        return reply;
    }

    public static Map<String, Object> fail(String msg) {
        return reply("false", msg);
    }

    private static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("resultStatu", status);
        reply.put("resultMsg", msg);
        return reply;
    }
}
