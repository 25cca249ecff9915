package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Host stand-in for Vimeo, which this machine cannot reach: an HTTPS server on 127.0.0.1:443.
 * It holds a folder per video id under the folder named by the system property
 * vimeo.standin.root, with files named WIDTHxHEIGHT.mp4 (or .3gp, .avi). /video/ID/config answers
 * a player config listing those files as request.files.progressive[] (url, width, height), and
 * /video/ID/NAME serves a file; anything else gets 404. The build's hosts file and key store
 * (-Djdk.net.hosts.file, -Djavax.net.ssl.trustStore) point the app's fixed https URLs here.
 */
public class VimeoStandIn {
	private static HttpsServer server;

	public static File root() {
		return new File(System.getProperty("vimeo.standin.root", "target/vimeo"));
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
				keyStore.load(in, password);
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keys.getKeyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server.createContext("/video/", VimeoStandIn::answer);
			server.start();
		} catch (BindException e) {
			// Already serving the same folder from an earlier sandbox of this JVM.
		} catch (Exception e) {
			throw new IllegalStateException("Vimeo stand-in did not start", e);
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		// A path such as /video/42/640x360.mp4 splits into "", video, 42 and 640x360.mp4, so
		// parts[2] is the id and parts[3] the file name; a path with more or fewer segments gets a
		// 404.
		String[] parts = exchange.getRequestURI().getPath().split("/");
		File folder = parts.length == 4 ? new File(root(), parts[2]) : null;
		byte[] body = null;
		if (folder != null && folder.isDirectory()) {
			if (parts[3].equals("config")) {
				body = config(parts[2], folder).getBytes(StandardCharsets.UTF_8);
			} else if (new File(folder, parts[3]).isFile()) {
				body = Files.readAllBytes(new File(folder, parts[3]).toPath());
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	private static String config(String id, File folder) {
		try {
			JSONArray progressive = new JSONArray();
			String[] names = folder.list();
			Arrays.sort(names);
			for (String name : names) {
				// A name such as 640x360.mp4 splits on x and the dot into 640, 360 and mp4, giving
				// width 640 and height 360.
				String[] size = name.split("[x.]");
				progressive.put(new JSONObject().put("url", "https://player.vimeo.com/video/" + id + "/" + name)
						.put("width", Integer.parseInt(size[0])).put("height", Integer.parseInt(size[1])));
			}
			JSONObject files = new JSONObject().put("progressive", progressive);
			return new JSONObject().put("request", new JSONObject().put("files", files)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
