/*
 * Stand-in for the frames server that the app fetches suits, backgrounds and stickers from: lists
 * the image files of its folders (stubs/frames-server/suits, backgrounds, stickers) as the JSON the
 * app reads, with URLs back to itself, and serves the files. The app's URLs stay; a JVM hosts file
 * (stubs/hosts) points their host names at this machine, where this runs on port 80.
 */
package framesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FramesServer {
    public final File root;
    public final HttpServer server;

    public FramesServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/frames/suit/woman", exchange -> list(exchange, "suits", "suits", "backgrounds", "backgrounds"));
        server.createContext("/frames/Sticker", exchange -> list(exchange, "sticker", "stickers"));
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Answers with one JSON array of file URLs per (key, folder) pair. */
    void list(HttpExchange exchange, String... keysAndFolders) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        StringBuilder body = new StringBuilder("{");
        for (int i = 0; i < keysAndFolders.length; i += 2) {
            String[] names = new File(root, keysAndFolders[i + 1]).list();
            Arrays.sort(names);
            body.append(i == 0 ? "" : ",").append('"').append(keysAndFolders[i]).append("\":[");
            for (int n = 0; n < names.length; n++) {
                body.append(n == 0 ? "" : ",").append('"').append(base).append(keysAndFolders[i + 1]).append('/').append(names[n]).append('"');
            }
            body.append(']');
        }
        send(exchange, 200, "application/json", body.append('}').toString().getBytes(StandardCharsets.UTF_8));
    }

    void file(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: FramesServer [port] [folder]; port 80 and stubs/frames-server by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        File root = new File(args.length > 1 ? args[1] : "stubs/frames-server");
        new FramesServer(root, port);
        System.out.println("Frames server on port " + port + ", serving " + root.getAbsolutePath());
    }
}
