// 代替应用用到的服务器（搜索联想、用户接口、首页包和下载文件），只在本机 127.0.0.1 上服务。
// 单独运行：java stubs/localserver/LocalServer.java 端口 目录
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalServer {
    private static final String[] WORDS = {"天气", "天气预报", "天猫", "新闻", "新闻联播", "北京", "北京时间", "音乐",
            "android", "android studio", "apple", "java", "javascript", "weather", "wechat", "wiki"};

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Path mRoot;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    private LocalServer(int port, File root) throws IOException {
        mRoot = root.toPath().toAbsolutePath().normalize();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    public static LocalServer start(int port, File root) throws IOException {
        return new LocalServer(port, root);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** 收到的用户接口请求（路径和参数）。 */
    public List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.equals("/su")) {
            Map<String, String> params = parse(query);
            String wd = params.getOrDefault("wd", "");
            StringBuilder words = new StringBuilder();
            for (String word : WORDS) {
                if (!wd.isEmpty() && word.startsWith(wd.toLowerCase())) {
                    words.append(words.length() == 0 ? "" : ",").append(quote(word));
                }
            }
            String body = params.get("cb") + "({\"q\":" + quote(wd) + ",\"s\":[" + words + "]})";
            send(exchange, 200, "text/javascript; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/login") || path.equals("/analysis")) {
            mRequests.add(query == null ? path : path + "?" + query);
            send(exchange, 200, "application/json; charset=utf-8", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        } else {
            Path file = mRoot.resolve(path.substring(1)).normalize();
            if (!file.startsWith(mRoot) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("LocalServer: " + server.url() + " serving " + server.mRoot);
    }
}
