// Stand-in for the edit-data server (makefile.php) that ServerConnect.sendEditdata posts to: not
// the real server. A form post with type=write stores editdata (UTF-8) in <puzzlelevel>.txt under
// the folder it was given and is answered 200 with that file name; any other post gets 400.
//
// Run:  java -cp target/classes com.tordenor.nonogram.stubserver.EditDataServer <port> <folder>
// (binds 127.0.0.1; port 0 picks a free port).
package com.tordenor.nonogram.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class EditDataServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/app/nonogram/edit/makefile.php");
	}

	public static HttpServer start(int port, File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			// HttpClient's form entity is encoded in ISO-8859-1 unless told otherwise.
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.ISO_8859_1), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.ISO_8859_1) : "");
			}
			String level = form.get("puzzlelevel");
			int status = 400;
			String answer = "type=write, puzzlelevel and editdata wanted";
			// A level names a file in the folder, so it may not name a path.
			if ("write".equals(form.get("type")) && level != null && level.matches("[0-9A-Za-z_x]+") && form.containsKey("editdata")) {
				File file = new File(folder, level + ".txt");
				Files.write(file.toPath(), form.get("editdata").getBytes(StandardCharsets.UTF_8));
				status = 200;
				answer = file.getName();
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}
}
