// Stand-in of the app's backend (outside server): a plain HTTP server on 127.0.0.1 that answers
// the numbered services NiuAsyncHttp sends, from an in-memory Store. Not the real service.
//
// Envelope: POST <url> with {"header":{"service":N,"token":..,"privateField":..,"version":..},
// "body":{request keys}}; the reply is {"header":{"timestamp":ms,"privateField":echo[,..]},
// "body":{"code":n,"desc":..,"content":..}}, code < 0 on error. GET <url>files/<id> serves uploads.
// Each area registers its handlers by service number (see AccountServices, FileServices).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

	/** One service: reads the request, returns the reply body (Reply.ok / Reply.error). */
	public interface Service {
		Reply handle(Request request);
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final Store store;
	private final Map<Integer, Service> services = new HashMap<Integer, Service>();
	private final Map<Integer, Boolean> needsLogin = new HashMap<Integer, Boolean>();
	private HttpServer server;

	/** @param dataFile JSON data to start from (see Store), or null to start empty */
	public BackendServer(File dataFile) throws IOException {
		store = new Store(dataFile);
		AccountServices.register(this);
		FileServices.register(this);
		GoodsServices.register(this);
		OrderServices.register(this);
		DispatchServices.register(this);
		FleetServices.register(this);
		MoneyServices.register(this);
		HomeServices.register(this);
	}

	public Store getStore() {
		return store;
	}

	/** Registers a service; a service that needs login answers -99 without a valid token. */
	public void register(int service, boolean login, Service handler) {
		services.put(service, handler);
		needsLogin.put(service, login);
	}

	/** Starts on 127.0.0.1; port 0 takes a free one. */
	public BackendServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if ("GET".equals(exchange.getRequestMethod())) {
						serveFile(exchange);
					} else {
						String text = new String(readAll(exchange.getRequestBody()), "UTF-8");
						send(exchange, 200, "application/json; charset=utf-8",
								GSON.toJson(answer(new JsonParser().parse(text).getAsJsonObject())).getBytes("UTF-8"));
					}
				} catch (RuntimeException e) {
					send(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		server.start();
		return this;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	JsonObject answer(JsonObject envelope) {
		JsonObject header = envelope.getAsJsonObject("header");
		JsonObject body = envelope.has("body") && envelope.get("body").isJsonObject() ? envelope.getAsJsonObject("body")
				: new JsonObject();
		int service = header.get("service").getAsInt();
		String token = string(header, "token");
		Request request = new Request(service, body, store.userByToken(token), getUrl());

		Reply reply;
		Service handler = services.get(service);
		if (handler == null) {
			reply = Reply.error(-1, "服务 " + service + " 未开放");
		} else if (needsLogin.get(service) && request.user == null) {
			reply = Reply.error(-99, "登录已失效，请重新登录");
		} else {
			reply = handler.handle(request);
		}

		JsonObject replyHeader = new JsonObject();
		replyHeader.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
		replyHeader.add("privateField", header.has("privateField") ? header.get("privateField") : JsonNull.INSTANCE);
		for (Map.Entry<String, JsonElement> e : reply.header.entrySet()) {
			replyHeader.add(e.getKey(), e.getValue());
		}
		JsonObject replyBody = new JsonObject();
		replyBody.addProperty("code", reply.code);
		replyBody.addProperty("desc", reply.desc);
		replyBody.add("content", reply.content == null ? JsonNull.INSTANCE : reply.content);
		JsonObject root = new JsonObject();
		root.add("header", replyHeader);
		root.add("body", replyBody);
		return root;
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] data = path.startsWith("/files/") ? store.file(path.substring("/files/".length())) : null;
		if (data == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, "application/octet-stream", data);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static String string(JsonObject object, String key) {
		JsonElement e = object.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** Runs the stand-in alone: java standin.backend.BackendServer [port] [data.json] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		BackendServer server = new BackendServer(args.length > 1 ? new File(args[1]) : null).start(port);
		System.out.println("backend stand-in at " + server.getUrl());
	}

	/** A request as the handlers see it; user is the signed-in user's record, or null. */
	public static class Request {
		public final int service;
		public final JsonObject body;
		public final JsonObject user;
		public final String baseUrl;

		Request(int service, JsonObject body, JsonObject user, String baseUrl) {
			this.service = service;
			this.body = body;
			this.user = user;
			this.baseUrl = baseUrl;
		}

		public String get(String key) {
			return string(body, key);
		}
	}

	/** A reply: code, desc, content, and extra header fields. */
	public static class Reply {
		final int code;
		final String desc;
		final JsonElement content;
		final JsonObject header = new JsonObject();

		private Reply(int code, String desc, JsonElement content) {
			this.code = code;
			this.desc = desc;
			this.content = content;
		}

		public static Reply ok(JsonElement content) {
			return new Reply(0, "成功", content);
		}

		public static Reply error(int code, String desc) {
			return new Reply(code, desc, null);
		}

		public Reply header(String key, JsonElement value) {
			header.add(key, value == null ? JsonNull.INSTANCE : value);
			return this;
		}
	}
}
