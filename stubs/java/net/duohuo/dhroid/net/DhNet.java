// Stand-in for the dhroid framework class DhNet.
package net.duohuo.dhroid.net;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

import net.duohuo.dhroid.dialog.IDialog;
import net.duohuo.dhroid.ioc.IocContainer;

/** HTTP request on a background thread; the answer goes to a NetTask on the main thread. */
public class DhNet {
	private static final String BOUNDARY = "----DhNetBoundary7d93b1";
	private final String url;
	private final Map<String, Object> params = new LinkedHashMap<>();
	private final Map<String, File> files = new LinkedHashMap<>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public DhNet(String url) {
		this.url = url;
	}

	public DhNet addParam(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public DhNet addFile(String name, File file) {
		files.put(name, file);
		return this;
	}

	public void doGet(NetTask task) {
		start("GET", null, task);
	}

	/** With showDialog, a progress dialog with msg stays up until the answer arrives. */
	public void doGet(boolean showDialog, String msg, NetTask task) {
		start("GET", showDialog ? msg : null, task);
	}

	public void doPost(NetTask task) {
		start("POST", null, task);
	}

	public void doPostInDialog(String msg, NetTask task) {
		start("POST", msg, task);
	}

	/** Multipart POST of the files and params; doInUI also reports the bytes sent so far. */
	public void upload(NetTask task) {
		start("UPLOAD", null, task);
	}

	private void start(final String method, String dialogMsg, final NetTask task) {
		final Dialog dialog = dialogMsg == null ? null
				: IocContainer.getShare().get(IDialog.class).showProgressDialog(task.context, dialogMsg);
		new Thread(() -> {
			Response r;
			boolean ok = false;
			try {
				r = new Response(send(method, task));
				if (method.equals("UPLOAD"))
					r.setBundle("uploading", Boolean.FALSE);
				ok = true;
			} catch (IOException e) {
				r = new Response(false, "网络连接失败");
			} catch (JSONException e) {
				r = new Response(false, "数据解析失败");
			}
			final Response answer = r;
			final boolean success = ok;
			main.post(() -> {
				if (dialog != null)
					dialog.dismiss();
				if (success)
					task.doInUI(answer, 0);
				else
					task.onErray(answer);
			});
		}).start();
	}

	// Sends the request and returns the body of a 200 answer.
	private String send(String method, NetTask task) throws IOException {
		String query = encode();
		String target = method.equals("GET") && !query.isEmpty()
				? url + (url.contains("?") ? "&" : "?") + query : url;
		HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
		if (!method.equals("GET")) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			boolean form = method.equals("POST");
			c.setRequestProperty("Content-Type", form ? "application/x-www-form-urlencoded; charset=UTF-8"
					: "multipart/form-data; boundary=" + BOUNDARY);
			try (OutputStream out = c.getOutputStream()) {
				if (form)
					out.write(query.getBytes(StandardCharsets.UTF_8));
				else
					writeMultipart(out, task);
			}
		}
		if (c.getResponseCode() != 200)
			throw new IOException("HTTP " + c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			return body.toString("UTF-8");
		}
	}

	private String encode() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	// Params as fields, then the files; progress goes to task.doInUI after each chunk.
	private void writeMultipart(OutputStream out, final NetTask task) throws IOException {
		long total = 0;
		for (File f : files.values())
			total += f.length();
		StringBuilder head = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
					.append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
		}
		out.write(head.toString().getBytes(StandardCharsets.UTF_8));
		byte[] buf = new byte[(int) Math.max(1, Math.min(65536, total / 4))];
		long sent = 0;
		for (Map.Entry<String, File> e : files.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			try (InputStream in = new FileInputStream(e.getValue())) {
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					sent += n;
					final Response p = new Response(true, "");
					p.setBundle("uploading", Boolean.TRUE);
					p.setBundle("length", sent);
					p.setBundle("total", total);
					main.post(() -> task.doInUI(p, 0));
				}
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}
}
