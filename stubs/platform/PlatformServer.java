// Stand-in for the game platform's own HTTP server, which can't be had here. It answers the two
// requests of the Huawei channel as XinydUtils.makeRequest sends them (form fields and the mid):
// login (0xff25) gives the uid and a session that it issues for an access token; pay (0xff1C) gives a
// new order. Incomplete requests are refused. Start: java stubs/platform/PlatformServer.java PORT
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {

	private static final Pattern ACCESS_TOKEN = Pattern.compile("\"access_token\"\\s*:\\s*\"([^\"]+)\"");
	private static final String[] ORDER_FIELDS = {"uid", "server_id", "payment_id", "currency_name", "pay_amount"};
	private static final Map<String, String> uids = new HashMap<>();
	private static final Map<String, String> sessions = new HashMap<>();
	private static int orders = 0;

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("platform stand-in on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", PlatformServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> request = new TreeMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			request.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		System.out.println("platform request: " + request);
		String mid = request.remove("mid");
		Map<String, String> reply = new TreeMap<>();
		if (String.valueOf(0xff25).equals(mid)) {
			Matcher token = ACCESS_TOKEN.matcher(request.getOrDefault("login_info", ""));
			if (token.find() && !request.getOrDefault("sdk_type", "").isEmpty()) {
				reply.put("uid", uids.computeIfAbsent(token.group(1), t -> String.valueOf(10001 + uids.size())));
				reply.put("session", sessions.computeIfAbsent(token.group(1), t -> UUID.randomUUID().toString()));
			}
		} else if (String.valueOf(0xff1C).equals(mid)) {
			boolean complete = true;
			for (String field : ORDER_FIELDS) {
				complete &= !request.getOrDefault(field, "").isEmpty();
			}
			if (complete) {
				reply.putAll(request);
				reply.put("order_id", "HW" + (++orders));
			}
		}
		if (reply.isEmpty()) {
			reply.put("error", "refused request for mid " + mid);
		}
		StringBuilder json = new StringBuilder();
		for (Map.Entry<String, String> entry : reply.entrySet()) {
			json.append(json.length() == 0 ? "{" : ",").append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
		}
		byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply.containsKey("error") ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

}
