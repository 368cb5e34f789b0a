/*
 * Part of the server stand-in: its records. Tables of rows (name -> value), first filled from the plain
 * data file znl-data.json (the content an admin would enter), then changed by the calls. Uploaded files
 * are kept too and served under /files/.
 */
package com.privaren.znl.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {

    public static final String FILES = "http://v2.service.example/files/";

    private final Map<String, List<Map<String, Object>>> tables;
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    private Store(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    static Store load() throws IOException {
        Store store = new Store(new LinkedHashMap<>());
        store.merge("/znl-data.json");
        return store;
    }

    /** Adds the tables of a data file (a JSON object of table name -> rows) to the store. */
    synchronized void merge(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            Map<String, List<Map<String, Object>>> data = new Gson().fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
                    }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> table : data.entrySet()) {
                table(table.getKey()).addAll(table.getValue());
            }
        }
    }

    /** The rows of a table, live (an absent table is made empty). */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (test.test(row)) rows.add(row);
        }
        return rows;
    }

    /** Adds a row, giving it a new "id" where it has none; returns the row. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        row.putIfAbsent("id", newId());
        table(table).add(row);
        return row;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** One page (1-based) of a list; past the end gives an empty list. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
    }

    public synchronized String saveFile(String filename, byte[] data) {
        String name = newId() + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, data);
        return FILES + name;
    }

    /** A stored upload, else one of the data file's images (resources under files/). */
    public synchronized byte[] file(String name) throws Exception {
        if (files.containsKey(name)) return files.get(name);
        try (InputStream in = Store.class.getResourceAsStream("/files/" + name)) {
            return in == null ? null : ZnlServer.readAll(in);
        }
    }
}
