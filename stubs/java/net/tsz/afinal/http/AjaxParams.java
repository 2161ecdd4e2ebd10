/* Replacement for afinal's AjaxParams (net.tsz.afinal.http), written from its callers:
 * request parameters in insertion order, plus stream parts that make a POST multipart. */
package net.tsz.afinal.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AjaxParams {
	/**
	 * Fixed, where afinal's multipart entity picks a random boundary per request.
	 */
	private static final String BOUNDARY = "----afinal-form-boundary";
	/**
	 * afinal keeps its parameters in a ConcurrentHashMap, with no fixed order.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private final List<Object[]> streams = new ArrayList<Object[]>(); // {key, in, fileName, contentType}

	public void put(String key, String value) {
		if (key != null && value != null)
			values.put(key, value);
	}

	public void put(String key, InputStream in, String fileName, String contentType) {
		if (key != null && in != null)
			streams.add(new Object[] { key, in, fileName, contentType });
	}

	/** The string values as a URL-encoded (UTF-8) query; used by FinalHttp. */
	public String encoded() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet())
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		return sb.toString();
	}

	/** The Content-Type of the POST body; used by FinalHttp. */
	public String contentType() {
		return streams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + BOUNDARY;
	}

	/** Writes the POST body (a form, or multipart when a stream was put); used by FinalHttp. */
	public void writeBody(OutputStream out) throws IOException {
		if (streams.isEmpty()) {
			out.write(encoded().getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (Map.Entry<String, String> e : values.entrySet())
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		for (Object[] s : streams) {
			String type = s[3] == null ? "application/octet-stream" : (String) s[3];
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + s[0] + "\"; filename=\""
					+ (s[2] == null ? s[0] : s[2]) + "\"\r\nContent-Type: " + type + "\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			((InputStream) s[1]).transferTo(out);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}

	/** {@code k1=v1&k2=v2}, not encoded: callers build URLs with it. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet())
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		return sb.toString();
	}
}
