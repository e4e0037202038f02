// Update server stand-in: a small working replacement for the maker's update server, which can't be had here.
// It serves a folder of APKs named <me>-<versionCode>.apk and answers the app's update checks at /url.php.
// Run as root (the app's URLs name no port): java stubs/update-server/UpdateServer.java <folder>
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * One handler on the loopback address sends each request for /url.php to check and every other
 * path to download, closing the exchange afterwards. check takes the highest number parsed from
 * files named me-N.apk and builds the link from the request's Host header. download serves only
 * the last name segment of the path from the folder, or answers 404.
 */
public class UpdateServer {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), 80);
        System.out.println("update server on port 80, serving " + args[0]);
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().equals("/url.php")) {
                    check(folder, exchange);
                } else {
                    download(folder, exchange);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** Answers ok^me^version^url for the highest version held for that me, or no. */
    static void check(File folder, HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nv = pair.split("=", 2);
            params.put(nv[0], nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
        }
        System.out.println("check " + params);
        String me = params.getOrDefault("me", "");
        int highest = -1;
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (name.startsWith(me + "-") && name.endsWith(".apk")) {
                try {
                    highest = Math.max(highest, Integer.parseInt(name.substring(me.length() + 1, name.length() - 4)));
                } catch (NumberFormatException notAVersion) {
                    // not one of <me>-<versionCode>.apk
                }
            }
        }
        String answer = highest < 0 ? "no" : "ok^" + me + "^" + highest + "^http://"
                + exchange.getRequestHeaders().getFirst("Host") + "/" + me + "-" + highest + ".apk";
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    static void download(File folder, HttpExchange exchange) throws IOException {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
