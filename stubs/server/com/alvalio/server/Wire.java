// Stands in for the app's backend server: the wire helpers (query, form and multipart reading, JSON writing).
package com.alvalio.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Wire {
	static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

	// "a=1&b=2" (query or form body), decoded as UTF-8
	static Map<String, String> params(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty())
			return m;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	// The file parts of a multipart/form-data body: part name -> bytes
	static Map<String, byte[]> multipart(String type, byte[] b) {
		Map<String, byte[]> parts = new LinkedHashMap<>();
		Matcher bm = BOUNDARY.matcher(type);
		if (!bm.find())
			return parts;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(b, delim, 0);
		while (i >= 0) {
			int start = i + delim.length, end = indexOf(b, delim, start);
			if (end < 0)
				break;
			int h = indexOf(b, gap, start);
			if (h > 0 && h + 4 <= end - 2) {
				String head = new String(b, start, h - start, StandardCharsets.UTF_8);
				Matcher n = NAME.matcher(head);
				if (head.contains("filename=") && n.find())
					parts.put(n.group(1), Arrays.copyOfRange(b, h + 4, end - 2));
			}
			i = end;
		}
		return parts;
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	static void write(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				str(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			String sep = "";
			for (Object x : (Collection<?>) o) {
				sb.append(sep);
				write(sb, x);
				sep = ",";
			}
			sb.append(']');
		} else if (o == null || o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			str(sb, o.toString());
		}
	}

	static void str(StringBuilder sb, String s) {
		sb.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		sb.append('"');
	}
}
