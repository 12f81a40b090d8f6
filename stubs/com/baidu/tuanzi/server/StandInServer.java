// Stand-in for the app's own server (papi/..., tapi/..., pictures): a small local HTTP server on
// loopback that answers each path from a data folder it is given, and keeps what the app sends.
// Not a copy of the real server: it holds only what the folder holds.
//
// For a request to /P it answers, in this order:
// - the file P in the folder as it is (pictures and other files);
// - the JSON in P.k=v.json for the first pair k=v of the request's query or form that has such a
//   file (a page of a list: list.pn=1.json answers list?pn=1&rn=20), else in P.json: an object
//   with an "errno" key is sent as it is (an error, say {"errno":3,"errstr":"..."}), anything
//   else is sent as the data of {"errno":0,"errstr":"","data":...};
// - else 404.
// It also stands in for the cloud store that a video post's file is put to (Config's "bos_h"): a
// PUT keeps its body under its path when the body's MD5 is the Content-Md5 sent with it.
package com.baidu.tuanzi.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StandInServer {

    /** One request as the app sent it. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final String contentType;
        public final String body;

        Recorded(String method, String path, String query, String contentType, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        /** The query's pairs and, for a form, the body's, decoded. */
        public Map<String, String> params() {
            Map<String, String> params = new LinkedHashMap<>();
            addPairs(params, query);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                addPairs(params, body);
            }
            return params;
        }

        private static void addPairs(Map<String, String> params, String pairs) {
            if (pairs == null || pairs.isEmpty()) {
                return;
            }
            for (String pair : pairs.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
            }
        }

        private static String decode(String value) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                return value;
            }
        }

        @Override
        public String toString() {
            String shown = contentType != null && contentType.startsWith("multipart/")
                    ? "(multipart, " + body.length() + " chars)" : body;
            return method + " " + path + (query == null ? "" : "?" + query)
                    + (shown == null || shown.isEmpty() ? "" : " " + shown);
        }
    }

    private final File dataDir;
    private final List<Recorded> requests = new ArrayList<>();
    private final Map<String, byte[]> stored = new LinkedHashMap<>();
    private HttpServer server;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds to loopback on a free port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The address to give the app as its host. */
    public String getHost() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public synchronized List<Recorded> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The requests to path (without the leading slash), in the order they came. */
    public synchronized List<Recorded> getRequests(String path) {
        List<Recorded> found = new ArrayList<>();
        for (Recorded recorded : requests) {
            if (recorded.path.equals("/" + path)) {
                found.add(recorded);
            }
        }
        return found;
    }

    /** What a PUT to path (without the leading slash) stored, or null. */
    public synchronized byte[] getStored(String path) {
        return stored.get("/" + path);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] sent = readAll(exchange.getRequestBody());
        Recorded recorded = new Recorded(exchange.getRequestMethod(), path,
                exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"),
                new String(sent, StandardCharsets.UTF_8));
        synchronized (this) {
            requests.add(recorded);
        }
        System.out.println("stand-in server: " + recorded);
        // A body kept by a PUT is never served back here: GET and HEAD look only in the data
        // folder, so a GET of an uploaded path answers with the folder's file or 404, unlike a
        // cloud object store, which returns the stored object; tests read it through getStored
        // instead.
        if ("PUT".equals(exchange.getRequestMethod())) {
            store(exchange, path, sent);
            return;
        }

        String name = path.replaceFirst("^/+", "");
        File file = new File(dataDir, name);
        File json = new File(dataDir, name + ".json");
        for (Map.Entry<String, String> pair : recorded.params().entrySet()) {
            File paired = new File(dataDir, name + "." + pair.getKey() + "=" + pair.getValue() + ".json");
            if (paired.isFile() && isInside(paired)) {
                json = paired;
                break;
            }
        }
        byte[] body;
        String contentType;
        if (!name.isEmpty() && file.isFile() && isInside(file)) {
            body = Files.readAllBytes(file.toPath());
            contentType = URLConnection.guessContentTypeFromName(file.getName());
        } else if (json.isFile() && isInside(json)) {
            try {
                body = envelope(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                fail(exchange, 500, json.getName() + " is not JSON: " + e.getMessage());
                return;
            }
            contentType = "application/json; charset=utf-8";
        } else {
            fail(exchange, 404, "no " + name + " in the data folder");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        write(exchange, body);
    }

    /**
     * Unlike a cloud object store, which checks each request's signature, this one reads no
     * Authorization header: any PUT is kept when it sends no Content-Md5, or one that matches its
     * body.
     */
    private void store(HttpExchange exchange, String path, byte[] sent) throws IOException {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(sent);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        String md5 = exchange.getRequestHeaders().getFirst("Content-Md5");
        if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest))) {
            fail(exchange, 400, "{\"code\":\"BadDigest\",\"message\":\"The Content-MD5 does not match the body.\"}");
            return;
        }
        synchronized (this) {
            stored.put(path, sent);
        }
        exchange.getResponseHeaders().set("ETag", String.format("%032x", new BigInteger(1, digest)));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static String envelope(String text) throws JSONException {
        Object value = new JSONTokener(text).nextValue();
        if (value instanceof JSONObject && ((JSONObject) value).has("errno")) {
            return text;
        }
        return new JSONObject().put("errno", 0).put("errstr", "").put("data", value).toString();
    }

    private static void fail(HttpExchange exchange, int status, String message) throws IOException {
        byte[] body = message.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        write(exchange, body);
    }

    private boolean isInside(File file) throws IOException {
        return file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator);
    }

    private static void write(HttpExchange exchange, byte[] body) throws IOException {
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
