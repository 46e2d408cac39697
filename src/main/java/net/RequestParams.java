/*
 * Splits a URL or a bare query string into a base and an ordered map from key to value, lets
 * callers read and change the map, and joins the two again in toUrl(). Values are kept as written,
 * with no decoding or encoding.
 */
package net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/** A URL (or a bare query string) with its query parameters kept in order, to read and change them. */
public class RequestParams {

	private final String base;
	private final Map<String, String> params = new LinkedHashMap<>();

	public RequestParams(String urlOrQuery) throws MalformedURLException {
		String query = urlOrQuery == null ? "" : urlOrQuery;
		int q = query.indexOf('?');
		if (q >= 0) {
			base = query.substring(0, q);
			new URL(base);
			query = query.substring(q + 1);
		} else if (query.contains("://")) {
			base = query;
			new URL(base);
			query = "";
		} else {
			base = "";
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 needs a non-empty key, so "=x" is kept whole as a key with an empty value. A
			// repeated key keeps its last value in its first position.
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			} else if (!pair.isEmpty()) {
				params.put(pair, "");
			}
		}
	}

	public boolean has(String key) {
		return params.containsKey(key);
	}

	public String get(String key) {
		return params.get(key);
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void remove(String key) {
		params.remove(key);
	}

	public String toUrl() {
		StringBuilder sb = new StringBuilder(base);
		for (Map.Entry<String, String> e : params.entrySet()) {
			// The first pair after a non-empty base gets '?', the first pair of a bare query gets
			// nothing, and every later pair gets '&'.
			sb.append(sb.length() == base.length() && !base.isEmpty() ? "?" : sb.length() == 0 ? "" : "&");
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
