/*
 * Stand-in for the mall server at Params.URLStrings.BASE, which can't be reached from here. It
 * listens on loopback only and serves GET /xml/shopping_malls?avm_version=N from one AVMS XML
 * file: the whole file when N is below the file's version, else an empty AVMS element of version
 * N. Any other path gets 404.
 * Start: java stubs/server/mallserver/AvmServer.java PORT FILE
 */
package mallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AvmServer {

	private final HttpServer server;
	private final String avms;
	private final int version;
	/** The avm_version of the last request served, 0 before any. */
	public volatile int lastAsked;

	public AvmServer(int port, String file) throws IOException {
		avms = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		Matcher matcher = Pattern.compile("<AVMS[^>]*version=\"(\\d+)\"").matcher(avms);
		if (!matcher.find()) {
			throw new IOException(file + " has no AVMS version");
		}
		version = Integer.parseInt(matcher.group(1));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		Matcher asked = Pattern.compile("(?:^|&)avm_version=(\\d+)").matcher(query == null ? "" : query);
		if (!exchange.getRequestMethod().equals("GET")
				|| !exchange.getRequestURI().getPath().equals("/xml/shopping_malls") || !asked.find()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int known = Integer.parseInt(asked.group(1));
		lastAsked = known;
		String body = known < version ? avms : "<AVMS version=\"" + known + "\"></AVMS>";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		AvmServer server = new AvmServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("AvmServer on http://127.0.0.1:" + server.port() + " serving " + args[1]);
	}
}
