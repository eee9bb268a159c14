/*
 * Stand-in for the statistics server (channel.stats.example) and the ad flag server
 * (service.example), which can't be had here. stubs/hosts points both names at 127.0.0.1, where
 * this listens on port 80, since the app's URLs name no port. It records each statistics
 * registration and answers flag queries from stubs/server/flags.properties.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
	private static final String[] FIELDS = { "DeviceId", "appId", "channelId", "NetworkType", "appVer",
			"payed", "paychannel", "cost", "firActive" };
	/** The statistics registrations, in the order they came, for tests in this JVM to read. */
	public static final List<Map<String, String>> REGISTRATIONS = new CopyOnWriteArrayList<>();
	private static HttpServer server;

	/** Starts the server once per JVM. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		for (String action : new String[] { "channelStart", "channelPay", "channelQuit" }) {
			server.createContext("/ace/" + action + ".action", exchange -> register(action, exchange));
		}
		server.createContext("/query/queryDistrFlag.action", StandInServer::queryFlags);
		server.start();
	}

	private static void register(String action, HttpExchange exchange) throws IOException {
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Map<String, String> record = new LinkedHashMap<>();
		record.put("action", action);
		for (String field : FIELDS) {
			record.put(field, form.get(field));
		}
		REGISTRATIONS.add(record);
		System.out.println("stand-in stats server: " + record);
		answer(exchange, record.toString());
	}

	private static void queryFlags(HttpExchange exchange) throws IOException {
		Properties flags = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/flags.properties"))) {
			flags.load(reader);
		}
		String channel = parse(exchange.getRequestURI().getRawQuery()).get("channelId");
		String[] flag = flags.getProperty(String.valueOf(channel), flags.getProperty("default")).split(",");
		answer(exchange, "{\"adBookFlag\":\"" + flag[0] + "\",\"baiduFlag\":\"" + flag[1] + "\"}");
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> fields = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] nameValue = pair.split("=", 2);
				fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
