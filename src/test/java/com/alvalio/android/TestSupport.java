package com.alvalio.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvalio.server.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import net.duohuo.dhroid.util.PreferenceUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in, fresh users, and waiting on the main looper. */
public class TestSupport {
	static {
		BackendServer.start();
	}
	private static int count;

	/** A phone number no other test uses. */
	public static synchronized String newPhone() {
		return String.format("139%08d", (System.currentTimeMillis() * 100 + ++count) % 100000000);
	}

	/** Calls the backend as the app does: "c", "mod" and then name/value pairs. */
	public static JSONObject call(String c, String mod, String... pairs) throws Exception {
		StringBuilder url = new StringBuilder("http://www.order-platform.example/mbpt/?m=home&a=index&c=" + c + "&mod=" + mod);
		for (int i = 0; i < pairs.length; i += 2) {
			url.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		try (InputStream in = new URL(url.toString()).openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** Registers a new user (password "123456") and logs it in the way LoginEvent does. */
	public static String login(Context context) throws Exception {
		String phone = newPhone();
		call("User", "rsc", "pho", phone);
		call("User", "reg", "pho", phone, "sc", BackendServer.lastCode(phone), "upsw", "123456", "un", "测试");
		JSONObject user = call("User", "login", "pho", phone, "upsw", "123456").getJSONArray("data").getJSONObject(0);
		PreferenceUtils.setPrefString(context, "accountNo", phone);
		PreferenceUtils.setPrefString(context, "userId", user.getString("id"));
		PreferenceUtils.setPrefBoolean(context, "is_runner", user.optBoolean("is_runner"));
		return phone;
	}

	/** Idles the main looper until the condition holds (at most 10 s). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** What a finished pull gesture calls: up loads more, down refreshes. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void pull(PullToRefreshBase v, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(v);
		if (up)
			l.onPullUpToRefresh(v);
		else
			l.onPullDownToRefresh(v);
	}
}
