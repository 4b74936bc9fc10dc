// Stand-in for the app's backend: a small HTTP server answering the app's calls from memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backend.Store.ApiError;

public class BackendServer {
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task, "backend-stand-in");
		thread.setDaemon(true);
		return thread;
	});
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final String base;
	private final Store store;

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://localhost:" + server.getAddress().getPort() + "/";
		store = new Store(base);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	/** Starts a server on the port (0 picks a free one). */
	public static BackendServer start(int port) {
		try {
			BackendServer backend = new BackendServer(port);
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public String baseUrl() {
		return base;
	}

	/** Changes the version the app settings name. */
	public void setAndroidVersion(String version) {
		store.catalog.addProperty("androidVersion", version);
	}

	/** The PIN of the number's latest registration, or null. */
	public String lastPin(String msisdn) {
		return store.lastPin(msisdn);
	}

	public static void main(String[] args) {
		BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Backend stand-in listening on " + backend.baseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			if (method.equals("GET") && path.startsWith("images/")) {
				send(exchange, 200, "image/png", Media.PNG);
			} else if (method.equals("GET") && path.startsWith("media/")) {
				send(exchange, 200, "audio/wav", Media.WAV);
			} else {
				Map<String, String> params = new HashMap<>();
				decode(exchange.getRequestURI().getRawQuery(), params);
				if (method.equals("POST")) {
					decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
				}
				sendJson(exchange, 200, route(method + " " + path, params));
			}
		} catch (ApiError e) {
			sendJson(exchange, e.status, message(e.getMessage()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendJson(exchange, 500, message("Something went wrong"));
		} finally {
			exchange.close();
		}
	}

	private Object route(String call, Map<String, String> p) {
		switch (call) {
			case "GET settings":
				return Map.of("androidVersion", store.catalog.get("androidVersion").getAsString());
			case "GET popup": {
				JsonObject popup = store.catalog.getAsJsonObject("popup").deepCopy();
				String image = popup.get("imageUrl").getAsString();
				popup.addProperty("imageUrl", image.startsWith("http") ? image : base + image);
				return popup;
			}
			case "GET categories":
				return store.catalog.get("categories");
			case "GET songs":
				return store.songs(p.get("token"), number(p, "categoryId"), number(p, "page"));
			case "GET search":
				return store.search(p.get("token"), p.get("query"), number(p, "page"));
			case "GET tone":
				return store.tone(p.get("msisdn"), p.get("id"));
			case "POST login":
				return Map.of("regId", store.login(p.get("msisdn")));
			case "POST resend":
				return Map.of("regId", store.resend(p.get("regId")));
			case "POST activate":
				return Map.of("token", store.activate(p.get("regId"), p.get("pin")));
			case "POST service":
				return message(store.setServiceState(p.get("token")));
			case "POST subscription":
				return message(store.subscription(p.get("msisdn"), p.get("toneCode"), number(p, "subscription")));
			case "POST default":
				return message(store.setDefault(p.get("msisdn"), p.get("toneCode")));
			case "GET default":
				return store.tones(p.get("token"), true);
			case "GET tones":
				return store.tones(p.get("token"), false);
			case "POST copy":
				return store.copy(p.get("msisdn"), p.get("value"), number(p, "type"));
			case "GET gifts":
				return store.gifts(p.get("token"));
			case "POST gift":
				return message(store.giftAction(p.get("msisdn"), number(p, "action"), p.get("destination"), p.get("content")));
			case "GET callers":
				return store.callers(p.get("msisdn"), p.get("toneId"));
			case "POST callers":
				return message(store.addCallers(p.get("msisdn"), p.get("callers"), p.get("toneId"), gson));
			case "POST callers/remove":
				return message(store.removeCaller(p.get("msisdn"), p.get("number"), p.get("toneId")));
			default:
				throw new ApiError(404, "Not found");
		}
	}

	private static int number(Map<String, String> params, String name) {
		try {
			return Integer.parseInt(params.getOrDefault(name, "").trim());
		} catch (NumberFormatException e) {
			throw new ApiError(400, "Missing or invalid " + name);
		}
	}

	private static void decode(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> message(String text) {
		return Map.of("message", text);
	}

	private void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
		send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
