/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Reads the two body encodings the app's HTTP client sends: application/x-www-form-urlencoded
 * and multipart/form-data (used as soon as a File or stream param is added).
 */
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormParser {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	private static final byte[] CRLFCRLF = { '\r', '\n', '\r', '\n' };
	private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename=\"([^\"]*)\"");
	private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

	/** Adds the pairs of "a=1&b=2" (UTF-8, URL encoded) to params. */
	public static void parseUrlEncoded(String text, Map<String, List<String>> params) {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(params, decode(key), decode(value));
		}
	}

	/** Boundary of a multipart content type, or null. */
	public static String boundary(String contentType) {
		if (contentType == null) {
			return null;
		}
		Matcher m = BOUNDARY.matcher(contentType);
		return m.find() ? m.group(1).trim() : null;
	}

	/**
	 * Splits a multipart/form-data body: parts with a filename go to files, the others (read as
	 * UTF-8) to params.
	 */
	public static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> params,
			Map<String, Upload> files) {
		byte[] delim = ("--" + boundary).getBytes(LATIN1);
		byte[] nextDelim = ("\r\n--" + boundary).getBytes(LATIN1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int headerEnd = indexOf(body, CRLFCRLF, start);
			if (headerEnd < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, UTF8);
			int contentStart = headerEnd + CRLFCRLF.length;
			int contentEnd = indexOf(body, nextDelim, contentStart);
			if (contentEnd < 0) {
				break;
			}
			byte[] content = Arrays.copyOfRange(body, contentStart, contentEnd);

			String disposition = null;
			String partType = null;
			for (String line : headers.split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String hName = line.substring(0, colon).trim();
				String hValue = line.substring(colon + 1).trim();
				if (hName.equalsIgnoreCase("Content-Disposition")) {
					disposition = hValue;
				} else if (hName.equalsIgnoreCase("Content-Type")) {
					partType = hValue;
				}
			}
			if (disposition != null) {
				Matcher n = NAME.matcher(disposition);
				if (n.find()) {
					String name = n.group(1);
					Matcher f = FILENAME.matcher(disposition);
					if (f.find()) {
						files.put(name, new Upload(name, f.group(1), partType, content));
					} else {
						add(params, name, new String(content, UTF8));
					}
				}
			}
			pos = contentEnd + 2;
		}
	}

	static void add(Map<String, List<String>> params, String key, String value) {
		List<String> values = params.get(key);
		if (values == null) {
			values = new ArrayList<String>();
			params.put(key, values);
		}
		values.add(value);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
