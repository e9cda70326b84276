/*
 * Performs the SDK's HTTP GET requests. get builds the query and reads the whole body for any
 * status, apiBase picks the server from the mode stored by CmcmGame.init, and api joins the two
 * and parses a 200 reply as JSON. Every call blocks, so the callers run it on worker threads.
 */
package com.cmcm.game.center.net;

import android.content.Context;

import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.utils.JSONParser;
import com.cmcm.game.center.utils.SPValueHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	/**
	 * When this system property is set (for example http://127.0.0.1:8080), every request goes
	 * to that server instead of the scheme and host written in its URL.
	 */
	public static final String SERVER_PROPERTY = "cmcm.server";

	/**
	 * Status and body of one exchange; for statuses of 400 and up, the body is read from the error
	 * stream.
	 */
	public static class Response {
		public int code;
		public String body;
	}

	/**
	 * GETs url with params as its query. Null when there is no answer.
	 */
	public static Response get(String url, NameValuePair... params) {
		StringBuilder query = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				// Null values are left out, so an absent client id drops its whole pair. For
				// example, a="x y" and b=null give the query ?a=x+y.
				if (p.getValue() != null) {
					query.append(query.length() == 0 ? '?' : '&').append(p.getName()).append('=')
							.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
			String server = System.getProperty(SERVER_PROPERTY);
			if (server != null) {
				// Only the scheme and host are replaced, so the API path is kept.
				url = url.replaceFirst("^https?://[^/]+", server);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
			// Ten seconds each for connecting and for reading; a timeout is an IOException, so the
			// call returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			Response resp = new Response();
			resp.code = conn.getResponseCode();
			// getErrorStream can be null, which the loop below treats as an empty body.
			InputStream in = resp.code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Stops when read signals the end of the stream with -1.
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			resp.body = out.toString("UTF-8");
			conn.disconnect();
			return resp;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The pay server's API base for the mode that CmcmGame.init stored.
	 */
	public static String apiBase(Context ctx) {
		// Any other stored mode, including none, selects the production server.
		if (SPValueHandler.getString(ctx, CmcmGame.SP_FILE, CmcmGame.SP_REQUEST_ON_OFF).equals("development")) {
			return "https://pay-dev.example/1/api/";
		}
		return "https://pay.example/1/api/";
	}

	/**
	 * GETs path under apiBase. The reply's JSON, or null without a 200 response.
	 */
	public static JSONObject api(Context ctx, String path, NameValuePair... params) throws JSONException {
		Response resp = get(apiBase(ctx) + path, params);
		// A 200 reply whose body is not JSON throws JSONException to the caller instead of
		// returning null.
		return resp != null && resp.code == 200 ? JSONParser.buildJSON(resp.body) : null;
	}
}
