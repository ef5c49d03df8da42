// Stand-in for the edit-data server (makefile.php) that ServerConnect.sendEditdata posts to:
// not the real server. It takes a urlencoded POST to any path ending in makefile.php; with
// type=write it stores editdata (UTF-8) in <puzzlelevel>.txt under the folder it was given and
// answers 200 with that file name. Anything else gets a non-200 answer.
//
// Run:  java com.tordenor.nonogram.stubserver.EditDataServer <port> <folder>
// (binds 127.0.0.1; port 0 picks a free port). From a test: EditDataServer.start(0, folder),
// then getAddress().getPort(), and server.stop(0) at the end.
package com.tordenor.nonogram.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class EditDataServer {

	public static final String PATH = "/app/nonogram/edit/makefile.php";

	private EditDataServer() {
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: EditDataServer <port> <folder>");
			System.exit(2);
		}
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("EditDataServer listening on http://127.0.0.1:"
				+ server.getAddress().getPort() + PATH + ", storing in " + new File(args[1]).getAbsolutePath());
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port) storing files under folder. */
	public static HttpServer start(int port, File folder) throws IOException {
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create folder " + folder);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new Handler(folder));
		server.start();
		return server;
	}

	private static final class Handler implements HttpHandler {
		private final File folder;

		Handler(File folder) {
			this.folder = folder;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				if (!exchange.getRequestURI().getPath().endsWith("makefile.php")) {
					answer(exchange, 404, "not found");
					return;
				}
				if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
					answer(exchange, 405, "POST only");
					return;
				}
				Map<String, String> form = parseForm(readAll(exchange.getRequestBody()),
						charsetOf(exchange.getRequestHeaders().getFirst("Content-Type")));
				if (!"write".equals(form.get("type"))) {
					answer(exchange, 400, "type must be write");
					return;
				}
				String level = form.get("puzzlelevel");
				String editdata = form.get("editdata");
				if (level == null || level.isEmpty() || level.indexOf('/') >= 0 || level.indexOf('\\') >= 0
						|| level.indexOf('\0') >= 0) {
					answer(exchange, 400, "bad puzzlelevel");
					return;
				}
				if (editdata == null) {
					answer(exchange, 400, "missing editdata");
					return;
				}
				String name = level + ".txt";
				File file = new File(folder, name);
				if (!file.getCanonicalFile().getParentFile().equals(folder.getCanonicalFile())) {
					answer(exchange, 400, "bad puzzlelevel");
					return;
				}
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(editdata.getBytes("UTF-8"));
				} finally {
					out.close();
				}
				answer(exchange, 200, name);
			} catch (IllegalArgumentException e) {
				answer(exchange, 400, "bad form: " + e.getMessage());
			} catch (IOException e) {
				answer(exchange, 500, "cannot store: " + e.getMessage());
			} finally {
				exchange.close();
			}
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	/** The charset parameter of a Content-Type header, or UTF-8. */
	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.regionMatches(true, 0, "charset=", 0, 8)) {
					String cs = p.substring(8).trim().replace("\"", "");
					if (Charset.isSupported(cs)) {
						return cs;
					}
				}
			}
		}
		return "UTF-8";
	}

	/** Parses an application/x-www-form-urlencoded body; a key without '=' has the value "". */
	private static Map<String, String> parseForm(byte[] body, String charset) throws UnsupportedEncodingException {
		Map<String, String> form = new HashMap<String, String>();
		String text = new String(body, "ISO-8859-1");// urlencoded text is ASCII
		if (text.isEmpty()) {
			return form;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
		return form;
	}
}
