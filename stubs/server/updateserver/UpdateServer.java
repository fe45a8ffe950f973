// Replacement for the app's update server, written for this project: answers each version key with the version
// published in a properties file (key=version), re-read on every request.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class UpdateServer {

    public static HttpServer start(int port, Path versionsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                String version = null;
                if ("GET".equals(exchange.getRequestMethod())) {
                    Properties versions = new Properties();
                    try (Reader reader = Files.newBufferedReader(versionsFile, StandardCharsets.UTF_8)) {
                        versions.load(reader);
                    }
                    String query = exchange.getRequestURI().getRawQuery();
                    if (query != null) {
                        for (String pair : query.split("&")) {
                            String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
                            if (pair.contains("=") && versions.containsKey(value)) {
                                version = versions.getProperty(value);
                                break;
                            }
                        }
                    }
                }
                if (version != null) {
                    reply(exchange, 200, version);
                } else {
                    reply(exchange, 404, "unknown version key");
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/versions.properties");
        start(port, file);
        System.out.println("Update server on 127.0.0.1:" + port + " publishing " + file.toAbsolutePath());
    }
}
