/*
 * Stand-in for the game's server, which is not part of this SDK. It keeps users, their tokens and
 * bound mobiles, unread notifications, game conf and page urls in memory, and answers the SDK's
 * form posts from that state. An SMS code is printed here instead of being sent.
 *
 * Run: java stubs/StubServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    public static class User {
        public String password;
        public final String mobile;
        public final String token;
        public boolean online;
        public String smsCode;
        /** Unread notifications: entry (redbag, questions, game_notice, card) to its notify id. */
        public final Map<String, String> unread = new HashMap<>();

        User(String password, String mobile, String token) {
            this.password = password;
            this.mobile = mobile;
            this.token = token;
        }
    }

    public final Map<String, User> users = new HashMap<>();
    /** Game id to its official site; a game without one has no GameOftenConfig. */
    public final Map<String, String> siteUrls = new HashMap<>();
    public final String protocolUrl = "https://m.portal.example/protocol/";
    public final String privacyUrl = "https://m.portal.example/privacy/";
    /** Each request as path?form, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    public StubServer(int port) throws IOException {
        User player = new User("abc123", "13800000000", "token01");
        for (String entry : new String[]{"redbag", "questions", "game_notice", "card"}) {
            player.unread.put(entry, entry + "-1");
        }
        users.put("player01", player);
        users.put("player02", new User("abc456", "", "token02"));
        siteUrls.put("1001", "https://www.game.example/");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        requests.add(path + "?" + form);
        System.out.println("POST " + path + "?" + form);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length == 2 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String answer = answer(path, params);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(String path, Map<String, String> params) {
        User user = users.get(params.get("username"));
        switch (path) {
            case "/game/privacy":
                return ok("{\"protocol\":\"" + protocolUrl + "\",\"privacy\":\"" + privacyUrl + "\"}");
            case "/game/conf":
                String site = siteUrls.get(params.get("game_id"));
                return ok("{\"game\":{" + (site == null ? "" : "\"GameOftenConfig\":{\"site_url\":\"" + site + "\"}") + "}}");
            case "/user/checkBindMobile":
                return user == null ? fail("no such user") : ok("{\"is_bind_mobile\":\"" + (user.mobile.isEmpty() ? 0 : 1) + "\"}");
            case "/user/sendFindPasswordSms":
                if (user == null || user.mobile.isEmpty()) {
                    return fail("no bound mobile");
                }
                user.smsCode = String.format("%06d", random.nextInt(1000000));
                System.out.println("SMS to " + user.mobile + ": " + user.smsCode);
                return ok("{\"is_send\":\"1\"}");
            case "/user/findPassword":
                if (user == null || user.smsCode == null || !user.smsCode.equals(params.get("captcha_code"))) {
                    return fail("wrong captcha");
                }
                user.password = params.get("password_new");
                user.smsCode = null;
                return ok("{}");
        }
        User tokenUser = null;
        for (User each : users.values()) {
            if (each.token.equals(params.get("access_token"))) {
                tokenUser = each;
            }
        }
        if (tokenUser == null) {
            return "{\"code\":\"45555\",\"msg\":\"unknown token\"}";
        }
        switch (path) {
            case "/user/notify":
                StringBuilder data = new StringBuilder();
                for (String entry : new String[]{"redbag", "questions", "game_notice", "card"}) {
                    String notifyId = tokenUser.unread.get(entry);
                    data.append(data.length() == 0 ? "{" : ",").append('"').append(entry).append("\":{\"red_point_open\":\"")
                            .append(notifyId == null ? 0 : 1).append("\",\"notify_id\":\"").append(notifyId == null ? "" : notifyId).append("\"}");
                }
                return ok(data.append('}').toString());
            case "/user/setNotifyRead":
                tokenUser.unread.values().remove(params.get("notify_id"));
                return ok("{}");
            case "/user/online":
                tokenUser.online = "1".equals(params.get("online"));
                return ok("{}");
        }
        return null;
    }

    private static String ok(String data) {
        return "{\"code\":\"1\",\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String fail(String msg) {
        return "{\"code\":\"0\",\"msg\":\"" + msg + "\"}";
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Integer.parseInt(args[0]));
        System.out.println("Game server stand-in on port " + stub.getPort());
    }
}
