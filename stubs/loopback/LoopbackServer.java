package loopback;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's web server, which can't be had here: serves the files of one folder over
 * HTTP on this machine's loopback address (GET only; a missing file is a 404). A request whose path
 * is a folder gets the file in it that its photoreference names (the Places photo stand-in, under
 * maps/api/place/photo). The app reaches it through the string base_url_server or the preference
 * server_base_url. Its files are in stubs/server.
 * Run it with: java -cp target/classes loopback.LoopbackServer [port] [folder]
 */
public class LoopbackServer {
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;

    private LoopbackServer(HttpServer server) {
        this.server = server;
    }

    /** Serves root on the given port of the loopback address; port 0 picks a free one. */
    public static LoopbackServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            String query = exchange.getRequestURI().getQuery();
            if (file.isDirectory() && query != null) {
                for (String param : query.split("&")) {
                    if (param.startsWith("photoreference=")) {
                        file = new File(file, param.substring("photoreference=".length())).getCanonicalFile();
                    }
                }
            }
            boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
                    && file.getPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new LoopbackServer(server);
    }

    /** The address to store as server_base_url, without a trailing slash. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File root = new File(args.length > 1 ? args[1] : "stubs/server");
        System.out.println("Serving " + root + " at " + start(root, port).getBaseUrl());
    }
}
