// Stand-in for the dhroid framework class Response.
package net.duohuo.dhroid.net;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A server answer {"success":bool,"msg":string,"data":array|object}. */
public class Response {
	boolean success;
	String msg;
	Object data;
	private final Map<String, Object> bundle = new HashMap<>();

	Response(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	Response(String body) throws JSONException {
		JSONObject o = new JSONObject(body);
		success = o.optBoolean("success");
		msg = o.optString("msg");
		data = o.opt("data");
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	/** data as an array, or null. */
	public JSONArray jSONArrayFromData() {
		return data instanceof JSONArray ? (JSONArray) data : null;
	}

	/** data as an object, or null. */
	public JSONObject jSONFromData() {
		return data instanceof JSONObject ? (JSONObject) data : null;
	}

	/** One new T per element of the data array, its fields set from the keys of the same name. */
	public <T> List<T> listFromData(Class<T> type) {
		List<T> list = new ArrayList<>();
		JSONArray array = jSONArrayFromData();
		try {
			for (int i = 0; array != null && i < array.length(); i++) {
				T item = type.getDeclaredConstructor().newInstance();
				JSONObject o = array.optJSONObject(i);
				for (Class<?> c = type; c != null && o != null; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						Object v = o.opt(f.getName());
						if (v != null && v != JSONObject.NULL && !Modifier.isStatic(f.getModifiers()))
							set(item, f, String.valueOf(v));
					}
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	// String, int, long, double and boolean fields; others and unreadable numbers keep their value
	private static void set(Object item, Field f, String s) throws IllegalAccessException {
		Class<?> t = f.getType();
		f.setAccessible(true);
		try {
			if (t == String.class)
				f.set(item, s);
			else if (t == int.class)
				f.setInt(item, new BigDecimal(s).intValue());
			else if (t == long.class)
				f.setLong(item, new BigDecimal(s).longValue());
			else if (t == double.class)
				f.setDouble(item, Double.parseDouble(s));
			else if (t == boolean.class)
				f.setBoolean(item, s.equals("true") || s.equals("1"));
		} catch (NumberFormatException e) {
			// keep the default
		}
	}

	public Object getBundle(String key) {
		return bundle.get(key);
	}

	public void setBundle(String key, Object value) {
		bundle.put(key, value);
	}
}
