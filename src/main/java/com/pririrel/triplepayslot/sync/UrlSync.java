/*
 * Makes blocking HTTP calls over HttpURLConnection. getUrlResponse form-encodes name/value pairs,
 * POSTs them and returns the body through readResponse, which other classes in this package reuse
 * for their own requests.
 */
package com.pririrel.triplepayslot.sync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class UrlSync {

	/**
	 * POSTs the pairs form-encoded to the url and returns the response body.
	 */
	public String getUrlResponse(String url, List<NameValuePair> params) throws IOException {
		// Pairs are joined as name=value with '&' between them, each side URL-encoded in UTF-8.
		// For a=1 and b=x y the body is a=1&b=x+y, and a null value becomes the text null.
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			return readResponse(connection);
		} finally {
			// Disconnect runs even when the write or the read throws, and the IOException still
			// reaches the caller.
			connection.disconnect();
		}
	}

	static String readResponse(HttpURLConnection connection) throws IOException {
		// On an HTTP error status getInputStream throws, so no error body is ever returned.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read returns -1, then decodes the whole body as
			// UTF-8.
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1; )
				out.write(buffer, 0, read);
			return out.toString("UTF-8");
		}
	}
}
