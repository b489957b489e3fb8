package com.pririrel.triplepayslot.sync;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {

	public enum Type {
		GET
	}

	/**
	 * Requests the url and returns its JSON body: a JSONArray or a JSONObject, null on failure.
	 */
	public Object getJSONfromUrl(String url, Type type) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// The enum constant's name is the HTTP method, and GET is the only one.
				connection.setRequestMethod(type.name());
				Object json = new JSONTokener(UrlSync.readResponse(connection)).nextValue();
				// A body that parses to a bare string, number or boolean is treated as a failure.
				return json instanceof JSONArray || json instanceof JSONObject ? json : null;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any exception, whether a bad url, an I/O error or a body that is not JSON, ends as
			// null.
			e.printStackTrace();
			return null;
		}
	}
}
