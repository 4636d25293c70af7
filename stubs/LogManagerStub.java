// Stand-in for the log manager (the central log-collection server behind an http(s) logManagerHost).
// JDK only: run as `java stubs/LogManagerStub.java [port]` (default 8080). Listens on 127.0.0.1,
// answers each PUT with 200 and prints its body (one JSON document) as one line on stdout.

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LogManagerStub {
	
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			if("PUT".equals(exchange.getRequestMethod())) {
				System.out.println(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				exchange.sendResponseHeaders(200, -1);
			}else {
				exchange.sendResponseHeaders(405, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("log manager stand-in listening on http://127.0.0.1:" + port + "/");
	}
}
