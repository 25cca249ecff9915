/*
 * Makes one blocking HTTP request per call, so it must run off the main thread, and reads the
 * whole body into memory as UTF-8. Every failure becomes null, so a caller cannot tell a network
 * error from a non-200 answer.
 */
package com.elredex.video.downloader.forall.free.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and returns its response body.
 */
public class TaskLoadItem {
	public static final int GET = 1;

	/**
	 * Returns the body as a String, or null when the call fails or answers other than 200.
	 */
	public String makeServiceCall(String url, int method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any method value other than GET sends POST, and no request body is written.
			connection.setRequestMethod(method == GET ? "GET" : "POST");
			// Any code but exactly 200, such as 204 or 206, returns null before the body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
