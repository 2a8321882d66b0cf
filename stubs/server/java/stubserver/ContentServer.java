package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's servers, which cannot be had here: the content servers (GIF index and
 * GIFs, app list, agreement and privacy pages) become plain files under
 * stubs/server/files, served by their URL path; the pay server's order servlet answers every order
 * as unpaid. The app reaches it through the system property symmetry.server (see http.HttpUtil).
 */
public class ContentServer {
    public static final String ORDER_SERVLET = "/RegisterDemo1/servlet/";
    /**
     * The pay server's answer to every order: the order is not paid.
     */
    public static final String UNPAID = "{\"code\":1,\"paid\":false}";

    private final HttpServer server;
    private final File root;

    public ContentServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /**
     * The folder of stubs/server/files, from the project's root or from a test's working folder.
     */
    public static File defaultRoot() {
        return new File(System.getProperty("user.dir"), "stubs/server/files");
    }

    /**
     * Starts a server on a free port and points the app at it.
     */
    public static ContentServer startForApp() throws IOException {
        ContentServer server = new ContentServer(defaultRoot(), 0);
        System.setProperty("symmetry.server", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(ORDER_SERVLET)) {
            drain(exchange.getRequestBody());
            send(exchange, 200, "application/json", UNPAID.getBytes("UTF-8"));
            return;
        }
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        while (in.read(buffer) != -1) {
            // the order's content does not change the answer
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "text/plain; charset=utf-8";
    }

    /**
     * Serves until the process is stopped: java stubserver.ContentServer [port]
     */
    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(defaultRoot(), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("serving " + server.root + " at " + server.baseUrl());
    }
}
