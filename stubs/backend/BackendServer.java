// Stand-in for the app's own backend, which can't be had: a small HTTP server on 127.0.0.1 that
// answers every address of the init JSON, the screenshot upload and chat, and the ad attribution
// address. It checks the signed headers (token, time, key = md5(time + salt)), grants each token
// FREE_USES free AI uses, and computes its answers from what it is sent.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {
    /** Free AI uses a new token gets; nothing raises it and nobody is a paying member. */
    public static final int FREE_USES = 3;

    private final String salt;
    private final Map<String, Integer> uses = new ConcurrentHashMap<>();
    private final Map<String, String> regions = new ConcurrentHashMap<>();
    private HttpServer server;

    public BackendServer(String salt) {
        this.salt = salt;
    }

    /** Starts on a free port and answers the base address, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/float/ai", ex -> stream(ex, true, reply(form(ex))));
        server.createContext("/float/search", this::search);
        server.createContext("/key/ai", ex -> stream(ex, false, reply(form(ex))));
        server.createContext("/huashu/gen", ex -> stream(ex, false, generate(form(ex))));
        server.createContext("/huashu/list", this::huashuList);
        server.createContext("/prologue", this::prologue);
        server.createContext("/Api/TalkAi/shitu_upload", this::shituUpload);
        server.createContext("/Api/TalkAi/shitu_chat", this::shituChat);
        server.createContext("/sdk/app/attribution", this::attribution);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new signed-in user's token, with FREE_USES free uses. */
    public String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        uses.put(token, FREE_USES);
        return token;
    }

    /** For a test's own call only: sets how many free uses a token has left. */
    public void setUses(String token, int count) {
        uses.put(token, count);
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token when it is known and the key signs the time with the salt, else null. */
    private String signedToken(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        String time = ex.getRequestHeaders().getFirst("time");
        String key = ex.getRequestHeaders().getFirst("key");
        if (token == null || time == null || key == null || !uses.containsKey(token)) return null;
        return md5((time + salt).getBytes(StandardCharsets.UTF_8)).equals(key) ? token : null;
    }

    /** Takes one free use; false when they are spent. */
    private synchronized boolean use(String token) {
        int left = uses.get(token);
        if (left <= 0) return false;
        uses.put(token, left - 1);
        return true;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body(ex), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void json(HttpExchange ex, JSONObject answer) throws IOException {
        send(ex, 200, "application/json", answer.toJSONString());
    }

    private static JSONObject answer(int code, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("data", data);
        return answer;
    }

    /** A reply that names the style and quotes the prompt. */
    private static String reply(Map<String, String> form) {
        String prompt = form.getOrDefault("prompt", "");
        String reply = "【" + form.getOrDefault("style", "") + "】" + "关于“" + prompt + "”，可以这样回：我懂你的意思";
        return "bangrunse".equals(form.get("role_code")) ? reply + "（润色）" : reply;
    }

    private static String generate(Map<String, String> form) {
        return "【" + form.getOrDefault("title", form.getOrDefault("style", "话术")) + "】" + form.getOrDefault("prompt", "");
    }

    /**
     * Streams text one character at a time. An unknown token gets 519; spent uses get 522, or,
     * for the float, a reply that says 开通VIP.
     */
    private void stream(HttpExchange ex, boolean forFloat, String text) throws IOException {
        String token = signedToken(ex);
        if (token == null) {
            send(ex, 519, "text/plain", "还未登录，请重新登录App");
            return;
        }
        if (!use(token)) {
            if (forFloat) {
                text = "免费次数已用完，开通VIP即可继续使用";
            } else {
                send(ex, 522, "text/plain", "免费次数已用完");
                return;
            }
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; i < text.length(); i++) {
                out.write(String.valueOf(text.charAt(i)).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }

    /** The float's suggestion list: -100 unknown token, -10 spent uses, -1 no keyword. */
    private void search(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String token = signedToken(ex);
        String keyword = form.getOrDefault("keyword", "").trim();
        if (token == null) {
            json(ex, answer(-100, "请重新登录"));
        } else if (uses.get(token) <= 0) {
            json(ex, answer(-10, "免费次数已用完，请升级会员"));
        } else if (keyword.isEmpty()) {
            json(ex, answer(-1, "关键词为空"));
        } else {
            JSONArray list = new JSONArray();
            String[] openers = {"先共情：", "再追问：", "轻松回："};
            for (int i = 0; i < openers.length; i++) {
                JSONObject item = new JSONObject();
                item.put("id", i + 1);
                item.put("content", openers[i] + keyword);
                list.add(item);
            }
            json(ex, answer(0, list));
        }
    }

    /**
     * The script types (the first is 全部) and two items per type. Its caller reads only the HTTP
     * status, so an unknown token gets 519.
     */
    private void huashuList(HttpExchange ex) throws IOException {
        body(ex);
        if (signedToken(ex) == null) {
            send(ex, 519, "text/plain", "还未登录，请重新登录App");
            return;
        }
        String[] titles = {"全部", "开场", "幽默", "关心"};
        JSONArray types = new JSONArray();
        JSONArray items = new JSONArray();
        for (int i = 0; i < titles.length; i++) {
            JSONObject type = new JSONObject();
            type.put("id", i);
            type.put("title", titles[i]);
            types.add(type);
            for (int n = 1; i > 0 && n <= 2; n++) {
                JSONObject item = new JSONObject();
                item.put("id", i * 10 + n);
                item.put("type_id", i);
                item.put("title", titles[i] + n);
                item.put("emoji", "💬");
                item.put("content", titles[i] + "话术" + n);
                items.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("type_list", types);
        data.put("item", items);
        json(ex, answer(0, data));
    }

    /** A page of openers for a category: three items a page, three pages in all. */
    private void prologue(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        if (signedToken(ex) == null) {
            json(ex, answer(-100, new JSONArray()));
            return;
        }
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        JSONArray list = new JSONArray();
        for (int n = 1; page <= 3 && n <= 3; n++) {
            JSONObject item = new JSONObject();
            item.put("content", "分类" + form.get("type_id") + "第" + page + "页第" + n + "条");
            list.add(item);
        }
        json(ex, answer(0, list));
    }

    /** Keeps the picture by its MD5 and answers the region to ask about. */
    private void shituUpload(HttpExchange ex) throws IOException {
        byte[] picture = body(ex);
        if (signedToken(ex) == null) {
            json(ex, answer(-100, "请重新登录"));
            return;
        }
        String md5 = md5(picture);
        String region = "r" + md5.substring(0, 6);
        regions.put(md5, region);
        JSONObject data = new JSONObject();
        data.put("region", region);
        data.put("file_md5", md5);
        json(ex, answer(0, data));
    }

    /** A reply about a stored picture in a style; -1 for an unknown picture or region. */
    private void shituChat(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String token = signedToken(ex);
        if (token == null) {
            send(ex, 519, "text/plain", "还未登录");
            return;
        }
        String region = regions.get(form.getOrDefault("file_md5", ""));
        if (region == null || !region.equals(form.get("region"))) {
            json(ex, answer(-1, "截图已失效，请重新截屏"));
            return;
        }
        if (!use(token)) {
            send(ex, 522, "text/plain", "免费次数已用完");
            return;
        }
        json(ex, answer(0, "【" + form.get("style") + "】看了截图（" + region + "），可以这样回：我懂你的意思"));
    }

    /** The ad attribution answer for the device it is asked about. */
    private void attribution(HttpExchange ex) throws IOException {
        JSONObject request = JSONObject.parseObject(new String(body(ex), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("android_id", request.getString("android_id"));
        answer.put("package_name", request.getString("package_name"));
        answer.put("active_channel", "organic");
        json(ex, answer);
    }
}
