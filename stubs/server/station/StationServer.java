/*
 * Stand-in for the station server that the feed address names (it can't be reached here). On
 * 127.0.0.1 it serves the files of the folder feed/ beside it: the feed dance.xml, whose
 * ${server} addresses it points back at itself, and the station images. Each /stream/ address is
 * an ICY radio stream: silent audio with a StreamTitle block after every METAINT bytes, one for
 * each line of feed/titles.txt, and then it ends. One thread serves one request at a time.
 */
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StationServer {
    public static final File FOLDER = new File("stubs/server/station/feed");
    private static final int METAINT = 1024;
    private final HttpServer server;

    public StationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/stream/")) {
                stream(exchange);
                return;
            }
            File file = new File(FOLDER, new File(path).getName());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".xml")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${server}", url(""))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private void stream(HttpExchange exchange) throws IOException {
        boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
        if (metadata) {
            exchange.getResponseHeaders().add("icy-metaint", Integer.toString(METAINT));
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        for (String title : Files.readAllLines(new File(FOLDER, "titles.txt").toPath())) {
            out.write(new byte[METAINT]);
            if (metadata) {
                byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                byte[] block = new byte[(text.length + 15) / 16 * 16];
                System.arraycopy(text, 0, block, 0, text.length);
                out.write(block.length / 16);
                out.write(block);
            }
        }
    }
}
