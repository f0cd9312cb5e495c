/*
 * Stand-in for the data-collection server, which is outside code: a small working server on
 * 127.0.0.1 that answers each POST with 200 and prints the body it received.
 * Run: java stubs/CollectServer.java [port]   (port 8080 when none is given)
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CollectServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                System.out.println("POST " + exchange.getRequestURI() + ": "
                        + new String(body, StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("collect server on http://127.0.0.1:" + port + "/");
    }
}
