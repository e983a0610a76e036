/*
 * Stand-in for the fusion platform server (http://api.gateway.example/Api/Fusion/...), which can't be had here.
 * Init, Login, Pay and Platform_pay answer the JSON that JSONParse reads, computed from the request and from the
 * apps and agents in fusion.properties beside this file; Pay answers with the route that Init last gave the device
 * (udid), or else with the route of the Pay's agent. Start: java stubs/gateway/FusionServer.java 8090;
 * the SDK reaches it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8090.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class FusionServer {
    private final Properties data = new Properties();
    private final Map<String, String> uids = new HashMap<>(); // agent/channel account -> fusion Uid
    private final Map<String, String[]> orders = new HashMap<>(); // orderid -> {Uid, route}
    private final Map<String, String> routes = new HashMap<>(); // udid -> route given by Init
    private final List<Map<String, String>> userData = new ArrayList<>();
    private int next = 10000;

    public static HttpServer start(int port, String dataFile) throws IOException {
        FusionServer fusion = new FusionServer();
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            fusion.data.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Api/Fusion/", fusion::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/gateway/fusion.properties");
        System.out.println("fusion platform stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String reply = answer(path.substring(path.lastIndexOf('/') + 1), params);
        System.out.println(path + " " + params + " -> " + reply);
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(String api, Map<String, String> p) {
        String appKey = data.getProperty("app." + p.get("appId"));
        if (appKey == null) {
            return reply(false, "unknown app " + p.get("appId"), null);
        }
        if (api.equals("Platform_pay")) {
            String[] order = orders.get(p.get("orderid"));
            return order == null ? reply(false, "unknown order " + p.get("orderid"), null)
                    : reply(true, "pay point open", obj("ifOpenSelf", order[1], "Uid", order[0], "orderid", p.get("orderid")));
        }
        String agent = p.getOrDefault("agent", "");
        String route = data.getProperty("agent." + agent);
        if (route == null) {
            return reply(false, "unknown agent " + agent, null);
        }
        String uid = p.getOrDefault("uid", "");
        switch (api) {
            case "Init":
                String miAppId = data.getProperty("agent." + agent + ".AppId");
                String update = data.getProperty("agent." + agent + ".update");
                routes.put(p.get("udid"), route);
                return reply(true, "init ok", obj("ifOpenSelf", route, "update", update != null,
                        "type", update == null ? "" : update,
                        "url", data.getProperty("agent." + agent + ".url", ""),
                        "info", data.getProperty("agent." + agent + ".info", ""),
                        "init", miAppId == null ? null : obj("AppId", miAppId, "AppKey", data.getProperty("agent." + agent + ".AppKey"))));
            case "Login":
                if ("5".equals(p.get("state"))) {
                    userData.add(p);
                    return reply(true, "user data recorded (" + userData.size() + ")", obj());
                }
                if (uid.isEmpty() || p.getOrDefault("token", "").isEmpty() && p.getOrDefault("session", "").isEmpty()) {
                    return reply(false, "no signed-in channel account", null);
                }
                String rhUid = uids.computeIfAbsent(agent + "/" + uid, k -> String.valueOf(++next));
                String token = UUID.randomUUID().toString().replace("-", "");
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                return reply(true, "login ok", obj("Uid", rhUid, "Username", p.getOrDefault("username", ""),
                        "Token", token, "Timestamp", timestamp, "sign", md5(rhUid + token + timestamp + appKey)));
            case "Pay":
                if (!uids.containsValue(uid)) {
                    return reply(false, "unknown uid " + uid, null);
                }
                try {
                    if (new BigDecimal(p.getOrDefault("amount", "")).signum() <= 0) {
                        return reply(false, "amount must be above 0", null);
                    }
                } catch (NumberFormatException e) {
                    return reply(false, "amount is not a number", null);
                }
                String orderid = "RH" + System.currentTimeMillis() / 1000 + (++next);
                route = routes.getOrDefault(p.get("udid"), route);
                orders.put(orderid, new String[] {uid, route});
                return reply(true, "order created", obj("ifOpenSelf", route, "Uid", uid, "orderid", orderid));
            default:
                return reply(false, "unknown api " + api, null);
        }
    }

    private static String reply(boolean result, String msg, StringBuilder data) {
        return obj("Result", result, "Msg", msg, "Data", data).toString();
    }

    // A JSON object of the given names and values: strings quoted, objects and booleans as they are, nulls left out.
    private static StringBuilder obj(Object... namesAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            if (value != null) {
                json.append(json.length() > 1 ? "," : "").append(quote((String) namesAndValues[i])).append(':')
                        .append(value instanceof String ? quote((String) value) : value);
            }
        }
        return json.append('}');
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            q.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : c);
        }
        return q.append('"').toString();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
