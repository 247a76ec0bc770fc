package com.pritelin.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for PriteLinService, the app's server: the JDK's HTTP server on 127.0.0.1, state in
 * memory (Data). Every reply is {"code":"...","info":"...","data":...} with string values.
 * Uploaded files are kept and served back at /PriteLinService/upload/NAME (GET and POST).
 * Start: java com.pritelin.stub.StubServer [port]; the app reaches it with -Dpritelin.server=127.0.0.1:PORT.
 */
public class StubServer {

	/** One endpoint: takes the posted form or multipart fields and files, returns the reply. */
	public interface Endpoint {
		Map<String, Object> handle(Call call) throws Exception;
	}

	/** What a request posted: text fields and uploaded files by part name. */
	public static class Call {
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	public final Data data = new Data();
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final HttpServer server;
	private final Gson gson = new Gson();

	public StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/PriteLinService/", this::serve);
		BuyerApi.register(this);
		SellerApi.register(this);
		GoodsApi.register(this);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println("PriteLinService stand-in on " + s.address());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** host:port, the value of the app's pritelin.server setting. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/** Registers an endpoint under its path after /PriteLinService/app/. */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public static Map<String, Object> ok(String info, Object data) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("code", "200");
		reply.put("info", info);
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	public static Map<String, Object> fail(String code, String info) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("code", code);
		reply.put("info", info);
		return reply;
	}

	/** Keeps an uploaded file and returns the URL that serves it back. */
	public String keep(String name, byte[] content) {
		uploads.put(name, content);
		return "http://" + address() + "/PriteLinService/upload/" + name;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/PriteLinService/".length());
			if (path.startsWith("upload/")) {
				send(ex, 200, "image/jpeg", uploads.get(path.substring("upload/".length())));
			} else if (path.equals("download/v.xml")) {
				send(ex, 200, "text/xml;charset=UTF-8", ("<update><version>" + data.version
						+ "</version><name>ShopEasy " + data.version + "</name><url>http://" + address()
						+ "/PriteLinService/download/shopeasy.apk</url></update>").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("goods/")) {
				send(ex, 200, "text/html;charset=UTF-8", GoodsApi.page(data,
						path.substring("goods/".length()).replace(".html", "")).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("app/") && endpoints.containsKey(path.substring(4))) {
				Call call = read(ex);
				Map<String, Object> reply;
				synchronized (data) {
					reply = endpoints.get(path.substring(4)).handle(call);
				}
				send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (body == null) {
			status = 404;
			body = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static Call read(HttpExchange ex) throws IOException {
		Call call = new Call();
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ex.getRequestURI().getRawQuery() != null) {
			parseForm(ex.getRequestURI().getRawQuery(), call);
		}
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
		} else {
			parseForm(new String(body, StandardCharsets.ISO_8859_1), call);
		}
		return call;
	}

	private static void parseForm(String form, Call call) throws IOException {
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				call.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Call call) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headerStart = start + delimiter.length + 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			int next = indexOf(body, delimiter, headerStart);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = attribute(headers, "name");
			if (attribute(headers, "filename") != null) {
				call.files.put(name, content);
			} else if (name != null) {
				call.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
